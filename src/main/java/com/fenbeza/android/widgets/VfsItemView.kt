/*
 * Draws one list row for a synced file or folder: its icon, display name, a size or status line,
 * small follow, checkout, auth and lock badges, and a three-state status icon flipper. A caller
 * calls bind with the item, its access point and a status tracker to set up everything, and later
 * calls refresh with a new tracker to update only the flipper and the status line. The sync state
 * shown comes from the tracker, the global sync switch, the connection state and the app's network
 * preference. Tapping the menu area stores the item in a shared companion field and then calls the
 * registered option callback.
 */
package com.fenbeza.android.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.android.vending.licensing.ValidationException
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.VfsItemListAdapter
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.SessionConnector
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.preferences.SynchronizationSettings
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.SynchronizationException
import com.fenbeza.android.sync.SynchronizationManager
import com.fenbeza.android.sync.VfsItemSynchronizationSettings
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.DateTimeUtils
import com.fenbeza.android.webapi.models.FSItem
import com.fenbeza.android.webapi.models.File
import com.fenbeza.android.webapi.models.Folder
import com.fenbeza.android.webapi.models.PermissionInfo
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType
import com.fenbeza.android.webapi.models.syncp.FenbezaFile
import com.fenbeza.android.webapi.models.syncp.FenbezaSession
import javax.inject.Inject

/**
 * Virtual File System Item View widget.
 */
open class VfsItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Connection-level reasons that can replace a sync status text: OffLine gives the waiting
     * text, NeedWiFi gives the connect-to-Wi-Fi text, and only Syncing lets the item-specific text
     * through.
     */
    enum class SyncConnectionStatus {
        Syncing,
        OffLine,
        NeedWiFi
    }

    /**
     * Works out the result in this order: not connected gives OffLine. Connected and in the
     * foreground, a WifiOnly preference gives NeedWiFi. WifiAndCellular gives NeedWiFi only if a
     * pending action carries a Wi-Fi-related error. In every other case the result is Syncing.
     */
    private fun getSyncConnectionStatus(): SyncConnectionStatus {
        val syncCondition = appSyncSettingsPreferences.defaultCondition

        return when {
            // Anything that is not connected or connecting, including a null-free false result,
            // falls through to OffLine below.
            onlineStateManager.isConnectedOrConnecting() -> {
                when {
                    syncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly
                        && !systemState.isBackground -> {
                        SyncConnectionStatus.NeedWiFi
                    }
                    syncCondition == VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular
                        && !systemState.isBackground -> {
                        // Scans every pending action for its error reason. The first match returns
                        // straight out of getSyncConnectionStatus, because forEach is inline and
                        // the return is non-local. An empty queue leads to Syncing.
                        actionsQueue.pendingActions.forEach {
                            val error = synchronizationManager.getErrorReason(it)
                            if (error == SynchronizationException.SynchronizationErrorReason.SyncDataTransferLimit
                                || error == SynchronizationException.SynchronizationErrorReason.SyncOnRoamingRestricted
                                || error == SynchronizationException.SynchronizationErrorReason.SyncPendingConnectToWifi
                            ) {
                                // Example: three pending actions whose second one fails with
                                // SyncOnRoamingRestricted give NeedWiFi, and the third action is
                                // never checked.
                                return SyncConnectionStatus.NeedWiFi
                            }
                        }
                        SyncConnectionStatus.Syncing
                    }
                    else -> {
                        SyncConnectionStatus.Syncing
                    }
                }
            }
            else -> SyncConnectionStatus.OffLine
        }
    }

    /**
     * Dims the icon and disables the name and status texts for deleted items. The non-deleted
     * branch runs too, so a reused view goes back to full opacity.
     */
    private fun setDeletedState(isVfsItemDeleted: Boolean) {
        val alphaAnimation: AlphaAnimation = if (isVfsItemDeleted) {
            AlphaAnimation(1f, 0.5f)
        } else {
            AlphaAnimation(1f, 1f)
        }
        // A zero-length animation with fillAfter applies the target alpha at once and keeps it.
        // For example, 1f to 0.5f leaves the icon at half opacity until the next call.
        alphaAnimation.duration = 0
        alphaAnimation.fillAfter = true
        icon.startAnimation(alphaAnimation)

        name.isEnabled = !isVfsItemDeleted
        sizeStatus.isEnabled = !isVfsItemDeleted
    }
    /**
     * These margins are read from resources on first use. getDimension returns pixels as a float,
     * and toInt truncates it, so 12.75 becomes 12.
     */
    private val marginDefaultForFlipperView: Int by lazy {
        resources.getDimension(R.dimen.flipper_view_default_margin).toInt()
    }
    private val marginExtraForFlipperView: Int by lazy {
        resources.getDimension(R.dimen.flipper_view_extra_margin).toInt()
    }
    private val marginFileTopForFlipperView: Int by lazy {
        resources.getDimension(R.dimen.flipper_view_extra_file_top_margin).toInt()
    }
    private val marginFolderTopForFlipperView: Int by lazy {
        resources.getDimension(R.dimen.flipper_view_extra_folder_top_margin).toInt()
    }
    private val marginThumbnailRightForFlipperView: Int by lazy {
        resources.getDimension(R.dimen.flipper_view_extra_thumbnail_right_margin).toInt()
    }

    /**
     * Per-item sync state taken from the tracker. updateSyncStatus maps Cached to flipper child 0,
     * maps Syncing, Queued and Paused to child 1, and maps Warning to child 2. bindStatus turns it
     * into the size/status text.
     */
    enum class VfsItemStatus {
        Cached,
        Syncing,
        Queued,
        Paused,
        Warning,
        ReachedLimit,
        None
    }

    companion object {
        /**
         * A single slot in the companion object, shared by all instances. It holds the item whose
         * menu was tapped last and stays set until another menu tap replaces it.
         */
        private var currentItem: VfsRealItem? = null

        fun getCurrentItem(): VfsRealItem? {
            return currentItem
        }

        /**
         * Called only from the menu click handler, just before the option callback runs, so the
         * callback can read the item through getCurrentItem.
         */
        private fun setItemFor(vfsItem: VfsRealItem?) {
            currentItem = vfsItem
        }
    }

    @Inject
    lateinit var virtualFileSystemManager: VirtualFileSystemManager

    @Inject
    lateinit var onlineStateManager: OnlineStateManager

    @Inject
    lateinit var systemState: SyncOptionsHolder

    @Inject
    lateinit var actionsQueueProcessor: ActionsQueueProcessor

    @Inject
    lateinit var endpointManager: EndpointManager

    @Inject
    lateinit var accessPointsDatabaseManager: AccessPointManager

    @Inject
    lateinit var synchronizationManager: SynchronizationManager

    @Inject
    lateinit var actionsQueue: ActionsQueue

    @Inject
    lateinit var appSyncSettingsPreferences: SynchronizationSettings

    @Inject
    lateinit var dataViewHelper: DataViewHelper

    @Inject
    lateinit var wopiService: OfficeAppResolver

    @Inject
    lateinit var filesFoldersDatabaseManager: FilesFoldersDatabaseManager

    @Inject
    lateinit var spImageLoader: FileIconLoader

    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader

    @Inject
    lateinit var vfsItemHelper: VfsItemActions

    /**
     * Must run before the findViewById property initializers below. Property initializers and init
     * blocks run in declaration order, so the layout has to be inflated first. Injection also has
     * to happen here, before any injected field is used.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.wdgt_vfs_item, this, true)
        DaggerInitializer.buildComponent().inject(this)
    }

    /**
     * Set at the start of bind and read by the menu click handler. It stays null until the first
     * bind, and then a tap does nothing.
     */
    var realItem: VfsRealItem? = null
    protected val initialPath: TextView = findViewById(R.id.initial_path)
    protected val containingFolderName: TextView = findViewById(R.id.containing_folder_name)
    private val icon: ImageView = findViewById(R.id.icon)
    private val name: TextView = findViewById(R.id.name)
    private val sizeStatus: TextView = findViewById(R.id.size_status)
    private val statusIconsFlipper: FixedViewFlipper = findViewById(R.id.vfs_status_icons_flipper)
    private val syncingStatusIcon: ImageView = findViewById(R.id.syncing_status_icon)
    private val expandableButtonImage: ImageView = findViewById(R.id.example_expandable_button_image)
    /**
     * Holds the display name, not the size line. onMeasure and bind pass it to
     * DataViewHelper.ellipsizeText together with the name view.
     */
    private var statusText: String? = null
    private var vfsItemOptionClickListener: VfsItemCallback? = null
    private val followIcon: ImageView = findViewById(R.id.item_follow_icon)
    private val checkoutIcon: ImageView = findViewById(R.id.item_checkout_icon)
    private val authIcon: ImageView = findViewById(R.id.item_auth_icon)
    private val fileLockIcon: ImageView = findViewById(R.id.item_file_lock_icon)
    /**
     * Tracks what setItemVisibility last applied, so that repeated calls with the same value do
     * nothing. It starts true to match the inflated layout.
     */
    private var itemVisible: Boolean = true
    private var iconVisible: Boolean = true
    /**
     * -11111 means no endpoint restriction. bind only greys the icon when the value differs from
     * it and from the bound endpoint.
     */
    private var allowedEndpointId: Int = -11111
    private val itemContent: LinearLayout = findViewById(R.id.item_content)

    /**
     * The whole menu frame is the tap target. The item is stored in the companion before the
     * optional callback is called, and both steps use the realItem value at tap time.
     */
    init {
        val menu = findViewById<FrameLayout>(R.id.folder_list_menu_options)
        menu.setOnClickListener {
            setItemFor(realItem)
            realItem?.let { realItem ->
                vfsItemOptionClickListener?.onItemAction(realItem)
            }
        }
    }

    /**
     * Runs the ellipsizing again after every measure pass, once the base layout has been measured.
     * It is skipped while no name is stored or the name is empty.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val text = statusText
        if (text != null && text.isNotEmpty()) {
            DataViewHelper.ellipsizeText(statusText, name, isCheckable)
        }
    }

    /**
     * File rows use file-styled images for flipper children 1 and 2. Folder rows set the same two
     * children in updateOwnerIcons instead, so each bind sets them again for the current kind of
     * item.
     */
    private fun setQueuedAndErrorIcons() {
        // Use the file variants of the queued and error icons.
        (statusIconsFlipper.getChildAt(1) as ImageView).setImageResource(R.drawable.ic_queued_file)
        (statusIconsFlipper.getChildAt(2) as ImageView).setImageResource(R.drawable.ic_error_file)
    }

    /**
     * Subclasses with checkable rows override this. The value is passed to
     * DataViewHelper.ellipsizeText.
     */
    protected open val isCheckable: Boolean
        get() = false

    fun hide() {
        this.setItemVisibility(false)
    }

    /**
     * Called from setSizeStatus on every bind and refresh, after the text and visibility are set
     * but before the colour is applied. The argument can be null when the item is not an FSItem.
     */
    protected open fun onItemBound(vfsItem: FSItem?) {
        // Hook for subclasses, called whenever the size/status line is updated.
    }

    /**
     * getDisplayName is used for the name text. For unnamed root folders, bind falls back to
     * endpoint or access point names when this returns an empty string.
     */
    protected open fun getDisplayName(vfsItem: VfsRealItem): String =
        vfsItem.name

    /**
     * Returns an empty string when the endpoint is not valid or the server name is null, so
     * callers always get a non-null string to compare against.
     */
    private fun getEndpointName(endpointId: Int): String {
        try {
            return endpointManager.getEndpoint(endpointId).session.getServerName() ?: ""
        } catch (ignored: EndpointNotValidException) {
        }
        return ""
    }

    /**
     * Builds the idle file line from the formatted server size and the server modification time,
     * in the order the item_normal_status format expects.
     */
    protected open fun getFileStatusText(vfsFile: File): String {
        val modificationDate = DateTimeUtils.formatDateAndTime(context, vfsFile.serverModifiedTime)

        return context.getString(
            R.string.item_normal_status,
            dataViewHelper.formatFileSize(vfsFile.serverLength, false),
            modificationDate
        )
    }

    /**
     * Only changes the views when the requested state differs from the last one applied. The icon
     * and menu are shown only when the item is visible and setIconVisible has not hidden them.
     */
    private fun setItemVisibility(visible: Boolean) {
        if (itemVisible != visible) {
            val newVisibility = if (visible) View.VISIBLE else View.GONE
            // Example: with visible true and iconVisible false, the content and expand button
            // become VISIBLE, while the icon and menu stay GONE.
            val iconVisibility = if (visible && iconVisible) View.VISIBLE else View.GONE
            expandableButtonImage.visibility = newVisibility
            findViewById<View>(R.id.item_icon).visibility = iconVisibility
            itemContent.visibility = newVisibility
            findViewById<View>(R.id.folder_list_menu_options).visibility = iconVisibility
            itemVisible = visible
        }
    }

    /**
     * Hides all four badges first so that no badge from an earlier binding stays. Then it shows
     * the auth and file-lock badges on their own.
     */
    private fun updateStatusIcons(isFollowed: Boolean, isLocked: Boolean, requiresAuth: Boolean, fileLock: Boolean) {
        authIcon.visibility = View.GONE
        fileLockIcon.visibility = View.GONE
        followIcon.visibility = View.GONE
        checkoutIcon.visibility = View.GONE

        if (requiresAuth) {
            authIcon.visibility = View.VISIBLE
        }

        if (fileLock) {
            fileLockIcon.visibility = View.VISIBLE
        }

        // Checkout and follow exclude each other, and a checked-out file shows only the checkout
        // badge even when it is followed.
        if (isLocked) {
            checkoutIcon.visibility = View.VISIBLE
        } else if (isFollowed) {
            followIcon.visibility = View.VISIBLE
        }
        // The badges sit inside itemContent, so changing their visibility changes its size, and a
        // new layout pass is requested.
        itemContent.invalidate()
        itemContent.requestLayout()
    }

    /**
     * Updates only the flipper and the status line from a new tracker. The icon, name and badges
     * from the last bind stay as they are.
     */
    fun refresh(vfsItem: VfsRealItem, syncStats: VfsItemListAdapter.ItemStatusTracker) {
        updateSyncStatus(syncStats, vfsItem.isFavorite)
        bindStatus(syncStats, vfsItem)
        this.invalidate()
    }

    /**
     * Stores the name for ellipsizing, makes the row visible, applies the deleted styling and
     * updates the flipper. The order matters because the row may have been hidden before.
     */
    private fun setStatusText(text: String, vfsItem: VfsRealItem, syncStatusList: VfsItemListAdapter.ItemStatusTracker) {
        statusText = text
        setItemVisibility(true)
        setDeletedState(vfsItem.isDeleted)
        updateSyncStatus(syncStatusList, vfsItem.isFavorite)
    }

    /**
     * Chooses flipper images 1 and 2 for folders: the plain variants when the access point owner
     * matches the account (compared without case) or has an empty email, and the owner variants
     * otherwise.
     */
    private fun updateOwnerIcons(accountName: String, parentSyncpoint: VfsAccessPoint) {
        // Change icons to owner icons if needed
        val permissionInfo: PermissionInfo = parentSyncpoint.accessPoint.permissionInfo
        val ownerEmail = permissionInfo.ownerEmail
        // A null owner email goes to the else branch and gets the owner icons, unlike an empty
        // one.
        if (ownerEmail != null && (ownerEmail.equals(accountName, true) || ownerEmail.isEmpty())) {
            (statusIconsFlipper.getChildAt(1) as ImageView).setImageResource(R.drawable.ic_queued)
            (statusIconsFlipper.getChildAt(2) as ImageView).setImageResource(R.drawable.ic_error)
        } else {
            (statusIconsFlipper.getChildAt(1) as ImageView).setImageResource(R.drawable.ic_queued_owner)
            (statusIconsFlipper.getChildAt(2) as ImageView).setImageResource(R.drawable.ic_error_owner)
        }
    }

    /**
     * The flipper is visible for every status except None. When sync is turned off, a non-None
     * status shows child 0 with no animation, so queued or error icons are not shown.
     */
    private fun updateSyncStatus(syncStats: VfsItemListAdapter.ItemStatusTracker, isFollowed: Boolean) {
        statusIconsFlipper.visibility =
            if (syncStats.status == VfsItemStatus.None) INVISIBLE else VISIBLE

        // The early return skips the rest of the method, including the animation logic, so the
        // syncing icon stays still while sync is off.
        if (syncStats.status != VfsItemStatus.None && !synchronizationManager.isSyncEnabled) {
            statusIconsFlipper.visibility = VISIBLE
            if (syncingStatusIcon.animation != null) {
                syncingStatusIcon.clearAnimation()
            }
            statusIconsFlipper.displayedChild = 0
            return
        }
        // The flipper child indexes match the three images in the layout: 0 is cached, 1 is queued
        // or syncing, and 2 is error. setQueuedAndErrorIcons and updateOwnerIcons change children
        // 1 and 2.
        when (syncStats.status) {
            VfsItemStatus.Cached -> statusIconsFlipper.displayedChild = 0
            VfsItemStatus.Syncing -> statusIconsFlipper.displayedChild = 1
            VfsItemStatus.Queued -> statusIconsFlipper.displayedChild = 1
            VfsItemStatus.Paused -> statusIconsFlipper.displayedChild = 1
            VfsItemStatus.Warning -> statusIconsFlipper.displayedChild = 2
            else -> {
                // This can only be reached with sync off when the status is None, because the
                // early return above handles the other statuses. A followed item then still shows
                // child 0.
                if (isFollowed && !synchronizationManager.isSyncEnabled) {
                    statusIconsFlipper.visibility = VISIBLE
                    statusIconsFlipper.displayedChild = 0
                }
            }
        }
        // The animation runs only when the item is syncing and the connection check allows
        // syncing. In every other case it is cleared, for example when the item is syncing but
        // offline.
        if (syncStats.status == VfsItemStatus.Syncing && getSyncConnectionStatus() == SyncConnectionStatus.Syncing) {
            // A running animation is not restarted, so repeated refresh calls do not reset the
            // spin.
            if (syncingStatusIcon.animation == null) {
                var animation = AnimationUtils.loadAnimation(context, R.anim.syncing_animation)
                animation.reset()
                syncingStatusIcon.startAnimation(animation)
            }
        } else {
            syncingStatusIcon.clearAnimation()
        }
    }

    private interface TextSource {
        fun getText(): String
    }

    /**
     * The TextSource is evaluated only when the connection status is Syncing. The item-specific
     * text, including the active-action lookup in getRemainingBytes, is built only when it will be
     * shown.
     */
    private fun getSyncStatusText(textSource: TextSource): String {
        return when (getSyncConnectionStatus()) {
            SyncConnectionStatus.OffLine -> context.getString(R.string.synchronizations_status_waiting)
            SyncConnectionStatus.NeedWiFi -> context.getString(R.string.synchronizations_status_connect_to_wifi)
            SyncConnectionStatus.Syncing -> textSource.getText()
        }
    }

    /**
     * If both company ids are null they count as equal, and the generic title is shown instead of
     * the company-named message.
     */
    open fun getAuthRequiredText(
        parentSyncpoint: VfsFenbezaAccessPoint,
        currentEndpointCompanyId: String?
    ): String {
        // When the ids match, the item belongs to the signed-in company, so no company name is
        // needed in the prompt.
        if (parentSyncpoint.storageEndpointAuthInfo.companyId == currentEndpointCompanyId) {
            return context.getString(R.string.authorization_required_title)
        }
        return context.getString(
            R.string.company_authentication_required,
            parentSyncpoint.storageEndpointAuthInfo.companyName
        )
    }

    /**
     * When storage auth is needed, the tap-to-authorize prompt replaces the sync text. The
     * connection texts from getSyncStatusText still take precedence over it.
     */
    private fun applyAuthPromptFor(storageAuth: Boolean, text: String): String =
        if (storageAuth) context.getString(R.string.synchronizations_tap_to_authorize) else text

    /**
     * Chooses the size/status line and its colour from the item type and the tracker status. An
     * auth requirement comes first, then files, then folders. An item that matches none of these
     * keeps its old text.
     */
    private fun bindStatus(syncStats: VfsItemListAdapter.ItemStatusTracker, vfsItem: VfsItem) {
        var status: VfsItemStatus = syncStats.status

        // When sync is turned off, show all items as "None" unless it is a warning.
        if (!synchronizationManager.isSyncEnabled && status != VfsItemStatus.Warning) {
            // Only a Warning stays visible with sync off. Every other status is shown like an idle
            // item.
            status = VfsItemStatus.None
        }

        // The same check runs in bind for the auth badge. Here it decides the auth text and its
        // colour.
        val requiresStorageAuth = vfsItemHelper.requiresStorageAuthentication(
            vfsItem.endpointId,
            vfsItem.accessPointId
        )

        // The endpoint's session auth info gives a company id only for Fenbeza sessions. Any other
        // session leaves it null.
        if (requiresStorageAuth && vfsItem is VfsRealItem) {
            val endpoint = endpointManager.getEndpoint(vfsItem.endpointId)
            val info = endpoint.session.authInfo
            var currentEndpointCompanyId: String? = null
            if (info is FenbezaSession) {
                val userInfo = info.userInfo
                if (userInfo != null) {
                    currentEndpointCompanyId = userInfo.companyId
                }
            }

            // The auth text is built from the access point as a Fenbeza access point.
            val ap = accessPointsDatabaseManager.getAccessPointForItem(vfsItem)

            // The cast requires the item's access point to be a VfsFenbezaAccessPoint. The
            // resulting line is always drawn in the auth colour.
            val text = getAuthRequiredText(ap as VfsFenbezaAccessPoint, currentEndpointCompanyId)
            setSizeStatus(text, vfsItem as? FSItem, true)
        } else if (vfsItem is VfsFenbezaFile || vfsItem is VfsSPFile) {
            // Both file model types implement File, so the size and time fields can be read
            // through one variable.
            val vfsFile = vfsItem as File
            when (status) {
                // Idle and cached files show size and modification time. ReachedLimit has no file
                // text, so the empty else leaves the line as it was.
                VfsItemStatus.None, VfsItemStatus.Cached -> setSizeStatus(getFileStatusText(vfsFile), vfsItem as FSItem, false)
                VfsItemStatus.Syncing -> {
                    // Example: with 7,500,000 bytes left in the active transfer, the syncing
                    // pattern gets that size formatted, unless auth is required or the connection
                    // check gives a waiting or Wi-Fi text.
                    val text = getSyncStatusText(object : TextSource {
                        override fun getText(): String = applyAuthPromptFor(
                            requiresStorageAuth,
                            context.getString(
                                R.string.synchronizations_status_syncing_pattern,
                                dataViewHelper.formatFileSize(getRemainingBytes(vfsFile), false)
                            )
                        )
                    })
                    setSizeStatus(text, vfsItem as FSItem, requiresStorageAuth)
                }
                VfsItemStatus.Queued, VfsItemStatus.Paused -> {
                    val text = getSyncStatusText(object : TextSource {
                        override fun getText(): String =
                            if (syncStats.errorReason == SynchronizationException.SynchronizationErrorReason.SyncDataTransferLimit) {
                                context.getString(R.string.synchronizations_status_connect_to_wifi)
                            } else {
                                applyAuthPromptFor(
                                    requiresStorageAuth,
                                    context.getString(
                                        R.string.synchronizations_status_waiting_pattern,
                                        dataViewHelper.formatFileSize(vfsFile.serverLength, false)
                                    )
                                )
                            }
                    })
                    setSizeStatus(text, vfsItem as FSItem, requiresStorageAuth)
                }
                // An empty text hides the status line, so warnings show only the flipper's error
                // icon.
                VfsItemStatus.Warning -> setSizeStatus("", vfsItem as FSItem, false)
                else -> {
                }
            }
        } else if (vfsItem is VfsFenbezaFolder || vfsItem is VfsRanFolder || vfsItem is VfsSPFolder) {
            val vfsFolder = vfsItem as Folder
            // Folders never show a size. Idle, cached and warning states hide the line, and
            // syncing or waiting states use size-free texts.
            when (status) {
                VfsItemStatus.None, VfsItemStatus.Cached -> setSizeStatus("", vfsFolder, false)
                VfsItemStatus.Syncing -> {
                    val text = getSyncStatusText(object : TextSource {
                        override fun getText(): String = applyAuthPromptFor(
                            requiresStorageAuth,
                            context.getString(R.string.synchronizations_status_syncing_no_size_pattern)
                        )
                    })
                    setSizeStatus(text, vfsFolder, requiresStorageAuth)
                }
                VfsItemStatus.Queued, VfsItemStatus.Paused -> {
                    val text = getSyncStatusText(object : TextSource {
                        override fun getText(): String = applyAuthPromptFor(
                            requiresStorageAuth,
                            context.getString(R.string.synchronizations_status_waiting)
                        )
                    })
                    setSizeStatus(text, vfsFolder, requiresStorageAuth)
                }
                // ReachedLimit is shown only for folders and ignores the connection and auth
                // checks.
                VfsItemStatus.ReachedLimit -> {
                    val text = context.getString(R.string.synchronizations_status_reached_limit)
                    setSizeStatus(text, vfsFolder, false)
                }
                VfsItemStatus.Warning -> setSizeStatus("", vfsFolder, false)
            }
        }
    }

    /**
     * An empty status collapses the line to GONE instead of leaving an empty gap. The colour is
     * set in both cases, so a reused view does not keep an auth colour.
     */
    private fun setSizeStatus(status: String, vfsItem: FSItem?, requiresAuth: Boolean) {
        if (status.isEmpty()) {
            sizeStatus.visibility = View.GONE
        } else {
            sizeStatus.visibility = View.VISIBLE
            sizeStatus.text = status
        }
        // The subclass hook runs after the text is set, so overrides see the final visibility.
        onItemBound(vfsItem)
        // Auth-related lines use the auth colour, and all other lines use gray text.
        val colorResId: Int = if (requiresAuth) R.color.auth_progress_move else R.color.gray_text
        sizeStatus.setTextColor(context.getColor(colorResId))
    }

    /**
     * Binds a Fenbeza or SharePoint file or folder. Endpoint or licence validation failures are
     * logged and hide the row, while any other exception reaches the caller.
     */
    fun bind(
        endpointId: Int,
        vfsItem: VfsRealItem,
        parentSyncpoint: VfsAccessPoint,
        syncStats: VfsItemListAdapter.ItemStatusTracker
    ) {

        // Assigned before anything that can throw, so even a hidden row keeps a reference to its
        // item.
        realItem = vfsItem

        try {
            val endpoint = endpointManager.getEndpoint(endpointId)
            // VfsRanFolder is not counted as a folder here, so such an item reaches the
            // IllegalArgumentException branch below.
            val isFolder: Boolean = vfsItem is VfsFenbezaFolder || vfsItem is VfsSPFolder
            val isFile: Boolean = vfsItem is VfsFenbezaFile || vfsItem is VfsSPFile

            var isFollowed: Boolean
            val isLocked: Boolean
            // A folder is marked followed only when it is the unnamed root, its access point is
            // followed and it is not deleted. Named folders are never marked followed.
            if (isFolder) {
                var isCreated = false
                if (vfsItem.name.isEmpty()) {
                    isCreated = parentSyncpoint.accessPoint.isFollowed
                }
                isFollowed = !vfsItem.isDeleted && isCreated
                isLocked = false
            } else if (isFile) {
                // The checkout check compares against the endpoint's server name, which is empty
                // when the endpoint lookup fails.
                isFollowed = !vfsItem.isDeleted && vfsItem.isFollowed
                // Checking if the file is checked out by the current user
                isLocked = vfsItem is VfsSPFile && vfsItem.isCheckedOutByUser(getEndpointName(endpointId))
            } else {
                isFollowed = false
                isLocked = false
            }

            // The lock badge comes from the web model's lock flag and applies only to items that
            // are also FenbezaFile instances.
            val spIcon = vfsItem is FenbezaFile && vfsItem.isFileLocked

            // The badges are set before the text and icons, so a later failure still leaves badges
            // that match this item.
            updateStatusIcons(
                isFollowed,
                isLocked,
                vfsItemHelper.requiresStorageAuthentication(vfsItem.endpointId, vfsItem.accessPointId),
                spIcon
            )

            // bindStatus is called before the folder or file branches. setStatusText and
            // setRealItemState there then update the flipper and visibility again.
            bindStatus(syncStats, vfsItem)

            // Folder rows need the account name twice: to choose the owner or plain status images
            // and to choose the folder icon.
            if (isFolder) {

                val accountName = getEndpointName(endpointId)

                updateOwnerIcons(accountName, parentSyncpoint)

                // An empty name marks the access point's root folder. Its label comes from
                // getDisplayName or from endpoint or access point names.
                if (vfsItem.name == "") {
                    var displayName = getDisplayName(vfsItem)
                    // Fallback example: a connector endpoint that is not a SharePoint type and
                    // whose name is a Windows path gets its last path segment as the label. A
                    // non-connector endpoint uses the access point name.
                    if (displayName.isEmpty()) {

                        if(vfsItem is VfsSPFolder){
                            // When the folder displayName is empty then it is the root folder
                            displayName =  if ((endpoint.isConnector)) {

                                // The non-null assertion throws if a connector endpoint's session
                                // has no connector.
                                if ((endpoint.session as SessionConnector).connector!!.isSharePointType) {
                                    DataViewHelper.getFileNameFromUrl(endpoint.name)
                                } else {
                                    DataViewHelper.getFileNameFromWindowsPath(endpoint.name)
                                }

                            } else {
                                parentSyncpoint.accessPoint.name
                            }
                        }
                        else {
                            displayName = parentSyncpoint.accessPoint.name
                        }
                    }

                    // The name is set before the icon, so the row becomes visible even while the
                    // icon is still being chosen.
                    setStatusText(displayName, vfsItem, syncStats)
                    if(vfsItem is VfsSPFolder) {
                        // SharePoint subsites get their own icon. Other SharePoint folders pass
                        // the access point's shared flag where Fenbeza folders pass the sync-scope
                        // result, and they always count as non-root.
                        if (vfsItem.folderType == SharePointFolderType.SubSite) {
                            spImageLoader.setSubsiteIcon(icon)
                        }
                        else {
                            spImageLoader.setFolderIconWithPermission(
                                accountName,
                                icon,
                                parentSyncpoint.accessPoint.isShared,
                                false,
                                parentSyncpoint.accessPoint.permission,
                                parentSyncpoint.accessPoint.permissionInfo.ownerEmail
                            )
                        }
                    }
                    else {

                        // Root and sync-scope checks choose the Fenbeza folder icon.
                        // SharePoint folders use the access point's shared flag instead.
                        val isRoot =
                            virtualFileSystemManager.isSameOrRoot(vfsItem as VfsFenbezaFolder, parentSyncpoint.accessPoint.isShared)

                        // Sync scope depends on the root result just computed, so the two calls
                        // must stay in this order.
                        val isWithinSyncScope =
                            virtualFileSystemManager.isWithinSyncScope(
                                vfsItem as VfsFenbezaFolder,
                                isRoot,
                                parentSyncpoint.accessPoint.isShared
                            )

                        spImageLoader.setFolderIconWithPermission(
                            accountName,
                            icon,
                            isWithinSyncScope,
                            isRoot,
                            parentSyncpoint.accessPoint.permission,
                            parentSyncpoint.accessPoint.permissionInfo.ownerEmail
                        )
                    }
                } else {
                    setStatusText(getDisplayName(vfsItem), vfsItem, syncStats)
                    if(vfsItem is VfsSPFolder) {
                        if (vfsItem.folderType == SharePointFolderType.SubSite) {
                            spImageLoader.setSubsiteIcon(icon)
                        }
                        else {
                            spImageLoader.setFolderIconWithPermission(
                                accountName,
                                icon,
                                parentSyncpoint.accessPoint.isShared,
                                false,
                                parentSyncpoint.accessPoint.permission,
                                parentSyncpoint.accessPoint.permissionInfo.ownerEmail
                            )
                        }
                    }
                    else {
                        // Check if the folder is a root folder
                        val permission = parentSyncpoint.accessPoint.permission
                        val ownerEmail = parentSyncpoint.accessPoint.permissionInfo.ownerEmail
                        val isRoot = virtualFileSystemManager.isSameOrRoot(
                            vfsItem as VfsFenbezaFolder,
                            parentSyncpoint.accessPoint.isShared
                        )
                        val isWithinSyncScope =
                            virtualFileSystemManager.isWithinSyncScope(
                                vfsItem as VfsFenbezaFolder,
                                isRoot,
                                parentSyncpoint.accessPoint.isShared
                            )
                        spImageLoader.setFolderIconWithPermission(
                            accountName,
                            icon,
                            isWithinSyncScope,
                            isRoot,
                            permission,
                            ownerEmail
                        )
                    }
                }
            } else if (isFile) {
                // Files switch flipper children 1 and 2 back to the file images, because a
                // recycled row may still have folder or owner images.
                setQueuedAndErrorIcons()
                setRealItemState(vfsItem, syncStats)
                // Thumbnail for Fenbeza files, file-type icon for SharePoint files
                if (vfsItem is VfsFenbezaFile) {
                    thumbnailLoader.loadThumbnailWithAccessPoint(icon, vfsItem, parentSyncpoint)
                } else if (vfsItem is VfsSPFile) {
                    spImageLoader.setFileIcon(icon, vfsItem.name)
                }
            } else {
                // Only Fenbeza and SharePoint files and folders are bound. Any other type
                // throws here, and because only the two exceptions below are caught, it reaches
                // the caller.
                throw IllegalArgumentException()
            }

            // Runs after the name is stored, so the newly bound name is ellipsized without waiting
            // for the next measure pass.
            DataViewHelper.ellipsizeText(statusText, name, isCheckable)
            updateFlipperMargins(vfsItem)

            if (allowedEndpointId != -11111) {
                // allowedEndpointId was set so if the endpointId doesn't match the allowed then make the view appear grey.
                if (endpointId != allowedEndpointId) {
                    icon.setImageResource(R.drawable.ic_folder_plain_disabled)
                }
            }
        } catch (e: EndpointNotValidException) {
            // Both failures hide the row through setItemVisibility(false). A later successful bind
            // makes it visible again through setStatusText or setRealItemState.
            Logger.error("error", e.message)
            hide()
        } catch (e: ValidationException) {
            Logger.error("error", e.message)
            hide()
        }
    }

    /**
     * This does the same steps as setStatusText, but the name always comes from getDisplayName.
     */
    private fun setRealItemState(vfsItem: VfsRealItem, syncStatusList: VfsItemListAdapter.ItemStatusTracker) {
        statusText = getDisplayName(vfsItem)
        setItemVisibility(true)
        setDeletedState(vfsItem.isDeleted)
        updateSyncStatus(syncStatusList, vfsItem.isFavorite)
    }

    /**
     * Looks for the file among the active actions of group First and then group Second, matched by
     * endpoint, access point, path and name. It returns 0 when neither active action is this file.
     */
    private fun getRemainingBytes(file: File): Long {
        var action: SynchronizationAction? =
            actionsQueueProcessor.getActiveAction(AndroidSynchronizationAction.Type.ActionGroup.First)
        // Only the action currently running in each group is checked, so a queued but inactive
        // action for the same file gives 0.
        if (action != null && action.isSameAs(
                file.endpointId,
                file.accessPointId,
                file.virtualPath,
                file.name
            )
        ) {
            // Example: fileLength 10,000,000 and bytesSynced 2,500,000 give 7,500,000 bytes
            // remaining.
            return action.fileLength - action.bytesSynced
        }

        action = actionsQueueProcessor.getActiveAction(AndroidSynchronizationAction.Type.ActionGroup.Second)
        if (action != null && action.isSameAs(
                file.endpointId,
                file.accessPointId,
                file.virtualPath,
                file.name
            )
        ) {
            return action.fileLength - action.bytesSynced
        }
        // Zero is formatted as a zero size by the caller and is not treated as an error.
        return 0
    }

    /**
     * The flipper's parent must be a RelativeLayout, because the cast below fails otherwise. Files
     * get the file top margin, and folders get the folder top margin with default margins on the
     * other sides.
     */
    private fun updateFlipperMargins(vfsItem: VfsRealItem) {
        val params: RelativeLayout.LayoutParams =
            statusIconsFlipper.layoutParams as RelativeLayout.LayoutParams
        // Among files, only Fenbeza items that report a thumbnail use the thumbnail right margin.
        // SharePoint files always use the extra right margin.
        if (vfsItem is VfsFenbezaFile || vfsItem is VfsSPFile) {
            if (vfsItem is FenbezaFile && vfsItem.hasThumbnail()) {
                params.setMargins(
                    marginDefaultForFlipperView,
                    marginFileTopForFlipperView,
                    marginThumbnailRightForFlipperView,
                    marginDefaultForFlipperView
                )
            } else {
                params.setMargins(
                    marginDefaultForFlipperView,
                    marginFileTopForFlipperView,
                    marginExtraForFlipperView,
                    marginDefaultForFlipperView
                )
            }
        } else {
            // Folders and any other item types use the default right margin.
            params.setMargins(
                marginDefaultForFlipperView,
                marginFolderTopForFlipperView,
                marginDefaultForFlipperView,
                marginDefaultForFlipperView
            )
        }
        // Assigning the params again applies the new margins and requests a layout.
        statusIconsFlipper.layoutParams = params
    }

    /**
     * Returns -11111 until setAllowedEndpointId is called.
     */
    fun getAllowedEndpointId(): Int {
        return allowedEndpointId
    }

    /**
     * Takes effect only at the next bind, where the icon is greyed if the bound endpoint differs.
     */
    fun setAllowedEndpointId(allowedEndpointId: Int) {
        this.allowedEndpointId = allowedEndpointId
    }

    /**
     * Shows or hides the icon area and the menu. When the row is hidden, only the flag is stored,
     * and setItemVisibility applies it when the row is shown again.
     */
    fun setIconVisible(visible: Boolean) {

        // Nothing changes when the value is the same, apart from the padding below.
        if (iconVisible != visible) {
            // No need to update the icon visibility if the view isn't showing folders/icons.
            if (itemVisible) {
                val view = icon.parent as View
                view.visibility = if (visible) VISIBLE else GONE
                findViewById<View>(R.id.folder_list_menu_options).visibility =
                    if (visible) VISIBLE else GONE
            }
        }

        // The padding is set on every call. Without an icon, the name's parent is indented by 10
        // pixels on the left.
        val view = name.parent as View
        view.setPadding(if (visible) 0 else 10, 0, 0, 0)

        // Stored last, so the comparison above sees the previous value.
        iconVisible = visible
    }

    /**
     * The callback is run by the menu click handler after the item is stored in the companion.
     * Passing null turns menu taps into a plain store of the current item.
     */
    fun setVfsItemOptionClickListener(vfsItemOptionClickListener: VfsItemCallback?) {
        this.vfsItemOptionClickListener = vfsItemOptionClickListener
    }

    fun getVfsItemOptionClickListener(): VfsItemCallback? {
        return vfsItemOptionClickListener
    }
}

/*
 * Backs an image viewer screen. On creation it reads the intent extras and decodes the image file
 * on a background dispatcher while a progress dialog shows. It also looks up the item in the
 * files-and-folders database so the view gets the current item. Menu actions on that item each
 * resolve the item's endpoint through EndpointManager and start a task from the matching factory,
 * mostly passing this view model as the callback. The callbacks it implements then show toasts,
 * hide or show content, dismiss the progress dialog, reload the image or finish the screen. The
 * four vfs fields are set in onCreate, and vfsName is updated by a rename; they form the key used
 * to find and reload the item.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.LoadFolderContentTask
import com.fenbeza.android.activities.tasks.MessageListener
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTask
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.FollowTaskFactory
import com.fenbeza.android.activities.tasks.TaskCallbacks
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory
import com.fenbeza.android.activities.tasks.CheckInTaskFactory
import com.fenbeza.android.activities.tasks.ItemUpdateListener
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.tasks.FollowTask
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.ConfirmationDialog
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.ActivityDialogPresenter
import com.fenbeza.android.dialogs.presenter.CheckInConflictPresenterImpl
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenterImpl
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.AndroidSynchronizationAction.DeletionType
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.SynchronizationException
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The parameters marked private val are the ones this class uses itself; the rest go straight to
 * the FenbezaViewModel constructor. It implements the follow, favourite, folder-content, message,
 * task and item-update callbacks, so any task started with this instance as listener reports back
 * to it.
 */
class ImageViewerViewModel constructor(
    private val ctx: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    private val onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    accessPointsDatabaseManager: AccessPointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock,
    endpointsToggler: EndpointSwitcher,
    intentHelper: IntentHelper,
    private val apiRequestHelper: ApiHelper,
    fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,
    private val followTaskFactory: FollowTaskFactory,
    private val applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
    private val checkInTaskFactory: CheckInTaskFactory,
    private val checkOutTaskFactory: CheckOutTaskFactory,
    private val discardCheckoutTaskFactory: DiscardCheckoutTaskFactory,
    private val renameFileOrFolderTaskFactory: RenameFileOrFolderTaskFactory,
    private val defaultTaskDialogHelperFactory: SyncPresenterFactory,
    private val restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    mainScope: CoroutineScope,
    private val bgDispatcher: CoroutineDispatcher,
    private val androidBitmapFactory: AndroidBitmapDecoder,
    private val jsonParser: Serializer,
    val fileFolderInfoDialogsFactory: DialogFactory
) : FenbezaViewModel<ImageViewerView>(
    context = ctx
    ,endpointManager = endpointManager
    ,logoutManager = logoutManager
    ,logoutMaker = logoutMaker
    ,onlineStateManager = onlineStateManager
    ,policyManager = policyManager
    ,accessPointsDatabaseManager = accessPointsDatabaseManager
    ,filesFoldersDatabaseManager = filesFoldersDatabaseManager
    ,actionsQueue = actionsQueue
    ,actionsQueueProcessor = actionsQueueProcessor
    ,androidSynchronizationActionFactory = androidSynchronizationActionFactory
    ,passcodeLocker = passcodeLocker
    ,passcodeLauncher = passcodeLauncher
    ,clock = clock
    ,endpointsToggler = endpointsToggler
    ,intentHelper = intentHelper
    ,apiRequestHelper = apiRequestHelper
    ,fileOpenHelperFactory = fileOpenHelperFactory
    ,bookmarkLoginHelperFactory = bookmarkLoginHelperFactory
    ,vfsItemRemoverFactory = vfsItemRemoverFactory
    ,downloadDialogHelperFactory = downloadDialogHelperFactory
    ,fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory
    ,progressDialogHelperFactory = progressDialogHelperFactory
    ,polarisSDK = polarisSDK
    ,mixPanelManager = mixPanelManager
    ,decryptedStorageFileObserver = decryptedStorageFileObserver
    ,svaAuthenticationHelper = svaAuthenticationHelper
    ,notificationManager = notificationManager
    ,activityFinisher = activityFinisher
    ,mainScope = mainScope
), FollowTask.FollowTaskListener,
    ApplyFavoriteSyncSettingsTask.FavoriteActionListener,
    FolderContentListener,
    MessageListener,
    TaskCallbacks,
    ItemUpdateListener {
    // Endpoint id, sync point id, virtual path and name of the shown item, taken from the intent
    // in onCreate. openViewer, onMessage and onItemUpdated use these four values to find or reload
    // the item. A missing id extra leaves 0.
    private var vfsEndpointId: Int = 0
    private var vfsSyncpointId: Long = 0
    private var vfsVirtualPath: String? = null
    private var vfsName: String? = null
    // Last rename task, started either from renameFile or after a confirmed checkout; kept so
    // onPrepareLogout can mark it cancelled. Stays null until a rename begins.
    private var currentTask: RenameFileOrFolderTask? = null
    private var imageName: String? = null

    // One listener shared by every view.deleteItem call. When the view reports a delete request,
    // it forwards the item, the deletion type and the finish listener to performDelete unchanged.
    private val deleteListener: DeleteRequestListener = object : DeleteRequestListener {

        override fun onDeleteRequested(
            vfsItem: VfsItem,
            deleteType: DeletionType,
            onDeleteTaskFinishedListener: FolderContentListener
        ) {
            performDelete(vfsItem, deleteType, onDeleteTaskFinishedListener)
        }
    }

    // Decoding starts only when both IMAGE_PATH and IMAGE_NAME extras exist. openViewer runs in
    // every case, right after the coroutine is launched, without waiting for the bitmap.
    override fun onCreate() {
        super.onCreate()

        view.intent.let {
            if (it.hasExtra("IMAGE_PATH") && it.hasExtra("IMAGE_NAME")) {
                imageName = it.getStringExtra("IMAGE_NAME")
                val imagePath = it.getStringExtra("IMAGE_PATH")!!
                // Only decodeFile is moved to bgDispatcher through withContext. The other steps
                // run in mainScope's context in a fixed order: name, progress dialog, decode,
                // dismiss, then showBitmap with the result.
                mainScope.launch {
                    view.onNameAction(imageName)
                    progressDialog.showProgress(ctx.getString(R.string.files_and_folders_prepare_opening_file), false)
                    val bitmap = withContext(bgDispatcher) {
                        androidBitmapFactory.decodeFile(imagePath)
                    }
                    progressDialog.dismiss(true)
                    view.showBitmap(bitmap)
                }
            }

            val imageVersion = it.getLongExtra("IMAGE_VERSION_ID", -1)

            vfsName = it.getStringExtra("VFS_NAME")
            vfsVirtualPath = it.getStringExtra("VFS_VIRTUAL_PATH")
            // A missing sync point or endpoint extra gives 0; the database lookup in openViewer
            // then decides whether such an item exists.
            vfsSyncpointId = it.getLongExtra("VFS_SYNCPOINT_ID", 0)
            vfsEndpointId = it.getIntExtra("VFS_ENDPOINT_ID", 0)

            // openViewer closes the screen when the item cannot be found or its endpoint is
            // invalid.
            openViewer()
        }
    }

    // Only a pause that is part of finishing marks the pending rename task cancelled through
    // onPrepareLogout. An ordinary pause leaves the task untouched.
    override fun onActivityPause() {
        super.onActivityPause()

        if (view.isFinishing()) {
            onPrepareLogout()
        }
    }

    // showError, showMessage and showPath all show the given text as a short toast.
    override fun showError(reason: String) =
        view.showToast(reason)

    override fun showMessage(reason: String) =
        view.showToast(reason)

    // Only the rename task is tracked in a field, so it is the only task cancelled here. A null
    // currentTask makes this a no-op.
    override fun onPrepareLogout() {
        currentTask?.markCancelled()
    }

    // Called by tasks that were given this instance as TaskCallbacks; after the success toast the
    // content is hidden.
    override fun onSuccess() {
        view.showToast(R.string.checking_success)
        view.hideContent()
    }

    override fun onConflictCancelled() {
        // Nothing to do
    }

    // Check-in needs the network. When the state is neither connected nor connecting, only a toast
    // is shown; otherwise the view's check-in dialog opens for the item.
    fun checkInFile(item: VfsRealItem) {
        if (onlineStateManager.isConnectedOrConnecting) {
            view.showCheckInDialog(item)
        } else {
            view.showToast(R.string.could_not_check_in_file_in_offline_mode)
        }
    }

    // If the endpoint lookup throws, the error is only logged; no task starts and the user sees
    // nothing. Otherwise the task reports to this instance.
    fun checkOutFile(item: VfsRealItem) {
        try {
            val endpoint = endpointManager.getEndpoint(item.endpointId)
            checkOutTaskFactory.create(
                ctx,
                LoadingPresenterImpl(view.getActivity()),
                endpoint,
                item,
                this
            ).execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
        }

    }

    // Follows the same pattern as checkOutFile but through the discard task. On an invalid
    // endpoint it logs and starts nothing.
    fun discardCheckout(item: VfsRealItem) {
        try {
            val endpoint = endpointManager.getEndpoint(item.endpointId)
            discardCheckoutTaskFactory.createTask(
                ctx,
                LoadingPresenterImpl(view.getActivity()),
                endpoint,
                item,
                this
            ).execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
        }

    }

    // The requested state is the opposite of item.isFollowed. For example, a followed item (true)
    // is sent false, which unfollows it. The two null arguments go to the factory unchanged.
    fun followFile(item: VfsRealItem) {
        try {
            followTaskFactory.create(
                endpointManager.getEndpoint(item.endpointId),
                this,
                item,
                !item.isFollowed,
                null,
                null
            ).execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
        }
    }

    // Both branches need the endpoint, so it is resolved first; on failure the method logs and
    // returns before any dialog opens.
    fun renameFile(item: VfsRealItem) {
        val endpoint: Endpoint
        try {
            endpoint = endpointManager.getEndpoint(item.endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
            return
        }

        // A VfsSPFile with isForceCheckout set that is not yet checked out needs a checkout before
        // the rename, so the user is asked first. For example, isCheckedOut false with
        // isForceCheckout true takes this branch; isCheckedOut true goes straight to the rename.
        // Items of other types always take the else branch.
        if (item is VfsSPFile && !item.isCheckedOut && item.isForceCheckout!!) {
            view.showCheckoutConfirmation(CheckOutConfirmation(this, endpoint, item))
            return
        } else {
            // The local val shadows the field. It is copied into this.currentTask after
            // promptRename, so onPrepareLogout can reach it.
            val currentTask = renameFileOrFolderTaskFactory.create(
                item,
                ctx,
                defaultTaskDialogHelperFactory.createPresenter(
                    view.getActivity(),
                    downloadDialog,
                    fullscreenProgressDialog
                ),
                ItemDialogPresenterImpl(view.getActivity()),
                endpoint,
                this
            )
            currentTask.promptRename()
            this.currentTask = currentTask
        }
    }

    // Callback for the forced-checkout confirmation. It keeps the view model, endpoint and item
    // because onConfirm runs only after the user answers. Being nested, it can use the view
    // model's private factories and ctx through model.
    private class CheckOutConfirmation(
        private val model: ImageViewerViewModel,
        private val endpoint: Endpoint,
        private val item: VfsRealItem
    ) : ConfirmationDialog.ConfirmationCallback {
        /**
         * The checkout is started with a CheckOutTaskListener instead of the view model. A
         * successful checkout therefore leads into the rename, not into the view model's own
         * TaskCallbacks handling.
         */
        override fun onConfirm() {
            model.checkOutTaskFactory.create(
                model.ctx,
                LoadingPresenterImpl(model.view.getActivity()),
                endpoint,
                item,
                CheckOutTaskListener()
            ).execute()
        }

        /**
         * Inner, so it can use endpoint from the enclosing confirmation. Only showItem and
         * showMessage act; every other callback is left empty.
         */
        inner class CheckOutTaskListener : TaskCallbacks {

            /**
             * Receives the checked-out file and starts the rename on it, with the same arguments
             * as the non-forced branch of renameFile. The task is stored in the view model's
             * currentTask so it can be cancelled.
             */
            override fun showItem(file: VfsRealItem) {
                val task = model.renameFileOrFolderTaskFactory.create(
                    file,
                    model.ctx,
                    model.defaultTaskDialogHelperFactory.createPresenter(
                        model.view.getActivity(),
                        model.downloadDialog,
                        model.fullscreenProgressDialog
                    ),
                    ItemDialogPresenterImpl(model.view.getActivity()),
                    endpoint,
                    model
                )
                task.promptRename()
                model.currentTask = task
            }

            override fun showMessage(reason: String) {
                model.view.showToast(R.string.could_not_check_in_file_in_offline_mode)
            }

            override fun onConflictCancelled() {
                // Nothing to do
            }

            override fun onChecked(isDiscardedAlready: Boolean) {
                // Nothing to do
            }

            override fun showPath(reason: String) {
                // Nothing to do
            }

            override fun showError(reason: String) {
                // Nothing to do
            }

            override fun onSuccess() {
                // Nothing to do
            }

        }
    }

    // Only VfsFenbezaFile items open a news feed; any other type is ignored without feedback. The
    // title extra is a string resource id, not text.
    fun openNewsFeed(item: VfsRealItem) {
        if (item is VfsFenbezaFile) {
            val intent = Intent(ctx, NewsFeedActivity::class.java)
            intent.putExtra("NEWS_FEED_ACTIVITY_FILE", item)
            intent.putExtra(
                "ACTIVITY_TITLE",
                R.string.newsact_action_bar_label
            )
            view.startActivity(intent)
        }
    }

    // The action follows the current state. For example, isFavorite true gives RemoveFromFavorites
    // and false gives AddToFavorites. An invalid endpoint is only logged.
    fun toggleFavorite(item: VfsRealItem) {
        // toggle
        val type = if (item.isFavorite)
            ApplyFavoriteSyncSettingsAction.RemoveFromFavorites
        else
            ApplyFavoriteSyncSettingsAction.AddToFavorites

        try {
            applyFavoriteSyncSettingsTask2Factory.create(
                endpointManager.getEndpoint(item.endpointId),
                type,
                item,
                this
            ).execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
        }
    }

    // Ignored while paused; otherwise the content is hidden.
    override fun showItem(file: VfsRealItem) {
        if (isPaused) return
        view.hideContent()
    }

    // Builds the versions intent from the item's endpoint, access point, path and name, with
    // imageId as the last argument. It is started for a result, so the outcome returns to the
    // activity with request code 2.
    fun openVersions(
        item: VfsRealItem,
        imageId: Long
    ) {
        val intentFile = FileVersionsActivity.newIntent(
            ctx,
            item.endpointId,
            item.accessPointId,
            item.virtualPath,
            item.name,
            imageId
        )
        view.getActivity().startActivityForResult(intentFile, 2)
    }
    override fun showPath(reason: String) =
        view.showToast(reason)

    // Hands the item to the base class's openFolderSelection along with the JSON serializer.
    fun updateItem(item: VfsItem) {
        super.openFolderSelection(item, jsonParser)
    }

    // Runs in mainScope and returns early if the screen is finishing, so no reload starts for a
    // closing activity.
    override fun onMessage(newName: String) {
        mainScope.launch {
            if (view.isFinishing()) return@launch

            // The new name is passed so the reload finds the item under its new path. The vfsName
            // field takes the new name too, so later reloads find the renamed item.
            vfsName = newName
            view.loadImageFile(vfsEndpointId, vfsSyncpointId, vfsVirtualPath, newName)
            view.onRenameItem(newName)

        }
    }

    // An access point is deleted through its root folder. Any VfsItem that is neither a
    // VfsRealItem nor a VfsAccessPoint is ignored. This instance is passed as the finish listener,
    // so onFolderLoaded runs after the delete.
    fun deleteItem(item: VfsItem) {
        if (item is VfsRealItem) {
            view.deleteItem(item, DeletionType.Normal, this, deleteListener)
        } else if (item is VfsAccessPoint) {
            view.deleteItem(item.rootFolder, DeletionType.Normal, this, deleteListener)
        }
    }

    // Only VfsSPFile items are checked in; other types return without feedback. commitText and
    // overwriteQuestion go to the task unchanged, together with presenters for messages, loading
    // and conflicts. An invalid endpoint is only logged.
    fun commitCheckIn(item: VfsRealItem, commitText: String, overwriteQuestion: Boolean) {
        if (item is VfsSPFile) {
            try {
                checkInTaskFactory.createTask(
                    ctx,
                    ActivityDialogPresenter(view.getActivity(), apiRequestHelper),
                    LoadingPresenterImpl(view.getActivity()),
                    CheckInConflictPresenterImpl(view.getActivity()),
                    fileOpenHelper,
                    endpointManager.getEndpoint(item.endpointId),
                    item,
                    commitText,
                    overwriteQuestion,
                    this
                )
                    .execute()
            } catch (e: EndpointNotValidException) {
                Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
            }

        }
    }

    // Same as deleteItem but with DeletionType.Permanent. The item is passed as given, with no
    // access point unwrapping.
    fun deletePermanently(item: VfsItem) {
        view.deleteItem(item, DeletionType.Permanent, this, deleteListener)
    }

    // Nothing is shown while paused. Otherwise isDiscardedAlready picks the toast: true gives the
    // already-discarded text, false the discarded one. The content is hidden after either.
    override fun onChecked(isDiscardedAlready: Boolean) {
        if (isPaused) return
        view.showToast(
            if (isDiscardedAlready) ctx.getString(R.string.discarded_already)
            else ctx.getString(R.string.checkout_discarded)
        )
        view.hideContent()
    }

    // Any loading change, whether start or end, only dismisses the progress dialog.
    override fun onLoadingChanged(loading: Boolean) {
        progressDialog.dismiss(true)
    }

    // This instance is the finish listener given to view.deleteItem, so a completed delete
    // dismisses the progress dialog and closes the viewer. The path and mode arguments are not
    // used.
    override fun onFolderLoaded(
        deletePath: String,
        loadFrom: LoadFolderContentTask.LoadContentMode
    ) {
        progressDialog.dismiss(true)
        view.finish()
    }

    // Ignored once the screen is stopped; otherwise the view shows its empty state. Neither
    // argument is used.
    override fun onActionCompleted(
        largeSize: Int,
        action: ApplyFavoriteSyncSettingsAction
    ) {
        if (isStopped) return
        view.showEmpty()
    }

    // The message is chosen in order: being offline wins over any exception type. Next come
    // connection errors, then HTTP errors resolved against vfsEndpointId, then two synchronization
    // reasons with their own text; anything else gets the default. For example, a ConnectException
    // while online yields the helper's connection message, with the network string passed as
    // fallback.
    override fun onActionFailed(
        vfsItem: VfsItem,
        e: Exception
    ) {
        if (isStopped) return
        val defaultMessage =
            ctx.getString(R.string.file_folder_sync_settings_state_could_not_change)
        val errorText = when {
            !onlineStateManager.isConnectedOrConnecting -> ctx.getString(R.string.file_folder_sync_settings_state_could_not_change_network)
            e is ConnectException -> {
                apiRequestHelper.getConnectionErrorMessage(
                    e,
                    ctx.getString(R.string.file_folder_sync_settings_state_could_not_change_network)
                )
            }
            e is HttpResponseException -> {
                apiRequestHelper.getEndpointErrorMessage(vfsEndpointId, e)
            }
            e is SynchronizationException -> {
                // Only SyncBatteryChargeLevel and SyncNotEnabled use the exception's own full
                // text; every other reason falls back to defaultMessage.
                when (e.reason) {
                    SynchronizationException.SynchronizationErrorReason.SyncBatteryChargeLevel -> {
                        e.getFullTextReason(ctx)
                    }
                    SynchronizationException.SynchronizationErrorReason.SyncNotEnabled -> {
                        e.getFullTextReason(ctx)
                    }
                    else                                                          -> {
                        defaultMessage
                    }
                }
            }
            else                   -> {
                defaultMessage
            }
        }
        view.showLongToast(errorText)
    }

    // After the endpoint lookup, only a VfsFenbezaFile is restored; other types do nothing. The
    // progress dialog is shown after restore is called, and onItemUpdated dismisses it.
    fun updateRealItemFollow(item: VfsItem) {
        val endpoint: Endpoint
        try {
            endpoint = endpointManager.getEndpoint(item.endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("ImageViewerViewModel", "Endpoint not valid", e)
            return
        }

        if (item is VfsFenbezaFile) {
            restoreVfsItemTaskFactory.create(
                endpoint,
                item as VfsRealItem,
                ctx, this
            ).restore()
            progressDialog.showProgress(
                ctx.getString(R.string.files_and_folders_restoring_file),
                false
            )
        }
    }

    // Either result, followed or unfollowed, shows the content again.
    override fun onFollowResult(unfollowed: Boolean) {
        view.showContent()
    }

    // ItemUpdateListener

    override fun onItemUpdated(unfollowed: Boolean, vfsRealItem: VfsRealItem) {
        // Reloads with the stored key fields. A name changed earlier in onMessage is therefore
        // looked up under its new name, and the progress dialog is then dismissed.
        view.loadImageFile(vfsEndpointId, vfsSyncpointId, vfsVirtualPath, vfsName)
        progressDialog.dismiss(true)
    }

    // Private methods
    private fun openViewer() {
        // Two failure paths both close the screen with a warning: the lookup throwing for an
        // invalid endpoint, or returning null for a missing file. Only a found item reaches
        // view.setCurrentItem.
        val vfsRealFile: VfsRealItem?
        vfsRealFile = try {
            filesFoldersDatabaseManager.findItemByPath(vfsEndpointId, vfsSyncpointId, vfsVirtualPath, vfsName)
        } catch (e: EndpointNotValidException) {
            Logger.warning("ImageViewerViewModel", "Launch image viewer for not valid endpoint. " + e.message)
            view.finish()
            return
        }

        if (vfsRealFile == null) {
            Logger.warning("ImageViewerViewModel", "Launch image viewer for not valid file. File $vfsName does not exist.")
            view.finish()
            return
        }

        view.setCurrentItem(vfsRealFile)
    }

}

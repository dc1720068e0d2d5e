package com.fenbeza.android.activities.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.MotionEvent
import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.binding.BaseViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelper
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.LoadFolderContentTask
import com.fenbeza.android.activities.tasks.OnDeleteTaskFinishedListener
import com.fenbeza.android.dialogs.AddNewContentDialog
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.FolderSelectionActivity
import com.fenbeza.android.activities.UploadActivity
import com.fenbeza.android.activities.FolderNavigationActivity
import com.fenbeza.android.activities.NewsFeedActivity
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkActivity
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.auth.logout.LogoutType
import com.fenbeza.android.connectivity.OnlineStateListener
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogController
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenter
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenter
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.BookmarkListUpdateContext
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.callback.GetResponseListener
import com.fenbeza.android.insights.model.UsageInsightFolderInfo
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.WebApiResponse
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.widgets.drawer.DrawerView
import cz.msebera.android.httpclient.client.HttpResponseException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren

/**
 * Base of the screens' view models. It is attached to its activity (the view), creates the
 * activity's dialogs and file-open helper, follows the activity lifecycle, reports online state
 * changes, and takes part in logout through LogoutMaker's callbacks. Coroutines run in
 * [mainScope], a child of the injected scope that ends when the view model is cleared, so a
 * screen closing does not cancel the shared scope.
 */
open class FenbezaViewModel<V : BaseActivityCallbacks?>(
    private val context: Context,
    private val endpointManager: EndpointManager,
    private val logoutManager: LogoutManager,
    private val logoutMaker: LogoutMaker,
    private val onlineStateManager: OnlineStateManager,
    private val policyManager: PolicyManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val actionsQueue: ActionsQueue,
    private val actionsQueueProcessor: ActionsQueueProcessor,
    private val androidSynchronizationActionFactory: SynchronizationActionFactory,
    private val passcodeLocker: PasscodeLock,
    private val passcodeLauncher: PasscodeEnforcer,
    private val clock: Clock,
    private val endpointsToggler: EndpointSwitcher,
    private val intentHelper: IntentHelper,
    private val apiRequestHelper: ApiHelper,
    private val fileOpenHelperFactory: FileOpenHelperFactory,
    private val bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    private val vfsItemRemoverFactory: VfsItemRemoverFactory,
    private val downloadDialogHelperFactory: FragmentDialogControllerFactory,
    private val fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    private val progressDialogHelperFactory: MessagePresenterFactory,
    private val polarisSDK: UploadController,
    private val mixPanelManager: MixPanelManager,
    private val decryptedStorageFileObserver: DecryptedFileWatcher,
    private val svaAuthenticationHelper: SvaAuthIntentFactory,
    private val notificationManager: InsightNotificationManager,
    private val activityFinisher: ActivityFinisher,
    private val cookiesCleaner: RemoteWipeLogoutListener = RemoteWipeLogoutListener(),
    mainScope: CoroutineScope = MainScope(),
    protected val vfsItemHelper: VfsItemActions = VfsItemActions(
        filesFoldersDatabaseManager,
        endpointManager,
        accessPointsDatabaseManager,
        onlineStateManager,
        svaAuthenticationHelper
    )
) : BaseViewModel<V>(), LogoutMaker.LogoutCallbacks, OnlineStateListener, DrawerView.ActivityListener {

    /**
     * The user action that waits for a login or a storage authentication; [onItemChosen] and
     * [onAuthenticated] replay it.
     */
    enum class LastUserAction {
        NONE,
        OPEN_SEARCH_ITEM,
        FAVORITE,
        OPEN_FILEFOLDERLOCATION,
        PLAY_UPLOAD,
        RETRY_UPLOAD,
        RETRY_ALL
    }

    /**
     * Called when the user confirms a delete in the view's confirmation dialog.
     */
    interface DeleteRequestListener {
        fun onDeleteRequested(
            vfsItem: VfsItem,
            deleteType: AndroidSynchronizationAction.DeletionType,
            onDeleteTaskFinishedListener: FolderContentListener
        )
    }

    /**
     * Watches the responses of one endpoint's session. An authorization failure ends the watch:
     * a rejected refresh token revokes the endpoint, any other one asks the user to log in again.
     */
    open inner class TokenExpiredListener(private val endpoint: Endpoint) : GetResponseListener {
        fun getEndpoint(): Endpoint = endpoint

        override fun onGetResponse(response: WebApiResponse<*>?) {
            val error = response?.exception as? HttpResponseException ?: return
            if (error.statusCode != HTTP_UNAUTHORIZED) {
                return
            }
            endpoint.session.removeListener(this)
            tokenExpiredListeners.remove(this)
            if (apiRequestHelper.isRefreshTokenFailure(error)) {
                revokeExpiredEndpoint(this)
            } else {
                showTokenExpiredError(this)
            }
        }
    }

    /** Coroutine scope of this view model; a child of the injected scope, cancelled on clear. */
    val mainScope: CoroutineScope =
        CoroutineScope(mainScope.coroutineContext + SupervisorJob(mainScope.coroutineContext[Job]))

    /** Dialogs and helpers of the attached activity; created in [attachView]. */
    lateinit var downloadDialog: FragmentDialogController
        private set
    lateinit var fullscreenProgressDialog: ProgressPresenter
        private set
    lateinit var progressDialog: MessagePresenter
        private set
    lateinit var fileOpenHelper: FileOpenHelper
        private set

    var lastUserAction: LastUserAction? = null
    var isVisible = false
        private set
    var isBusy = false
    /** True while the activity is paused (between its onPause and onResume). */
    var isPaused = false
        private set
    /** True while the activity is stopped (between its onStop and onStart). */
    var isStopped = false
        private set
    private var logoutPending = false
    private val tokenExpiredListeners = mutableListOf<TokenExpiredListener>()

    /**
     * Same as [attachView]; activities that are not data-bound attach through it.
     */
    fun init(view: V, savedInstanceState: Bundle?) {
        attachView(view, savedInstanceState)
    }

    override fun attachView(view: V, savedInstanceState: Bundle?) {
        super.attachView(view, savedInstanceState)
        val activity = view!!.getActivity()
        downloadDialog = downloadDialogHelperFactory.create(activity)
        fullscreenProgressDialog = fullscreenProgressDialogHelperFactory.create(activity)
        progressDialog = progressDialogHelperFactory.create(activity, downloadDialog, fullscreenProgressDialog)
        fileOpenHelper = fileOpenHelperFactory.create(view, downloadDialog, progressDialog)
        onCreate()
    }

    /** Runs once the view is attached and the dialogs exist. */
    open fun onCreate() {
    }

    /** Ends the view model: its coroutines are cancelled and its callbacks unregistered. */
    override fun detachView() {
        mainScope.coroutineContext[Job]?.cancel()
        tokenExpiredListeners.forEach { it.getEndpoint().session.removeListener(it) }
        tokenExpiredListeners.clear()
        logoutMaker.removeCallbacks(this)
        onlineStateManager.removeListener(this)
        super.detachView()
    }

    /**
     * Called from the activity's onCreate, once its helper exists. The name is historical: the
     * screen registers for activity termination here, so logout and "terminate" intents can
     * finish it.
     */
    open fun terminateActivity() {
        activityFinisher.registerActivity(view!!.getActivity(), ActivityFinisher.FinishActionType.ACTION_TERMINATE)
        endpointManager.currentEndpoint?.let { addTokenExpiredListener(it) }
    }

    /**
     * Called from the activity's onStart. Returns false while a logout is in progress: the screen
     * is about to be replaced, so the activity skips its own resume work.
     */
    open fun onActivityCreate(): Boolean {
        isStopped = false
        logoutMaker.setCallbacks(this)
        onlineStateManager.addListener(this)
        if (logoutManager.isLogoutInProgress) {
            return false
        }
        view?.onOfflineStateChanged(onlineStateManager.isConnectedOrConnecting)
        return true
    }

    open fun onActivityResume() {
        isPaused = false
        isVisible = true
        view?.let { passcodeLauncher.enforcePasscode(it.getActivity()) }
    }

    open fun onActivityPause() {
        isStopped = true
        if (isVisible) {
            passcodeLocker.recordBackgroundTime()
        }
        isVisible = false
        onlineStateManager.removeListener(this)
    }

    /** Called from the activity's onDestroy. */
    open fun onActivityStop() {
        logoutMaker.removeCallbacks(this)
        onlineStateManager.removeListener(this)
        mainScope.coroutineContext.cancelChildren()
    }

    /** The screen is left for another of the app's screens, so no passcode lock is needed. */
    fun markNotVisible() {
        isVisible = false
        passcodeLocker.skipNextCheck()
    }

    /** Returns true to swallow touches while a blocking operation runs. */
    open fun isTouchAllowed(ev: MotionEvent?): Boolean = isBusy

    /** Progress of the activity's running operation, 0 when none. */
    open fun onStateChanged(state: Int) {
        isBusy = state > 0
        if (!isBusy && logoutPending) {
            logoutPending = false
            logout()
        }
    }

    open fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == REQUEST_CODE_STORAGE_AUTH) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                onAuthenticated(data?.getSerializableExtra("KEY_VFS_ITEM") as VfsItem?)
            } else {
                clearLastUserAction()
            }
        } else if (requestCode == REQUEST_CODE_PASSCODE || requestCode == REQUEST_CODE_PASSCODE_FORCED) {
            if (resultCode == android.app.Activity.RESULT_OK) {
                passcodeLocker.unlock()
            } else {
                view?.finish()
            }
        }
    }

    open fun handleBackPressed(): Boolean {
        if (fileOpenHelperInitialized() && downloadDialog.isShowing) {
            fileOpenHelper.cancelOpenFile()
            downloadDialog.dismiss(true)
            return true
        }
        return false
    }

    open fun handleMenuItem(item: MenuItem): Boolean = false

    open fun dismissDialogs() {
        isPaused = true
        if (!fileOpenHelperInitialized()) return
        fullscreenProgressDialog.dismiss()
        progressDialog.dismiss(false)
    }

    fun isProgressShowing(): Boolean = fileOpenHelperInitialized() && downloadDialog.isShowing

    private fun fileOpenHelperInitialized() = this::downloadDialog.isInitialized

    /** An intent the screen is about to start is checked by the passcode lock. */
    fun handlePasscodeIntent(intent: Intent) {
        passcodeLocker.onNewIntent(intent)
    }

    /** Starts the intent unless the user's storage authentication or a busy state forbids it. */
    open fun handleStartIntent(intent: Intent, forResult: Boolean) {
        val v = view ?: return
        if (isBusy) return
        if (forResult) {
            v.startActivityForResult(intent, REQUEST_CODE_START_INTENT)
        } else {
            v.startActivity(intent)
        }
    }

    fun startLoginActivity() {
        view?.startActivity(intentHelper.createLoginIntent())
    }

    fun startUploadActivity() {
        view?.let { it.startActivity(Intent(it.getActivity(), UploadActivity::class.java)) }
    }

    fun clearLastUserAction() {
        lastUserAction = null
    }

    fun resetLastUserAction() {
        lastUserAction = LastUserAction.NONE
    }

    /** Called when the item the user chose is ready (after a login, for example). */
    open fun onItemChosen(item: VfsItem?) {
        lastUserAction = null
        view?.onItemChosen(item)
    }

    /** Called when the storage authentication of the item's access point succeeded. */
    open fun onAuthenticated(item: VfsItem?) {
        onItemChosen(item)
    }

    /** Shows the error of an item operation. */
    open fun handleItemError(error: Throwable?, item: VfsItem?, msg: String?) {
        Logger.errorException(TAG, "Item error: " + (item?.objectDescription ?: ""), error)
        val text = msg ?: error?.message
        if (text != null) {
            view?.showLongToast(text)
        }
    }

    fun getDeleteConfirmationMessage(item: VfsItem, deleteType: AndroidSynchronizationAction.DeletionType): String {
        return if (deleteType == AndroidSynchronizationAction.DeletionType.Permanent) {
            context.getString(R.string.delete_item_permanently_message, item.objectDescription)
        } else {
            context.getString(R.string.delete_item_message, item.objectDescription)
        }
    }

    /** Deletes the item through a VfsItemRemover; the listener is told when it finishes. */
    fun performDelete(
        vfsItem: VfsItem,
        deleteType: AndroidSynchronizationAction.DeletionType,
        onDeleteTaskFinishedListener: FolderContentListener
    ) {
        vfsItemRemoverFactory.createItemRemover(context, vfsItem, deleteType, onDeleteTaskFinishedListener).deleteItem()
    }

    /**
     * Returns true when the item's access point needs the storage password first: the
     * authentication screen is started and the caller's action waits for [onAuthenticated].
     */
    fun isItemOpenable(endpointId: Int, accessPointId: Long): Boolean {
        if (!vfsItemHelper.requiresStorageAuthentication(endpointId, accessPointId)) {
            return false
        }
        val intent = svaAuthenticationHelper.createAuthIntent(endpointId, accessPointId) ?: return false
        view?.startActivityForResult(intent, REQUEST_CODE_STORAGE_AUTH)
        return true
    }

    /** Same as [isItemOpenable] for one item; the item comes back in [onAuthenticated]. */
    fun tryOpenVfsIntent(item: VfsItem): Boolean {
        val intent = vfsItemHelper.createOpenIntent(item) ?: return false
        view?.startActivityForResult(intent, REQUEST_CODE_STORAGE_AUTH)
        return true
    }

    /** True when the item cannot be used before the user logs in to its storage. */
    fun requiresLogin(item: VfsItem): Boolean = tryOpenVfsIntent(item)

    /** Opens (downloads and shows) the file; flags are FileOpenHelper's option bits. */
    open fun openFile(vfsFile: VfsRealItem, flags: Int) {
        if (requiresLogin(vfsFile)) {
            return
        }
        fileOpenHelper.openFileWithScanResult(vfsFile.location, null, flags, null)
    }

    /** Downloads the file when needed and offers it to other apps (sent, not viewed). */
    open fun shareFile(item: VfsRealItem) {
        if (requiresLogin(item)) {
            return
        }
        fileOpenHelper.openFileWithScanResult(item.location, null, OPEN_OPTION_SEND, null)
    }

    /** Lets the user pick the folder the item is copied or moved to. */
    open fun openFolderSelection(item: VfsItem, serializer: Serializer) {
        view?.let { FolderSelectionActivity.startForCopyMove(it.getActivity(), item, serializer) }
    }

    /** Shares a link to the item through the screen's share flow. */
    open fun shareLink(item: VfsItem, serializer: Serializer) {
        if (requiresLogin(item)) {
            return
        }
        if (item is VfsRealItem) {
            view?.shareLocation(item.location, item)
        }
    }

    /** Offers what can be added to the folder (upload, capture, new document or folder). */
    open fun addNewContentToFolder(folder: VfsRealItem) {
        view?.let { AddNewContentDialog(AddNewContentDialog.AddDialogType.FoldersOptions).showDialog(it.getActivity()) }
    }

    /**
     * Asks the user to confirm, then deletes the item: to the trash, or for good when
     * isPermanently. The listener is told when the delete has finished.
     */
    open fun showDialogAndDeleteItem(
        activityHelper: FenbezaActivityHelper,
        item: VfsItem,
        isPermanently: Boolean,
        onDeleteTaskFinishedListener: OnDeleteTaskFinishedListener
    ) {
        val deleteType = if (isPermanently) {
            AndroidSynchronizationAction.DeletionType.Permanent
        } else {
            AndroidSynchronizationAction.DeletionType.Normal
        }
        val folderContentListener = object : FolderContentListener {
            override fun onLoadingChanged(inProcess: Boolean) {
                isBusy = inProcess
            }

            override fun onFolderLoaded(eventMessage: String?, mode: LoadFolderContentTask.LoadContentMode?) {
                onDeleteTaskFinishedListener.onDeleteFinished(eventMessage, mode)
            }
        }
        activityHelper.showDeleteConfirmation(item, deleteType, folderContentListener, object : DeleteRequestListener {
            override fun onDeleteRequested(
                vfsItem: VfsItem,
                deleteType: AndroidSynchronizationAction.DeletionType,
                onDeleteTaskFinishedListener: FolderContentListener
            ) {
                performDelete(vfsItem, deleteType, onDeleteTaskFinishedListener)
            }
        })
    }

    // Logout

    /** Logs out of the current endpoint. */
    fun logout() {
        logoutEndpoint(endpointManager.currentEndpoint)
    }

    /** Logs out of every endpoint. */
    fun logoutAll() {
        startLogout(endpointManager.currentEndpoint, LogoutType.LOGOUT_ALL)
    }

    /** Records the logout, then LogoutMaker removes the endpoint and picks the next screen. */
    private fun startLogout(endpoint: Endpoint?, logoutType: LogoutType) {
        view?.onBeforeLogout()
        logoutManager.startLogout(endpoint, logoutType)
        logoutMaker.logoutActiveEndpoint()
    }

    /** Offers the logout: the logout dialog, whose OK logs the current endpoint out (the passcode screen shows it as a status). */
    open fun showLogoutMessage() {
        view?.showLogoutDialog(endpointManager.currentEndpoint)
    }

    /** Logs out once the running operation ends; now when nothing runs. */
    fun logoutWhenIdle() {
        if (isBusy) {
            logoutPending = true
        } else {
            logout()
        }
    }

    fun logoutEndpoint(endpoint: Endpoint) {
        startLogout(endpoint, LogoutType.LOGOUT)
    }

    open fun showEndpointLoginError(endpoint: Endpoint) {
        view?.showLogoutDialog(endpoint)
    }

    open fun revokeEndpoint(endpoint: Endpoint) {
        startLogout(endpoint, LogoutType.REVOKE_BOOKMARK)
    }

    open fun addTokenExpiredListener(endpoint: Endpoint) {
        val listener = TokenExpiredListener(endpoint)
        tokenExpiredListeners.add(listener)
        endpoint.session.addListener(listener)
    }

    open fun openRevokedScreen(revokedContext: BookmarkListUpdateContext, isLinkOnly: Boolean, message: Int) {
        logoutMaker.showBookmarkRevokedScreen(revokedContext, isLinkOnly)
    }

    override fun onOpenScreen(screenToOpen: ScreenType, canResume: Boolean, canRemember: Boolean) {
        view?.let {
            val intent = intentHelper.createHomeIntent()
            it.startActivity(intent)
            if (screenToOpen != it.getScreenType()) {
                it.finish()
            }
        }
    }

    override fun onTogglingStatus(togglingStatus: TogglingStatus) {
        isBusy = togglingStatus == TogglingStatus.TOGGLING_IN_PROGRESS
    }

    override fun onBookmarkRevoked(revokedContext: BookmarkListUpdateContext) {
        openRevokedScreen(revokedContext, false, 0)
    }

    override fun canSwitchToEndpoint(
        syncEndpoint: Endpoint,
        home: ScreenType,
        canSelect: Boolean,
        canRemember: Boolean
    ): Boolean = view?.isEndpointSwitchAllowed(syncEndpoint) ?: false

    override fun prepareSwitch() {
        dismissDialogs()
    }

    override fun onLogoutComplete() {
        view?.finishActivities(true)
    }

    override fun onBeforeLogout() {
        view?.onBeforeLogout()
    }

    override fun onLogoutFinished() {
        isBusy = false
        view?.reloadDrawer()
    }

    override fun onSwitchToEndpoint() {
        view?.onEndpointChanged()
    }

    override fun onLogoutBegin() {
        isBusy = true
    }

    override fun onPrepareLogout() {
        dismissDialogs()
    }

    // Online state

    override fun onOnlineStateChanged(online: Boolean) {
        view?.onOfflineStateChanged(online)
    }

    // Drawer

    override fun onScreenRequested(type: ScreenType, forceRefresh: Boolean) {
        val v = view ?: return
        if (type == v.getScreenType() && !forceRefresh) {
            v.closeDrawer()
            return
        }
        // Each type's screen, as NavigationMenuAdapter names them; favorites are the home screen in its favorites mode.
        val activity = v.getActivity()
        when (type) {
            ScreenType.UPLOADS -> startUploadActivity()
            ScreenType.ACTIVITY_FEED -> v.startActivity(Intent(activity, NewsFeedActivity::class.java))
            ScreenType.FAVORITES -> v.startActivity(Intent(activity, FolderNavigationActivity::class.java).putExtra("SHOW_FAVORITES", true))
            ScreenType.SHARED_LINKS -> v.startActivity(Intent(activity, SharedLinkActivity::class.java))
            else -> v.startActivity(intentHelper.createHomeIntent())
        }
    }

    override fun onEndpointScreenRequested(upload: Endpoint, type: ScreenType, forceRefresh: Boolean): Boolean {
        if (upload.endpointId != endpointManager.currentEndpoint?.endpointId) {
            if (view?.isEndpointSwitchAllowed(upload) == false) return false
            endpointManager.setCurrentEndpoint(upload.endpointId)
            view?.onEndpointChanged()
        }
        onScreenRequested(type, true)
        return true
    }

    override fun onInsightFolderSelected(folder: UsageInsightFolderInfo) {
        view?.startActivity(intentHelper.createFolderNavigationIntent(folder.endpointId, folder.syncpointId, folder.folderPath))
    }

    companion object {
        private const val TAG = "FenbezaViewModel"
        const val REQUEST_CODE_PASSCODE = 9001
        const val REQUEST_CODE_PASSCODE_FORCED = 9002
        const val REQUEST_CODE_STORAGE_AUTH = 9003
        /** FileOpenHelper option bit that hands the file to other apps with ACTION_SEND. */
        private const val OPEN_OPTION_SEND = 2
        private const val HTTP_UNAUTHORIZED = 401
        private const val REQUEST_CODE_START_INTENT = 1003
    }
}

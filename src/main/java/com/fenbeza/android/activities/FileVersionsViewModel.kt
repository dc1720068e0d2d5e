/*
 * Drives a screen that lists the stored versions of one file and lets the user open or revert to a
 * version. hasSyncpointAction copies the endpoint, syncpoint, path, latest version id and file
 * name from an intent into fields, and terminateActivity uses them to find the file in the local
 * database before loadFileVersions fetches the list in a coroutine and publishes it as an adapter.
 * A revert passes through a DLP check when the access point is a FenbezaAccessPoint, then a
 * confirmation, then a RevertFileVersionTask whose callback either shows an error or reloads the
 * list. The view model also listens to the actions queue processor, so a completed upload of the
 * same file reloads the versions.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.FileVersionAdapter
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder
import com.fenbeza.android.activities.tasks.FileVersionsResult
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory
import com.fenbeza.android.activities.tasks.LoadFolderContentTask
import com.fenbeza.android.activities.tasks.RevertFileVersionTask
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.ConfirmationDialog
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.policy.dlp.DefaultDlpEvaluator
import com.fenbeza.android.policy.dlp.DlpTarget
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidSynchronizationAction.ActionStatus
import com.fenbeza.android.sync.AndroidSynchronizationAction.DeletionType
import com.fenbeza.android.sync.AndroidSynchronizationAction.Type
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.FileVersion
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import cz.msebera.android.httpclient.client.HttpResponseException
import java.net.ConnectException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Most constructor parameters go unchanged to FenbezaViewModel, and vfsItemHelper defaults to a
 * VfsItemActions built from the same managers. The four listener interfaces let the queue
 * processor, the revert task, the folder loader and the adapter call back into this class.
 */
class FileVersionsViewModel(
    private val context: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    private val accessPointsDatabaseManager: AccessPointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    actionsQueue: ActionsQueue,
    private val actionsQueueProcessor: ActionsQueueProcessor,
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
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    private val getFileVersionListTaskFactory: GetFileVersionListTaskFactory,
    private val parentFolderFinder: ParentFolderFinder,
    private val revertFileToVersionTaskFactory: RevertFileVersionTaskFactory,
    private val fileDownloadDlpReactionFactoryFactory: FolderAccessDlpHandlerFactory,
    private val jsonParser: Serializer,
    mainScope: CoroutineScope,
    private val dataViewHelper: DataViewHelper,
    private val thumbnailLoader: ThumbnailLoader,
    val fileFolderInfoDialogsFactory: DialogFactory,
    vfsItemHelper: VfsItemActions = VfsItemActions(
        filesFoldersDatabaseManager,
        endpointManager,
        accessPointsDatabaseManager,
        onlineStateManager,
        svaAuthenticationHelper
    )
) :
    FenbezaViewModel<ConfirmationView>(
        context,
        endpointManager,
        logoutManager,
        logoutMaker,
        onlineStateManager,
        policyManager,
        accessPointsDatabaseManager,
        filesFoldersDatabaseManager,
        actionsQueue,
        actionsQueueProcessor,
        androidSynchronizationActionFactory,
        passcodeLocker,
        passcodeLauncher,
        clock,
        endpointsToggler,
        intentHelper,
        apiRequestHelper,
        fileOpenHelperFactory,
        bookmarkLoginHelperFactory,
        vfsItemRemoverFactory,
        downloadDialogHelperFactory,
        fullscreenProgressDialogHelperFactory,
        progressDialogHelperFactory,
        polarisSDK,
        mixPanelManager,
        decryptedStorageFileObserver,
        svaAuthenticationHelper,
        notificationManager,
        activityFinisher,
        mainScope = mainScope,
        vfsItemHelper = vfsItemHelper
    ),
    ActionsQueueProcessor.Listener,
    RevertFileVersionTask.RevertFileVersionCallback,
    FolderContentListener,
    FileVersionAdapter.FileVersionActionListener {

    // These stay at 0 or null until hasSyncpointAction fills them, and every lookup and task below
    // reads them, so that call must come first.
    private var endpointId = 0
    private var syncpointId: Long = 0
    private var virtualPath: String? = null
    // Passed both to the version list task and to the revert task.
    private var latestFileVersionId: Long = 0
    // Notified as property 15, which FileVersionsActivity and its binding hear to show the list.
    var fileVersionsAdapter: FileVersionAdapter? by BindableProperty(null, 15)
        private set
    // Written only by selectVersion.
    private var selectedVersion: FileVersion? = null
    // Kept so that a second revert or state 11 in onStateChanged can cancel the task still
    // running.
    private var revertTask: RevertFileVersionTask? = null
    var fileName: String? = null
        private set

    // Assigned only in terminateActivity. loadFileVersions and onError read it, so reaching them
    // before a successful lookup throws UninitializedPropertyAccessException.
    lateinit var vfsItem: VfsRealItem
        private set
    private var intent: Intent? = null
    // Calls super, registers for queue events, resolves the file and loads its versions. On a
    // missing file or an invalid endpoint it logs and finishes the screen without loading. The
    // listener is already registered by then and is removed in onActivityPause once the view is
    // finishing.
    override fun terminateActivity() {
        super.terminateActivity()
        actionsQueueProcessor.addListener(this)

        vfsItem = try {
            // Looks the file up by the four values from the intent, and a null result means the
            // file is not in the local database.
            filesFoldersDatabaseManager.findItemByPath(
                endpointId,
                syncpointId,
                virtualPath,
                fileName
            )
                ?: run {
                    Logger.warning(
                        "FileVersionsViewModel",
                        "Launch file version activity for not valid file. File " + fileName + " does not exist."
                    )
                    // Because run is inline, this return leaves terminateActivity itself, so
                    // vfsItem stays unassigned and no load starts.
                    view.finish()
                    return
                }
        } catch (e: EndpointNotValidException) {
            Logger.warning(
                "FileVersionsViewModel",
                "Launch file version activity for not valid endpoint. " + e.message
            )
            view.finish()
            return
        }
        loadFileVersions()
    }


    // The listener is removed only when the view is finishing, so a pause that does not finish
    // keeps receiving queue callbacks.
    override fun onActivityPause() {
        if (view.isFinishing()) {
            actionsQueueProcessor.removeListener(this)
        }
        super.onActivityPause()
    }

    // Resolves the endpoint, runs the list task inside mainScope and maps each result to a new
    // adapter value. Only the invalid-endpoint path returns without touching the adapter. Every
    // other outcome replaces it, so an Empty, Cancelled or Error result clears a list that was
    // shown before. Called again after a completed upload, after a successful revert and on state
    // 11.
    fun loadFileVersions() {
        mainScope.launch {
            var endpoint: Endpoint
            try {
                endpoint = endpointManager.getEndpoint(endpointId)
            } catch (e: EndpointNotValidException) {
                Logger.errorException("FileVersionsViewModel", "Endpoint not valid", e)
                return@launch
            }
            // The latest version id goes to the task along with the syncpoint.
            val task = getFileVersionListTaskFactory.createTask(endpoint, syncpointId, latestFileVersionId)
            fileVersionsAdapter = when (val result = task.doTask()) {
                is FileVersionsResult.Success -> FileVersionAdapter(
                    context,
                    result.fileVersionList,
                    vfsItem,
                    this@FileVersionsViewModel,
                    dataViewHelper,
                    thumbnailLoader
                )

                // An Empty result is reported to the user with the offline message, not as an
                // empty list.
                FileVersionsResult.Empty -> {
                    view.showError(context.getString(R.string.file_versions_offline_message))
                    null
                }
                FileVersionsResult.Cancelled -> null
                is FileVersionsResult.Error -> {
                    // The error text comes from the endpoint-specific message for the thrown
                    // exception.
                    view.showError(
                        apiRequestHelper.getEndpointErrorMessage(
                            endpointId, result.exception
                        )
                    )
                    null
                }
            }
        }
    }

    // Cancels any revert still running, then builds a new task with this class as its callback.
    // The progress dialog is shown before execute and is dismissed in onError in every branch. If
    // the endpoint lookup throws, the error is only logged, no dialog appears, and revertTask
    // still points at the cancelled task.
    private fun startRevert(version: FileVersion) {
        if (revertTask != null) {
            revertTask?.cancel(true)
        }
        try {
            val endpoint = endpointManager.getEndpoint(endpointId)
            // The parent folder id is derived from the file's virtual path within this endpoint
            // and syncpoint.
            val parentId =
                parentFolderFinder.getFolderId(virtualPath, endpointId, syncpointId)
            revertTask = revertFileToVersionTaskFactory.createRevertTask(
                endpoint, parentId,
                latestFileVersionId, version, this
            )
            progressDialog.showProgress(context.getString(R.string.versions_reverting), true)
            revertTask!!.execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("FileVersionsViewModel", "Endpoint not valid", e)
        }
    }

    // A null intent leaves the earlier values in place. Missing extras give 0 for the ids and null
    // for the path and name.
    fun hasSyncpointAction(intent: Intent?) {
        this.intent = intent
        if (intent != null) {
            endpointId = intent.getIntExtra("ENDPOINT_ID", 0)
            syncpointId = intent.getLongExtra("SYNCPOINT_ID", 0)
            virtualPath = intent.getStringExtra("VIRTUAL_PATH")
            latestFileVersionId = intent.getLongExtra("LATEST_FILE_VERSION_ID", 0)
            fileName = intent.getStringExtra("FILE_NAME")
        }
    }

    // Hands the item and this class's serializer to the inherited folder selection.
    fun exportItem(item: VfsItem) {
        openFolderSelection(item, jsonParser)
    }

    // Real items are deleted as they are, while an access point deletes its root folder, and any
    // other item type is ignored. This class is passed as the FolderContentListener, and its
    // onFolderLoaded dismisses the progress dialog and finishes the screen.
    fun deleteItem(item: VfsItem) {
        if (item is VfsRealItem) {
            view.deleteItem(
                item,
                DeletionType.Normal,
                this,
                RealItemDeleteListener()
            )
        } else if (item is VfsAccessPoint) {
            view.deleteItem(item.rootFolder, DeletionType.Normal, this, AccessPointDeleteListener())
        }
    }

    // A nested, not inner, class, so it keeps an explicit reference to the view model. It is given
    // to the DLP handler in requestRevert. When run, it asks the view for confirmation, and on
    // confirm it starts the revert with the captured version.
    private class ShowRevertConfirmationRunnable(
        private val model: FileVersionsViewModel,
        private val version: FileVersion
    ) :
        Runnable {
        override fun run() {
            model.view.onConfirmed(RevertConfirmListener(this))
        }

        private class RevertConfirmListener(private val runnable: ShowRevertConfirmationRunnable) :
            ConfirmationDialog.ConfirmationCallback {
            override fun onConfirm() {
                runnable.model.startRevert(runnable.version)
            }
        }
    }

    // The cast throws ClassCastException for any item that is not a VfsRealItem. Opens the file's
    // current location with no version id, and an invalid endpoint is silently ignored.
    fun openItem(item: VfsItem) {
        val realItem = item as VfsRealItem
        try {
            fileOpenHelper.openFileWithScanResult(realItem.location, null, 0, null)
        } catch (ignored: EndpointNotValidException) {
        }
    }

    // Shows or hides the inherited progress dialog as the loading state changes.
    override fun onLoadingChanged(show: Boolean) {
        if (show) {
            progressDialog.showProgress(context.getString(R.string.files_and_folders_files_loading), true)
        } else {
            progressDialog.dismiss(true)
        }
    }

    // Items that are not VfsFenbezaFile are ignored. The title is passed as a string resource
    // id, not as text.
    fun openNewsFeed(item: VfsItem) {
        if (item is VfsFenbezaFile) {
            val openNewsFeedIntent = Intent(context, NewsFeedActivity::class.java)
            openNewsFeedIntent.putExtra("NEWS_FEED_ACTIVITY_FILE", item)
            openNewsFeedIntent.putExtra(
                "ACTIVITY_TITLE",
                R.string.newsact_action_bar_label
            )
            view.startActivity(openNewsFeedIntent)
        }
    }

    // Path and mode are ignored, and any folder load reported here closes the screen after
    // dismissing the progress dialog.
    override fun onFolderLoaded(path: String?, mode: LoadFolderContentTask.LoadContentMode?) {
        progressDialog.dismiss(true)
        view.finish()
    }

    // Position 0, the first adapter entry, can never be reverted to, which matches selectVersion.
    // Example: clicking the version at position 2 leads to the DLP check, then confirmation, then
    // startRevert. getAccessPointOrThrow reports failure as EndpointNotValidException, which is
    // caught below and only logged.
    fun requestRevert(version: FileVersion, position: Int) {
        if (position == 0) {
            return
        }
        try {
            val point =
                (accessPointsDatabaseManager.getAccessPointOrThrow(endpointId, syncpointId).accessPoint
                        as? FenbezaAccessPoint)
            // Access points that are not FenbezaAccessPoint skip the DLP check and go straight
            // to confirmation.
            if (point == null) {
                view.onConfirmed(object : ConfirmationDialog.ConfirmationCallback {
                    override fun onConfirm() {
                        startRevert(version)
                    }

                })
                return
            }
            // fileName is asserted non-null here, so a screen started without the FILE_NAME extra
            // throws at this point.
            val target: DlpTarget =
                DlpTarget.FileVersionTarget(fileName!!, version)
            // The handler is built for this access point and file version. It is given the view's
            // activity, a DefaultDlpEvaluator and the confirmation runnable, and what handle
            // returns is run at once.
            fileDownloadDlpReactionFactoryFactory.create(point, target)
                .handle(
                    view.getActivity(),
                    DefaultDlpEvaluator(),
                    true,
                    ShowRevertConfirmationRunnable(this, version)
                )
                .run()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("FileVersionsViewModel", "Endpoint not valid", e)
            return
        }
    }

    // Only positions 1 through count - 1 pass, so position 0 never opens. With a null adapter the
    // range is 1 until 0, which is empty, so nothing opens.
    fun selectVersion(position: Int) {
        if (!(1 until (fileVersionsAdapter?.count ?: 0))
                .contains(position)
        ) {
            return
        }
        // Unlike openItem, this passes the chosen version's id and scan result, and 37 instead of
        // 0 as the third argument.
        selectedVersion = fileVersionsAdapter?.getItem(position)
        fileOpenHelper.openFileWithScanResult(
            vfsItem.location,
            selectedVersion!!.versionId,
            37,
            selectedVersion!!.scanResult
        )
    }

    // Only paused actions matter here, so the other queue callbacks do nothing.
    override fun onActionAdded(action: SynchronizationAction) {}

    override fun onActionStarted(action: SynchronizationAction) {}

    // Reloads only for a Complete UploadFile action on exactly this file, matching endpoint,
    // syncpoint, virtual path and name. An upload with the same name in another folder differs in
    // virtualPath and is ignored.
    override fun onActionPaused(action: SynchronizationAction) {
        if (action.type === Type.UploadFile && action.status === ActionStatus.Complete
            && action.endpointId == endpointId && action.syncpointId == syncpointId
            && action.virtualPath == virtualPath && action.name == fileName
        ) {
            loadFileVersions()
        }
    }

    override fun onActionFailed(action: SynchronizationAction) {}

    override fun onActionChanged(action: SynchronizationAction) {}

    override fun onActionReset(action: SynchronizationAction) {}

    // Serves as the revert task's result callback, and the dialog shown in startRevert is
    // dismissed first. A ConnectException wins over an HTTP error, and when both are null the
    // revert succeeded, so a toast is shown and the list reloads to show the new latest version.
    // The HTTP message uses vfsItem's endpoint id rather than the field.
    override fun onError(e1: ConnectException?, e2: HttpResponseException?) {
        progressDialog.dismiss(true)
        if (e1 != null) {
            view.showError(context.getString(R.string.could_not_revert_file_version_in_offline_mode))
        } else
            if (e2 != null) {
                view.showError(
                    apiRequestHelper.getEndpointErrorMessage(
                        vfsItem.endpointId,
                        e2
                    )
                )
            } else {
                view.showLongToast(R.string.file_version_reverted)
                loadFileVersions()
            }
    }

    // State 11 cancels a running revert and reloads the list, and every other state is ignored.
    override fun onStateChanged(state: Int) {
        when (state) {
            11 -> {
                if (revertTask != null) {
                    revertTask!!.cancel(true)
                }
                loadFileVersions()
            }
        }
    }

    override fun onIdle() {}

    // The adapter supplies the version's position, which requestRevert uses to refuse position 0.
    // With no adapter, nothing happens.
    override fun onRevertClicked(version: FileVersion) {
        fileVersionsAdapter?.let {
            requestRevert(version, it.getPosition(version))
        }
    }

    // Forwards unchanged to the inherited performDelete. AccessPointDeleteListener below does the
    // same, so the two differ only in type.
    inner class RealItemDeleteListener : DeleteRequestListener {
        override fun onDeleteRequested(
            vfsItem: VfsItem,
            deleteType: DeletionType,
            onDeleteTaskFinishedListener: FolderContentListener
        ) {
            performDelete(vfsItem, deleteType, onDeleteTaskFinishedListener)
        }
    }

    inner class AccessPointDeleteListener : DeleteRequestListener {
        override fun onDeleteRequested(
            vfsItem: VfsItem,
            deleteType: DeletionType,
            onDeleteTaskFinishedListener: FolderContentListener
        ) {
            performDelete(vfsItem, deleteType, onDeleteTaskFinishedListener)
        }
    }

    companion object
}

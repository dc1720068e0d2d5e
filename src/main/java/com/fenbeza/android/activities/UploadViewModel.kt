/*
 * Drives the upload queue screen. On resume it binds the coordinator from the actions queue and
 * starts a loop that runs once a second: it refreshes the view list, works out how many files are
 * left and which buttons to show, and rewrites the action bar title. Row actions from the queue
 * adapter go through uploadActionListener. When the item can be opened, play and retry only record
 * lastUserAction and lastUploadFileAction, and the work runs later in onItemChosen. Clear, cancel
 * and retry launch on mainScope, show a progress dialog and do the queue work on bgDispatcher.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.text.format.DateUtils
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.UploadQueueAdapter
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.UploadQueueManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathHelper
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.CalendarPermission
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.cancelChildren
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Passes almost every dependency straight to FenbezaViewModel and keeps as fields only those its
 * own methods use: the context, endpoint and files database managers, actions queue, intent
 * helper, background dispatcher, insights service and calendar permission checker.
 */
class UploadViewModel(
    private val ctx: Context,
    private val endpointManager: EndpointManager,
    logoutManager: LogoutManager,
    logoutMaker: LogoutMaker,
    onlineStateManager: OnlineStateManager,
    policyManager: PolicyManager,
    accessPointsDatabaseManager: AccessPointManager,
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
    private val actionsQueue: ActionsQueue,
    actionsQueueProcessor: ActionsQueueProcessor,
    androidSynchronizationActionFactory: SynchronizationActionFactory,
    passcodeLocker: PasscodeLock,
    passcodeLauncher: PasscodeEnforcer,
    clock: Clock, endpointsToggler: EndpointSwitcher, private val intentHelper: IntentHelper,
    apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
    bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
    vfsItemRemoverFactory: VfsItemRemoverFactory,
    downloadDialogHelperFactory: FragmentDialogControllerFactory,
    fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
    progressDialogHelperFactory: MessagePresenterFactory,  polarisSDK: UploadController,
    mixPanelManager: MixPanelManager, decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory, notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher, mainScope: CoroutineScope, private val bgDispatcher: CoroutineDispatcher,
    private val insightsService: InsightsService,
    private val androidPermissionChecker: CalendarPermission
) :
    FenbezaViewModel<FolderSelectionView>(ctx, endpointManager, logoutManager,
        logoutMaker, onlineStateManager, policyManager, accessPointsDatabaseManager,
        filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
        androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock,
        endpointsToggler, intentHelper, apiRequestHelper, fileOpenHelperFactory,
        bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory,
        fullscreenProgressDialogHelperFactory, progressDialogHelperFactory, polarisSDK,
        mixPanelManager, decryptedStorageFileObserver, svaAuthenticationHelper,
        notificationManager, activityFinisher, mainScope = mainScope) {

  //
  // Public types
  //
  enum class ButtonsTypes {
    TYPE_NONE_NONE,  // OK
    TYPE_NONE_CANCEL, //Cancel
    TYPE_CLEAR_CANCEL, // Clear, Cancel
    TYPE_CLEAR_RETRY // Clear, Retry
  }

  //
  // Private members
  //
  private var uploadLocations = arrayListOf<FileFolderLocation>()
  // Holds an upload whose insight could not be tracked when it was found because calendar
  // permission was missing; runPendingAction tracks it once and then clears it.
  private var pendingUploadAction: AndroidSynchronizationAction.UploadFileAction? = null
  // Records the location already handled by updateActionBarTitle, so the once-a-second loop does
  // not scan and track the same location again on every tick.
  private var lastLocation: FileFolderLocation? = null

  // Handle of the loop started by runUpdatingScreen; that loop never exits by itself, so it stops
  // only when this job or its scope is cancelled.
  private var screenUpdateJob: Job? = null
  // Read by onItemChosen in its PLAY_UPLOAD and RETRY_UPLOAD branches; in this class it is
  // assigned together with those values, and reading it before any assignment throws
  // UninitializedPropertyAccessException.
  private lateinit var lastUploadFileAction: AndroidSynchronizationAction.UploadFileAction


  //
  // Properties
  //
  var actionBarTitle: String by BindableProperty("", 1)
    private set
  // Rewritten on every tick by getUploadingCount and reset to TYPE_NONE_CANCEL by
  // hasSyncpointAction.
  var buttonsTypes: ButtonsTypes by BindableProperty(ButtonsTypes.TYPE_NONE_CANCEL, 2)
    private set
  // Null while the activity is stopped and set back to the queue's coordinator on resume.
  var userUploadList: UploadQueueManager? by BindableProperty(null, 38)
    private set


  //
  // Overrides
  //
  override fun handleBackPressed(): Boolean {
    // Cancels coroutines launched in mainScope, such as the refresh loop or a running clear,
    // cancel or retry, before the base class handles leaving the screen.
    mainScope.cancelChildren()

    return super.handleBackPressed()
  }

  // Activity lifecycle
  override fun onActivityStop() {
    // Drops the bound queue while stopped; onActivityResume binds it again.
    userUploadList = null

    super.onActivityStop()
  }

  override fun dismissDialogs() {
    super.dismissDialogs()
    // Stops the refresh loop together with the dialogs; the next onActivityResume starts a new
    // one.
    screenUpdateJob?.cancel()
  }

  override fun onActivityResume() {
    super.onActivityResume()

    // Bound before the loop starts, so the first refreshList already sees the current coordinator.
    userUploadList = actionsQueue.uploadCoordinator
    runUpdatingScreen()
  }

  private fun runUpdatingScreen() {
    // Runs on mainScope because each iteration calls into the view and writes bindable properties.
    // For example, with 5 actions queued and 2 finished, each tick sets the title for 3 files.
    screenUpdateJob = mainScope.launch {
      while (true) {
        this@UploadViewModel.view.refreshList()

        // Also sets buttonsTypes as a side effect, so the buttons are updated at the same rate as
        // the title.
        val leftInQueueCount = getUploadingCount()
        updateActionBarTitle(leftInQueueCount)

        // The action bar title above is updated once a second, to reflect how many files
        // are left in the upload queue.
        delay(DateUtils.SECOND_IN_MILLIS)
      }
    }
  }

  //
  // Public API
  //
  override fun onItemChosen(item: VfsItem?) {
    // The three upload values are recorded by the listener or by retryUploads when the item can be
    // opened; every other value goes to the base class.
    when (lastUserAction) {
      LastUserAction.PLAY_UPLOAD -> {
        uploadActionListener.onResume(
            lastUploadFileAction)

        // After resuming the single action, every failed upload is requeued as well.
        retryFailedUploads()
      }
      LastUserAction.RETRY_UPLOAD -> {
        uploadActionListener.onRetry(
            lastUploadFileAction)

        retryFailedUploads()
      }
      LastUserAction.RETRY_ALL -> {
        // Runs retryUploads again, which repeats the check for an openable canceled or failed
        // action before it requeues anything.
        retryUploads()
      }
      else -> super.onItemChosen(item)
    }
  }

  // Handed to the queue adapter for row buttons; each callback first checks the action's state and
  // does nothing for actions in other states.
  val uploadActionListener: UploadQueueAdapter.UploadActionListener =
      object : UploadQueueAdapter.UploadActionListener {
        override fun onPause(pauseAction: AndroidSynchronizationAction.UploadFileAction) {
          // Only an action in progress is cancelled; pausing an action in any other state has no
          // effect.
          if (pauseAction.isInProgress) {
            actionsQueue.uploadCoordinator.cancelAction(pauseAction)
          }
        }

        override fun onResume(playAction: AndroidSynchronizationAction.UploadFileAction) {
          // Only pending, waiting or paused actions can be resumed. If the item can be opened now,
          // the resume is deferred to onItemChosen; otherwise the action is moved to the top of the
          // queue right away (retryAction prioritizes a pending, waiting or paused action).
          if (playAction.isPending || playAction.isWaiting || playAction.isPaused) {
            if (isItemOpenable(playAction.endpointId, playAction.syncpointId)) {
              lastUserAction = LastUserAction.PLAY_UPLOAD
              lastUploadFileAction = playAction
            } else {
              actionsQueue.uploadCoordinator.retryAction(playAction)
            }
          }
        }

        // Acts only on Complete actions: if the uploaded item is found in the files database, it
        // opens folder navigation at its path and finishes this screen, otherwise it dismisses the
        // dialog. An EndpointNotValidException thrown while building the intent is swallowed and
        // the screen stays as it is.
        override fun onDismiss(openAction: AndroidSynchronizationAction.UploadFileAction) {
          try {
            if (openAction.status ==
                AndroidSynchronizationAction.ActionStatus.Complete) {
              val intent = determineIntentForUpload(
                  openAction)
              if (intent != null) {
                view.startActivity(intent)
                view.finish()
              } else
                view.dismissDialog()
            }
          } catch (e: EndpointNotValidException) {
            // Ignored
          }
        }

        // Cancels the action only when it is not failed, not complete and not canceled, so only
        // actions that are still active are touched.
        override fun onRemove(action: AndroidSynchronizationAction.UploadFileAction) {
          if (!action.isFailed) {
            if (!action.isComplete) {
              if (!action.isCanceled) {
                actionsQueue.cancelAction(
                    action)
              }
            }
          }
        }

        // Applies only to canceled or failed actions. An openable one is deferred to onItemChosen;
        // any other is queued again at once through queueActionFlagged with the flag set.
        override fun onRetry(retryAction: AndroidSynchronizationAction.UploadFileAction) {
          if (retryAction.isCanceled || retryAction.isFailed) {
            if (isItemOpenable(retryAction.endpointId, retryAction.syncpointId)) {
              lastUserAction = LastUserAction.RETRY_UPLOAD
              lastUploadFileAction = retryAction

            } else {
              actionsQueue.uploadCoordinator.queueActionFlagged(retryAction,
                  true)

            }
          }
        }
      }


  // Splits the virtual path by endpoint type, using FenbezaPath for a Fenbeza endpoint and
  // ConnectorPath for any other, and passes the two parts to findItemByName. Returns a folder
  // navigation intent for the full virtual path when the item exists, otherwise null.
  private fun determineIntentForUpload(
      openAction: AndroidSynchronizationAction.UploadFileAction): Intent? {

    val splitUploadPath = VirtualPathHelper
        .splitPath(openAction.virtualPath,
            if (endpointManager.getEndpointType(openAction.endpointId) == Endpoint.EndpointType.ENDPOINT_FENBEZA) VirtualPathHelper.PathType.FenbezaPath else VirtualPathHelper.PathType.ConnectorPath)

    val item = filesFoldersDatabaseManager
        .findItemByName(openAction.endpointId,
            openAction.syncpointId,
            splitUploadPath[0],
            splitUploadPath[1])

    if (item != null) {
      return intentHelper
          .createFolderNavigationIntent(openAction.endpointId,
              openAction.syncpointId, openAction.virtualPath)
    }

    return null
  }

  // Reads the upload locations from the intent, using an empty list when the extra is missing, so
  // updateActionBarTitle later sees a size of zero rather than a null list.
  fun hasSyncpointAction(intent: Intent) {
    uploadLocations = intent.getParcelableArrayListExtra(
        "EXTRA_UPLOAD_LOCATIONS") ?: arrayListOf()

    //Set the upload count
    actionsQueue.uploadCoordinator.setCount(actionsQueue.uploadCoordinator.completeCount)
    buttonsTypes = ButtonsTypes.TYPE_NONE_CANCEL
  }

  // Drains the canceled or failed actions and the finished ones on the main scope and resets the
  // count to 0. The combined list is handed to requeue on bgDispatcher, and only when it is not
  // empty.
  fun clearUploads() {
    mainScope.launch {
      val actionsToDelete = actionsQueue.uploadCoordinator
          .drainCanceledOrFailed() + actionsQueue.uploadCoordinator.drainFinished()
      actionsQueue.uploadCoordinator.setCount(0)

      withContext(bgDispatcher) {
        if (actionsToDelete.isNotEmpty()) {
          actionsQueue.uploadCoordinator.requeue(actionsToDelete)
        }
      }
    }
  }

  // Starts the queued actions on bgDispatcher, then polls every 300 ms until no restartable
  // canceled action remains. The progress dialog is dismissed only after that loop ends, so it
  // stays up until the condition clears or the coroutine is cancelled.
  fun cancelUploads() {
    mainScope.launch {
      progressDialog.showProgress(ctx.getString(R.string.perform_canceling), false)

      withContext(bgDispatcher) {
        actionsQueue.uploadCoordinator.startQueuedActions()
        while (actionsQueue.uploadCoordinator.hasRestartableCanceled()) {
          delay(300)
        }
      }

      progressDialog.dismiss(true)
    }
  }


  // Tracks the stored action at most once; does nothing when none is stored.
  fun runPendingAction() {
    pendingUploadAction?.apply {
      trackUploadInsight(this)
      pendingUploadAction = null
    }
  }

  // If any canceled or failed action can be opened, only RETRY_ALL is recorded and the requeue
  // waits for onItemChosen. Otherwise all canceled and failed actions are requeued on bgDispatcher
  // behind a progress dialog.
  fun retryUploads() {
    val hasPendingResolutionsAction = actionsQueue
        .uploadCoordinator.canceledOrFailed.firstOrNull {
          isItemOpenable(it.endpointId, it.syncpointId)
        }
    if (hasPendingResolutionsAction == null) {
      mainScope.launch {
        progressDialog.showProgress(ctx.getString(R.string.perform_retrying), false)

        withContext(bgDispatcher) {
          actionsQueue.uploadCoordinator.requeueCanceledAndFailed()
        }

        progressDialog.dismiss(true)
      }
    } else {
      lastUserAction = LastUserAction.RETRY_ALL
    }
  }

  // Unlike retryUploads, requeues only failed uploads and does not first check whether an item can
  // be opened.
  private fun retryFailedUploads() {
    mainScope.launch {
      progressDialog.showProgress(ctx.getString(R.string.perform_retrying), false)

      withContext(bgDispatcher) {
        actionsQueue.uploadCoordinator.requeueFailedUploads()
      }

      progressDialog.dismiss(true)
    }
  }

  fun getUploadingCount(): Int {
    val uploadCoordinator = actionsQueue.uploadCoordinator
    val inQueueCount = uploadCoordinator.size
    val canceledCount = uploadCoordinator.canceledCount
    val failedCount = uploadCoordinator.failedCount
    val finishedCount = uploadCoordinator.finishedCount
    // finishedCount already takes in canceled and failed actions (getFinishedCount counts Complete,
    // Canceled and Failed), so they are not subtracted again.
    val leftInQueueCount = inQueueCount - finishedCount

    // Examples: size 10 with 4 finished, one of them failed, leaves 6, so TYPE_CLEAR_CANCEL; size
    // 4 with 4 finished, one failed, leaves 0, so TYPE_CLEAR_RETRY; size 4 with 4 finished and
    // none failed or canceled, or an empty queue, gives TYPE_NONE_NONE.
    buttonsTypes = if (canceledCount == 0 && failedCount == 0 && leftInQueueCount > 0) {
      ButtonsTypes.TYPE_NONE_CANCEL
    } else if ((canceledCount > 0 || failedCount > 0) && leftInQueueCount > 0) {
      ButtonsTypes.TYPE_CLEAR_CANCEL
    } else if ((canceledCount > 0 || failedCount > 0) && leftInQueueCount == 0) {
      ButtonsTypes.TYPE_CLEAR_RETRY
    } else {
      ButtonsTypes.TYPE_NONE_NONE
    }

    return leftInQueueCount
  }

  fun updateActionBarTitle(uploadingFiles: Int) {
    // The count is both the plural quantity and the format argument; for example, 3 picks the
    // plural form for 3 and inserts 3.
    if (uploadingFiles >= 1) {
      actionBarTitle =
          ctx.resources.getQuantityString(R.plurals.upload_files_action_bar_label,
              uploadingFiles,
              uploadingFiles)
    } else {
      // Set default title
      actionBarTitle = ctx.getString(R.string.upload_action_bar_title)

      // Runs only when exactly one location was passed in and it has not been handled yet. Setting
      // lastLocation on the first match makes later ticks skip the block, but this pass still
      // visits every matching action, and for each one that has not failed it either tracks it or
      // stores it, so the last one stored is kept.
      if (uploadLocations.size == 1 && uploadLocations[0] != lastLocation) {
        val uploadCoordinator = actionsQueue.uploadCoordinator
        for (action in uploadCoordinator.actions) {
          if (action.location == uploadLocations[0]) {
            lastLocation = action.location

            if (!action.isFailed) {
              if (androidPermissionChecker.hasCalendarPermission()) {
                // Permission already granted: track the upload right away
                trackUploadInsight(action)
              } else if (view.isSelectionEnabled()) {
                // Otherwise keep the action until it can be tracked
                pendingUploadAction = action
                // With selection enabled the view shows its empty state; otherwise it shows the
                // folder list.
                view.showEmptyState()
              } else {
                pendingUploadAction = action
                view.showFolderList()
              }
            }
          }
        }

      }
    }
  }

  // Starts the insights service if it is not running, then dispatches a file upload event whose
  // location is built from the action's endpoint, syncpoint, virtual path and name, with null as
  // the third argument.
  fun trackUploadInsight(action: AndroidSynchronizationAction.UploadFileAction) {
    if (!insightsService.isRunning) {
      insightsService.start()
    }

    insightsService.dispatchAppEvent(
        InsightsService.InsightAppEvent.INSIGHTS_APP_EVENT_FILE_UPLOAD,
        FileFolderLocation(action.endpointId, action.syncpointId, null, action.virtualPath, action.name)
    )
  }

  companion object
}

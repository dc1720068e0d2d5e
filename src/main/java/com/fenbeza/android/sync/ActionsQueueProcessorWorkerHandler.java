/*
 * Bound to the looper given at construction, this handler reacts to the lifecycle events of
 * synchronization actions: start, progress, pause and finish. It keeps the shared
 * ActiveActionsGroups in step, adding an action under its action group on start and removing that
 * group on pause or finish, and it forwards each event to the ActionsQueueProcessorListener. On
 * finish it handles the action by priority: unfinished sync actions are saved through the
 * QueueSerializer, canceled user actions on synchronized items are requeued as sync actions, and
 * failed uploads raise notifications or toasts. Every finish then ends by asking the listener to
 * reschedule the group if the queue has a ready action, or by reporting the queue idle when
 * nothing is left active.
 */
package com.fenbeza.android.sync;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.endpoints.SessionConnector;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.ErrorInfo;

import cz.msebera.android.httpclient.HttpStatus;
import cz.msebera.android.httpclient.client.HttpResponseException;

/**
 * Worker handler which receives and processes Queue events
 */
@AutoFactory(allowSubclasses = true)
public class ActionsQueueProcessorWorkerHandler extends AndroidSynchronizationAction.ActionEventHandler {
    /**
     * Shared queue used for readiness checks, dispatching finished actions, removing or
     * re-enqueuing user actions and deleting temporary upload files.
     */
    private final ActionsQueue actionsQueue;
    private final QueueSerializer queueHandler;
    private final ActionsQueueProcessorListener listener;
    private final Context context;
    /**
     * Supplied by the caller, not the injector, so the caller and this handler see the same active
     * groups; entries are keyed by the action's group.
     */
    private final ActiveActionsGroups activeGroups;
    private final AccessPointManager fileSystemHelper;
    private final EndpointManager endpointManager;
    private final InsightNotificationManager notifier;
    private final FilesFoldersDatabaseManager virtualFileSystem;
    private final ApiHelper errorHelper;
    private final FileDeletionScheduler downloadService;

    /**
     * Actions queue processor callback
     */
    interface ActionsQueueProcessorListener {
        /**
         * Notifies the system the Queue has no pending actions
         */
        void onQueueIdle();

        /**
         * Marks the given group as ready for processing
         *
         * @param priority    The priority group
         * @param actionGroup The action group
         */
        void rescheduleGroup(AndroidSynchronizationAction.Priority priority, AndroidSynchronizationAction.Type.ActionGroup actionGroup);

        /**
         * Callback to notify the progress of an action
         *
         * @param action An action in progress
         */
        void scheduleAction(SynchronizationAction action);

        /**
         * Called from onPending after the action's group has been removed from the active groups.
         */
        void removeAction(SynchronizationAction action);

        /**
         * Callback to notify the start of  a new action
         *
         * @param action Executing action
         */
        void dispatchAction(SynchronizationAction action);

        /**
         * Callback to notify the completion of a action
         *
         * @param action A finished action
         */
        void finishAction(SynchronizationAction action);
    }

    /**
     * Creates a worker handler
     *
     * @param looper           Looper from looper thread
     * @param activeGroups     Map with active queue
     * @param listener         Command queue processor callback
     * @param context          The application context
     * @param actionsQueue     Instance of actions queue
     * @param queueHandler     Instance of queue handler
     * @param fileSystemHelper Instance of file system helper
     */

    public ActionsQueueProcessorWorkerHandler(
            Looper looper,
            ActiveActionsGroups activeGroups,
            ActionsQueueProcessorListener listener,
            @Provided Context context,
            @Provided ActionsQueue actionsQueue,
            @Provided QueueSerializer queueHandler,
            @Provided AccessPointManager fileSystemHelper,
            @Provided EndpointManager endpointManager,
            @Provided InsightNotificationManager notifier,
            @Provided FilesFoldersDatabaseManager virtualFileSystem,
            @Provided ApiHelper errorHelper,
            @Provided FileDeletionScheduler downloadService) {
        // Binds the handler to the given looper, so its event callbacks are processed on that
        // looper's thread.
        super(looper);
        this.context = context;
        this.activeGroups = activeGroups;
        this.actionsQueue = actionsQueue;
        this.queueHandler = queueHandler;
        this.listener = listener;
        this.fileSystemHelper = fileSystemHelper;
        this.endpointManager = endpointManager;
        this.notifier = notifier;
        this.virtualFileSystem = virtualFileSystem;
        this.errorHelper = errorHelper;
        this.downloadService = downloadService;
    }

    /**
     * Callback to be notified when the handler starts processing
     *
     * @param action The action started
     */
    @Override
    public void onStarted(SynchronizationAction action) {
        // The action is recorded under its group before the listener hears of it, so onPending and
        // onFinished can later remove it by the same group key.
        activeGroups.put(action.getType().getActionGroup(), action);
        listener.dispatchAction(action);
    }

    /**
     * Callback to be notified when the handler processes a action
     * (upload or download) and reports progress
     *
     * @param action The action receiving a update
     */
    @Override
    public void onProgress(SynchronizationAction action) {
        // Progress updates are forwarded to the listener as scheduleAction.
        listener.scheduleAction(action);
    }

    /**
     * Immediately callback  when the handler pauses
     *
     * @param action               The action pending
     * @param wasLastFailedRequest A boolean to flag if it was the last failed request
     */
    @Override
    public void onPending(SynchronizationAction action, boolean wasLastFailedRequest) {
        // The group is freed first, so the idle check below does not count the paused action as
        // active.
        activeGroups.remove(action.getType().getActionGroup());
        listener.removeAction(action);
        // When another action is ready, the group is rescheduled only if this pause came from the
        // last failed request; otherwise nothing is rescheduled here and the ready action is left
        // to other callers.
        if (actionsQueue.hasReadyAction()) {
            if (wasLastFailedRequest) {
                listener.rescheduleGroup(action.getPriority(), action.getType().getActionGroup());
            }
        } else {
            // Idle is reported only when no action is ready and getActiveAction(null) finds no
            // active action.
            if (activeGroups.getActiveAction(null) == null) {
                listener.onQueueIdle();
            }
        }
    }

    /**
     * Immediately callback when the handler finishes an action
     *
     * @param action    The action finishing
     * @param exception Exception with the finishing reason reason
     */
    @Override
    public void onFinished(SynchronizationAction action, Throwable exception) {
        // Remove the action's group from the active groups
        activeGroups.remove(action.getType().getActionGroup());
        // Only SyncAction and UserAction get per-priority handling; any other priority goes
        // straight to the reschedule-or-idle step at the end.
        switch (action.getPriority()) {
            case SyncAction:
                // Any status other than Complete or Canceled, for example Failed, is saved for a
                // later retry; completed or canceled sync actions are dispatched and their
                // temporary upload file is deleted.
                if (action.getStatus() != AndroidSynchronizationAction.ActionStatus.Complete && action.getStatus() != AndroidSynchronizationAction.ActionStatus.Canceled) {
                    // Unfinished action is handed to the queue serializer
                    queueHandler.save(action);
                } else {
                    actionsQueue.dispatchByPriority(action);
                    actionsQueue.deleteTempUploadFile(action);
                }

                try {
                    // Runs whatever the status: a download whose sync point has sync enabled
                    // passes its local file to the deletion scheduler. An invalid endpoint is only
                    // logged, and the finish flow continues.
                    if (action.getType() == AndroidSynchronizationAction.Type.DownloadFile &&
                            fileSystemHelper.isSyncEnabled(action.getEndpointId(), action.getSyncpointId(), action.getSynchronizationSettings())) {
                        downloadService.onFileSaved(action.getEndpointId(), fileSystemHelper.getAccessPointFile(
                                action.getEndpointId(),
                                action.getSyncpointId(),
                                action.getVirtualPath(),
                                action.getName()), action.getSyncpointId());
                    }
                } catch (EndpointNotValidException e) {
                    Logger.warning("ActionsQueueProcessorWorkerHandler", "Sync action failed. " + e.getMessage());

                }
                break;

            case UserAction:
                // Only Canceled is acted on in this branch; a user action in any other unfinished
                // status is neither dispatched nor cleaned up here.
                if (action.getStatus() != AndroidSynchronizationAction.ActionStatus.Complete && action.getStatus() != AndroidSynchronizationAction.ActionStatus.Failed) {
                    if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.Canceled) {
                        // Look up the local item to check whether it is synchronized
                        VfsRealItem file = null;
                        // An empty name skips the lookup, so file stays null and the action falls
                        // to the plain removal branch below.
                        if (!action.getName().equals("")) {
                            try {
                                file = virtualFileSystem.findItemByPath(action.getEndpointId(), action.getSyncpointId(), action.getVirtualPath(), action.getName());
                            } catch (EndpointNotValidException e) {
                                Logger.warningException("ActionsQueueProcessorWorkerHandler", "User action failed. " + e.getMessage(), e);
                            }
                        }
                        // Its sync enabled we should add the action to be
                        // re-queued inside  the sync action priority
                        if (action.getSynchronizationSettings() != null && file != null && !file.isExcludedFromSynchronization()) {
                            // A canceled user action whose item has sync settings, exists and is
                            // not excluded becomes a sync action: its priority is changed before
                            // enqueue so it lands in the sync priority.
                            action.setPriority(AndroidSynchronizationAction.Priority.SyncAction);
                            action.reset();
                            // It is re-enqueued only if it was actually removed from the user
                            // actions, so the same action is not queued twice.
                            if (actionsQueue.removeUserAction(action)) {
                                try {
                                    actionsQueue.enqueue(action);
                                } catch (EndpointNotValidException e) {
                                    Logger.warning("ActionsQueueProcessorWorkerHandler", "Sync action failed. " + e.getMessage());
                                }
                            }
                        } else {
                            // The action is dropped. Its temporary file is kept for uploads and
                            // deleted for every other type.
                            actionsQueue.removeUserAction(action);
                            if (action.getType() != AndroidSynchronizationAction.Type.UploadFile) {
                                actionsQueue.deleteTempUploadFile(action);
                            }
                        }
                    }
                } else {
                    // Only failed uploads get a user-facing message; a Complete action skips
                    // straight to dispatch.
                    if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.Failed &&
                            action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                        try {
                            // The endpoint is fetched first; if it is invalid, the exception skips
                            // every message below and is only logged, but dispatch still runs.
                            Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
                            // For 402 the message that ApiHelper builds for the endpoint is
                            // compared with the localized payment-required text, and the quota
                            // notification appears only when they match.
                            if (action.getFailureStatusCode() == HttpStatus.SC_PAYMENT_REQUIRED) {
                                String networkErrorMessage = errorHelper.getEndpointErrorMessage(
                                        action.getEndpointId(),
                                        new HttpResponseException(action.getFailureStatusCode(), action.getFailureDescription()));
                                if (networkErrorMessage.equals(context.getString(R.string.network_error_message_user_402_payment_required))) {
                                    String text = context.getString(R.string.settings_quota_exceed_message);
                                    String title = context.getString(R.string.settings_quota_exceed_notification_title);
                                    notifier.showSyncCompletedNotification(title, title, text);
                                }
                            } else if (action instanceof AndroidSynchronizationAction.UploadRanFileAction &&
                                    action.getFailureStatusCode() == HttpStatus.SC_INTERNAL_SERVER_ERROR &&
                                    ((SessionConnector) endpoint.getSession()).getConnector().isSharePointType()) {
                                // Shown only for an UploadRanFileAction failing with 500 on an
                                // endpoint whose connector is a SharePoint one (check-out).
                                Toast.makeText(context, context.getResources().getString(R.string.checkout_by_another_user_already), Toast.LENGTH_LONG).show();
                            } else if (action instanceof AndroidSynchronizationAction.UploadRanFileAction && action.getFailureStatusCode() == HttpStatus.SC_FORBIDDEN) {

                                // Chosen from the server's additional error info: exceeding the
                                // maximum file size, the storage quota, or a generic message when
                                // the info is null or names another error.
                                String uploadIsForbidden;
                                ErrorInfo errorInfo = ((AndroidSynchronizationAction.UploadRanFileAction) action).getAdditionalFailureInfo();

                                if (errorInfo != null && errorInfo.isError("EXCEEDS_MAX_FILE_SIZE")) {
                                    uploadIsForbidden = context.getResources().getString(R.string.upload_is_forbidden_exceed_maximum_file_size);
                                } else if (errorInfo != null && errorInfo.isError("STORAGEQUOTA_LIMIT_EXCEEDED")) {
                                    uploadIsForbidden = context.getResources().getString(R.string.upload_is_forbidden_exceed_storagequota_limit);
                                } else {
                                    uploadIsForbidden = context.getResources().getString(R.string.upload_is_forbidden);
                                }

                                Toast.makeText(context, uploadIsForbidden, Toast.LENGTH_LONG).show();
                            } else if (action instanceof AndroidSynchronizationAction.UploadRanFileAction && action.getFailureStatusCode() == HttpStatus.SC_NOT_FOUND) {
                                // A 404 on an UploadRanFileAction shows a resource-not-found
                                // toast.
                                Toast.makeText(context, context.getResources().getString(R.string.resource_not_found), Toast.LENGTH_LONG).show();

                            } else if (exception != null && exception.getMessage() != null) {
                                // Failures matching none of the cases above are only logged, and
                                // only when the exception carries a message.
                                Logger.errorException("ActionsQueueProcessorWorkerHandler", "User action failed. " + exception.getMessage(), exception);
                            }
                        } catch (EndpointNotValidException e) {
                            Logger.warningException("ActionsQueueProcessorWorkerHandler", "User action failed. " + e.getMessage(), e);
                        }
                    }

                    // Both Complete and Failed user actions are dispatched.
                    actionsQueue.dispatchByPriority(action);

                    // The temporary file is deleted when the action completed or is not an upload,
                    // so a failed UploadFile keeps it and a failed DownloadFile loses it.
                    if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.Complete ||
                            action.getType() != AndroidSynchronizationAction.Type.UploadFile) {
                        actionsQueue.deleteTempUploadFile(action);
                    }
                }
                break;
        }

        // Runs after every priority branch. A ready action leads to rescheduling the finished
        // action's group before finishAction.
        if (actionsQueue.hasReadyAction()) {
            listener.rescheduleGroup(action.getPriority(), action.getType().getActionGroup());
            listener.finishAction(action);
        } else {
            // With nothing ready, an empty queue is cleared completely before the listener is told
            // the action finished.
            if (actionsQueue.isEmpty()) {
                actionsQueue.clearAll();
            }

            listener.finishAction(action);

            // Idle is reported after finishAction, and only if no action is still active.
            if (activeGroups.getActiveAction(null) == null) {
                listener.onQueueIdle();
            }
        }
    }
}

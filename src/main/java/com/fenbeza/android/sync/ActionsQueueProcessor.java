/*
 * Runs the synchronization action queue. It reacts to queue changes, sync status changes, logout
 * and access-point removal, decides which actions may run, and launches actions per action group.
 * Every trigger funnels into processQueue, which re-checks running and ready actions and posts
 * launch requests through dispatchLaunch to one worker handler thread. On that thread,
 * launchNextAction picks and executes the next action. start must run before any launch happens,
 * because dispatchLaunch drops requests while no handler exists, and onLogoutComplete tears the
 * thread down and empties the queues.
 */
package com.fenbeza.android.sync;

import android.os.HandlerThread;

import com.fenbeza.android.NotInitializedException;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.auth.logout.LogoutCallback;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.AccessPointDiff;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.callbacks.FileSystemCallback;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.sync.interfaces.SynchronizationStatusListener;
import com.fenbeza.android.utils.ThreadPriorityRunnable;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Implements four callback interfaces so one instance can be registered with the queue, the sync
 * manager, the authentication manager and the access-point manager; start makes those
 * registrations and unregisterListeners undoes them.
 */
public class ActionsQueueProcessor implements ActionsQueue.ActionsQueueListener, SynchronizationStatusListener, LogoutCallback, FileSystemCallback {
    private final SyncOptionsHolder connectionMonitor;
    private final ActiveActionsGroups activeGroups;
    /**
     * Not final because it is created on the first start and set to null on logout; while it is
     * null, dispatchLaunch drops every request.
     */
    private ActionsQueueProcessorWorkerHandler queueHandler;
    /**
     * Every use goes through dagger.Lazy.get, so the sync manager is only obtained when a method
     * first needs it.
     */
    private final dagger.Lazy<SynchronizationManager> syncManagerProvider;
    /**
     * CopyOnWriteArraySet lets listeners be added or removed while a notify loop is running, since
     * each loop walks a snapshot, and it ignores a listener that is already present.
     */
    private final Set<Listener> listeners;
    private final VfsDatabaseRepository vfsNotifier;
    private final AccessPointSyncManager vfsManager;
    private final ActionsQueue actionsQueue;
    private final AuthenticationManager authManager;
    private final ThreadPriorityRunnable.PriorityThreadFactory threadFactory;
    private final ActionsQueueProcessorWorkerHandlerFactory queueFactory;
    private final EndpointManager endpointManager;

    public ActionsQueueProcessor(SyncOptionsHolder connectionMonitor, dagger.Lazy<SynchronizationManager> syncManagerProvider, AccessPointSyncManager accessPointSyncManager, VfsDatabaseRepository notifier, ActionsQueue actionsQueue, AuthenticationManager authManager, EndpointManager endpointManager, ThreadPriorityRunnable.PriorityThreadFactory priorityThreadFactory, ActionsQueueProcessorWorkerHandlerFactory actionsQueueProcessorWorkerHandlerFactory) {
        this.connectionMonitor = connectionMonitor;
        this.syncManagerProvider = syncManagerProvider;
        this.vfsManager = accessPointSyncManager;
        this.vfsNotifier = notifier;
        this.actionsQueue = actionsQueue;
        this.authManager = authManager;
        this.endpointManager = endpointManager;
        this.threadFactory = priorityThreadFactory;
        this.queueFactory = actionsQueueProcessorWorkerHandlerFactory;
        // Passed to the worker handler in start; getActiveAction and getProgress read from it.
        this.activeGroups = new ActiveActionsGroups();
        this.listeners = new CopyOnWriteArraySet<Listener>();
        // Every instance starts with one logging listener already registered.
        addListener(new QueueProcessorListenerLogger());
    }

    private void notifyIdle() {
        for (final Listener listener : this.listeners) {
            if (listener != null) {
                listener.onIdle();
            }
        }
    }

    /**
     * Iterates the set as ActionsQueueListener, the supertype of Listener, and forwards the change
     * to each listener as onActionAdded.
     */
    private void notifyActionChanged(final SynchronizationAction action) {
        for (ActionsQueue.ActionsQueueListener listener : this.listeners) {
            if (listener != null) {
                listener.onActionAdded(action);
            }
        }
    }

    /**
     * Only pending actions that canRun currently allows are reset; the others are left as they are
     * and keep waiting.
     */
    private void resetPendingActions() {
        for (final SynchronizationAction action : actionsQueue.getPendingActions()) {
            if (!canRun(action)) {
                continue;
            }
            action.reset();
        }
    }

    /**
     * Undoes each registration made in start; typed null casts pick the setEventHandler and
     * setListener overloads to clear.
     */
    private void unregisterListeners() {
        actionsQueue.setEventHandler((AndroidSynchronizationAction.ActionEventHandler) null);
        this.syncManagerProvider.get().removeStatusListener(this);
        this.authManager.removeLogoutListener(this);
        actionsQueue.setListener((ActionsQueue.ActionsQueueListener) null);
        vfsManager.removeListener(this);
    }

    private void notifyActionReset(final SynchronizationAction action) {
        for (final Listener listener : this.listeners) {
            if (listener != null) {
                listener.onActionReset(action);
            }
        }
    }

    private void notifyActionStarted(final SynchronizationAction action) {
        for (final Listener listener : this.listeners) {
            if (listener != null) {
                listener.onActionStarted(action);
            }
        }
    }

    private void notifyActionFailed(final SynchronizationAction action) {
        for (final Listener listener : this.listeners) {
            if (listener != null) {
                listener.onActionFailed(action);
            }
        }
    }

    /**
     * The restore runs on its own named thread, off the caller's thread, and processQueue runs
     * only after restoreQueue returns, so the restored actions are seen in that pass.
     */
    public void restoreQueue() {
        this.threadFactory.newNamedThread(() -> {
            ActionsQueueProcessor.this.actionsQueue.restoreQueue();
            ActionsQueueProcessor.this.processQueue();
        }, "Queue restore thread").start();
    }

    /**
     * Calling this again reuses the existing handler and thread but repeats every listener
     * registration below.
     */
    public void start() {
        if (this.queueHandler == null) {
            // A single dedicated looper thread; the handler built on its looper receives every
            // launch request posted by dispatchLaunch.
            final HandlerThread handlerThread = new HandlerThread("ActionsQueueThread");
            handlerThread.start();
            this.queueHandler = this.queueFactory.create(handlerThread.getLooper(), this.activeGroups, new QueueCallbacks());
        }
        this.actionsQueue.setEventHandler(this.queueHandler);
        this.syncManagerProvider.get().addStatusListener(this);
        this.authManager.addLogoutListener(this, true);
        this.actionsQueue.setListener(this);
        this.vfsManager.addListener(this);
    }

    @Override
    public void onFinished() {
        // A finish notification simply starts another queue pass.
        processQueue();
    }

    /**
     * Launches are posted rather than run inline, so every launchNextAction call runs one after
     * another on ActionsQueueThread. Requests made while there is no handler, before start or
     * after logout, are dropped silently.
     */
    private void dispatchLaunch(final AndroidSynchronizationAction.Priority priority, final AndroidSynchronizationAction.Type.ActionGroup group) {
        if (this.queueHandler != null) {
            this.queueHandler.post(() -> launchNextAction(priority, group));
        }
    }

    /**
     * Checks run in order. Local action types always pass. Otherwise the action is refused when
     * isMetered returns false or when it needs user authorization. A UserAction-priority action
     * then passes without asking the sync manager, and anything else needs canSyncNow and then
     * canSynchronize. Example: a non-local UserAction with isMetered true and no authorization
     * needed returns true at the priority check.
     */
    private boolean canRun(SynchronizationAction action) {
        if (action.getType().isLocal()) {
            return true;
        }
        if (!connectionMonitor.isMetered()) {
            return false;
        }
        if (action.isUserAuthorizationRequired()) {
            return false;
        }
        if (action.getPriority() == AndroidSynchronizationAction.Priority.UserAction) {
            return true;
        }
        if (!this.syncManagerProvider.get().canSyncNow()) {
            return false;
        }
        return syncManagerProvider.get().canSynchronize(action);
    }

    /**
     * Runs on whichever thread delivered the trigger; only the launch itself moves to the worker
     * thread through dispatchLaunch.
     */
    private void processQueue() {
        SynchronizationAction userAction;
        SynchronizationAction syncAction;
        // Pending actions are reset only while the sync manager says syncing is allowed now.
        if (syncManagerProvider.get().canSyncNow()) {
            this.resetPendingActions();
        }
        // An in-progress action that canRun now refuses is put back to pending, and a launch is
        // posted for its priority and group so the worker can choose again.
        SynchronizationAction inProgressFirstGroup = actionsQueue.findInProgressAction(AndroidSynchronizationAction.Type.ActionGroup.First);
        if (inProgressFirstGroup != null && !this.canRun(inProgressFirstGroup)) {
            inProgressFirstGroup.setPending();
            this.dispatchLaunch(inProgressFirstGroup.getPriority(), inProgressFirstGroup.getType().getActionGroup());
        }
        SynchronizationAction inProgressSecondGroup = actionsQueue.findInProgressAction(AndroidSynchronizationAction.Type.ActionGroup.Second);
        if (inProgressSecondGroup != null && !this.canRun(inProgressSecondGroup)) {
            inProgressSecondGroup.setPending();
            this.dispatchLaunch(inProgressSecondGroup.getPriority(), inProgressSecondGroup.getType().getActionGroup());
        }
        // If at least one group has nothing in progress, one ready sync action and one ready user
        // action are looked up across all groups (null argument), and a launch is posted for each
        // one found. Only when both groups are busy is idle reported, and only if the queue has no
        // ready action.
        if (inProgressFirstGroup == null || inProgressSecondGroup == null) {
            syncAction = actionsQueue.takeReadySyncAction(null);
            if (syncAction != null) {
                this.dispatchLaunch(syncAction.getPriority(), syncAction.getType().getActionGroup());
            }
            userAction = actionsQueue.takeReadyUserAction(null);
            if (userAction != null) {
                this.dispatchLaunch(userAction.getPriority(), userAction.getType().getActionGroup());
            }
        } else {
            if (!actionsQueue.hasReadyAction()) {
                notifyIdle();
            }
        }
        // A disabled sync manager reports idle on every pass regardless of the branch above, so
        // listeners can get onIdle twice in one pass.
        if (syncManagerProvider.get().getStatus() == SynchronizationManager.SynchronizationStatus.Disabled) {
            notifyIdle();
        }
    }

    @Override
    public void onActionChanged(SynchronizationAction action) {
        processQueue();
    }


    /**
     * Runs on the worker thread. Returns at once while the endpoint manager is not ready, and the
     * request is not kept, so a later trigger has to post it again.
     */
    private void launchNextAction(AndroidSynchronizationAction.Priority priority, AndroidSynchronizationAction.Type.ActionGroup actionGroup) {
        Logger.debug("ActionsQueueProcessor", String.format("Launching next action. Priority: %s, Action group: %s", priority, actionGroup));
        if (!this.endpointManager.isReady()) {
            return;
        }
        SynchronizationAction inProgressAction = actionsQueue.findInProgressAction(actionGroup);
        switch (priority) {
            case UserAction:
                // A user action pauses a running sync action of the same group
                if (inProgressAction == null || inProgressAction.getPriority() != AndroidSynchronizationAction.Priority.UserAction) {
                    SynchronizationAction userAction = actionsQueue.takeReadyUserAction(actionGroup);
                    boolean launched = false;
                    // Takes ready user actions one at a time. Those canRun refuses go back to
                    // pending, and the first runnable one is executed and ends the loop through
                    // the break, even when execute threw IllegalStateException.
                    for (; userAction != null; userAction = actionsQueue.takeReadyUserAction(actionGroup)) {
                        // The worker handler is registered on every taken action before the canRun
                        // check, so actions set back to pending are registered too.
                        userAction.registerListener(queueHandler);
                        if (!canRun(userAction)) {
                            userAction.setPending();
                        } else {
                            if (inProgressAction != null) {
                                inProgressAction.pause();
                            }
                            try {
                                Logger.debug("ActionsQueueProcessor", "Start executing a user action: " + userAction.getName());
                                userAction.execute();
                                launched = true;
                            } catch (IllegalStateException ex) {
                                if (userAction instanceof AndroidSynchronizationAction) {
                                    ((AndroidSynchronizationAction) userAction).finishWithFailure(ex);
                                    actionsQueue.dispatchByPriority(userAction);
                                }
                                Logger.warningException("ActionsQueueProcessor", "Error during processing AndroidSynchronizationAction", ex);
                            } catch (Exception ex) {
                                if (userAction instanceof AndroidSynchronizationAction) {
                                    ((AndroidSynchronizationAction) userAction).finishWithFailure(ex);
                                }
                                throw new RuntimeException(ex);
                            }
                            break;
                        }
                    }
                    // When no user action started, the same call falls through to a sync-action
                    // launch for this group, after resetting pending actions if syncing is
                    // allowed.
                    if (!launched) {
                        if (this.syncManagerProvider.get().canSyncNow()) {
                            this.resetPendingActions();
                        }
                        this.launchNextAction(AndroidSynchronizationAction.Priority.SyncAction, actionGroup);
                    }
                } else {
                    Logger.debug("ActionsQueueProcessor", "A user action is still executing: " + inProgressAction.getName());
                    return;
                }
                break;
            case SyncAction:
                // Sync actions never preempt: an in-progress action of either priority in this
                // group stops the launch.
                if (inProgressAction != null) {
                    Logger.debug("ActionsQueueProcessor", "Action is still executing: " + inProgressAction.getName());
                    return;
                }
                for (SynchronizationAction syncAction = actionsQueue.takeReadySyncAction(actionGroup); syncAction != null; syncAction = actionsQueue.takeReadySyncAction(actionGroup)) {
                    syncAction.registerListener(queueHandler);
                    if (!canRun(syncAction)) {
                        syncAction.setPending();
                    } else {
                        try {
                            Logger.debug("ActionsQueueProcessor", "Start executing an action: " + syncAction.getName());
                            syncAction.execute();
                        } catch (NotInitializedException e) {
                            Logger.errorException("ActionsQueueProcessor", "Error during processing updateSyncNotification()", e);
                            throw e;
                        } catch (IllegalStateException ex) {
                            if (syncAction instanceof AndroidSynchronizationAction) {
                                ((AndroidSynchronizationAction) syncAction).finishWithFailure(ex);
                                actionsQueue.dispatchByPriority(syncAction);
                            }
                            Logger.warningException("ActionsQueueProcessor", "Error during processing AndroidSynchronizationAction", ex);
                        } catch (Exception ex) {
                            if (syncAction instanceof AndroidSynchronizationAction) {
                                ((AndroidSynchronizationAction) syncAction).finishWithFailure(ex);
                            }
                            throw new RuntimeException(ex);
                        }
                        break;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActionAdded(SynchronizationAction action) {
        notifyActionChanged(action);
        this.dispatchLaunch(action.getPriority(), action.getType().getActionGroup());
    }

    public void removeListener(Listener listener) {
        this.listeners.remove(listener);
    }

    private void notifyActionPaused(SynchronizationAction action) {
        for (final Listener listener : this.listeners) {
            if (listener != null) {
                listener.onActionPaused(action);
            }
        }
    }

    /**
     * Reads from the active-groups object shared with the worker handler.
     */
    public SynchronizationAction getActiveAction(AndroidSynchronizationAction.Type.ActionGroup actionGroup) {
        return activeGroups.getActiveAction(actionGroup);
    }

    /**
     * Order matters here. Listeners are detached first so queue changes during cleanup trigger no
     * new passes. Then the queues are emptied and the looper is stopped, and quit discards its
     * pending messages. Setting queueHandler to null makes later dispatchLaunch calls no-ops and
     * lets a following start create a fresh thread.
     */
    @Override
    public void onLogoutComplete() {
        unregisterListeners();
        this.actionsQueue.clearAll();
        this.actionsQueue.getUploadCoordinator().clear();
        this.vfsNotifier.clearFoldersCache();
        // Requires that start has run, because queueHandler is dereferenced here; quit stops the
        // looper from taking further messages.
        this.queueHandler.getLooper().quit();
        // quit does not stop a message already running, so the looper thread is also interrupted.
        this.queueHandler.getLooper().getThread().interrupt();
        this.queueHandler = null;
    }

    public long getProgress() {
        return this.activeGroups.getActiveActionsProgress();
    }

    public void addListener(Listener listener) {
        this.listeners.add(listener);
    }

    @Override
    public void onStatusChanged(SynchronizationManager.SynchronizationStatus status) {
        // Only these four statuses trigger a pass; any other status is ignored, since the switch
        // has no default.
        switch (status) {
            case FullySynchronized:
            case Disabled:
            case Paused:
            case InProgress:
                processQueue();
        }
    }

    public void refreshQueue() {
        // Uploads are resumed before the pass, so the pass sees the queue in its resumed state.
        this.actionsQueue.resumeUploads();
        this.processQueue();
    }

    @Override
    public void onFileEntry(AccessPointDiff diff) {
        // Only removed access points are handled. For each, queued location entries, item actions
        // and upload-coordinator items under its root folder are dropped. The path type is
        // FenbezaPath for VfsFenbezaAccessPoint instances and ConnectorPath for every other kind.
        for (final VfsAccessPoint ap : diff.getRemoved()) {
            final com.fenbeza.android.sync.filesystem.models.VfsRealItem root = ap.getRootFolder();
            this.actionsQueue.removeLocation(root.getEndpointId(), root.getAccessPointId(), root.getVirtualPath(), root.getName(),
                    ap instanceof com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
                            ? com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.FenbezaPath
                            : com.fenbeza.android.sync.filesystem.VirtualPathHelper.PathType.ConnectorPath);
            this.actionsQueue.removeItemActions(ap.getRootFolder());
            this.actionsQueue.getUploadCoordinator().removeItemsInFolder(ap.getRootFolder());
        }
    }

    /**
     * Extends the queue listener, so the same set also receives onActionAdded through
     * notifyActionChanged.
     */
    public interface Listener extends ActionsQueue.ActionsQueueListener {

        void onActionStarted(final SynchronizationAction action);

        void onActionFailed(final SynchronizationAction action);

        void onActionPaused(final SynchronizationAction action);

        void onActionReset(final SynchronizationAction action);

        void onIdle();

    }

    /**
     * Forwards worker-handler callbacks to the listener set: onQueueIdle goes to onIdle,
     * removeAction to onActionReset, dispatchAction to onActionFailed, finishAction to
     * onActionPaused and scheduleAction to onActionStarted.
     */
    private class QueueCallbacks implements ActionsQueueProcessorWorkerHandler.ActionsQueueProcessorListener {

        @Override
        public void onQueueIdle() {
            notifyIdle();
        }

        @Override
        public void removeAction(SynchronizationAction action) {
            notifyActionReset(action);
        }

        @Override
        public void dispatchAction(SynchronizationAction action) {
            notifyActionFailed(action);
        }

        @Override
        public void finishAction(SynchronizationAction action) {
            notifyActionPaused(action);
        }

        @Override
        public void scheduleAction(SynchronizationAction action) {
            notifyActionStarted(action);
        }

        @Override
        public void rescheduleGroup(AndroidSynchronizationAction.Priority p, AndroidSynchronizationAction.Type.ActionGroup g) {
            // Lets the worker ask for another launch; because it goes through dispatchLaunch, the
            // request is dropped once logout has cleared the handler.
            dispatchLaunch(p, g);
        }

    }

}

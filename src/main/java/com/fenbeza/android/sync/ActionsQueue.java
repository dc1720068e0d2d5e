/*
 * Keeps two queues of synchronization actions behind one lock: an ordered list of user actions and
 * a sorted list of sync actions, with entries persisted through QueueSerializer and bytes and
 * completions counted in two SyncProgressTracker instances. Sync actions arrive through enqueue or
 * enqueueSyncActions, and user actions through enqueueAction; both paths first look for an equal
 * or similar queued action. The take methods hand out a ready action whose endpoint session is
 * valid. Removal goes through dispatchByPriority, which picks the queue by priority. Uploads are
 * also given to UploadQueueManager, and restoreQueue needs an empty sync queue.
 */
package com.fenbeza.android.sync;

import android.database.Cursor;
import android.net.Uri;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointNotValidException;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.VfsRanFolder;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPAccessPoint;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile;
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFolder;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile;
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.SortedList;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

import dagger.Lazy;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActionsQueue {
    private static final String TAG = "ActionsQueue";
    /**
     * Backing store for queued actions. Rows are read back by restoreQueue as serialized objects,
     * and the store also holds a per-item etag that the user upload path overwrites and restores.
     */
    private final QueueSerializer actionsStore;
    /**
     * Position matters: index 0 is the first entry scanned by takeReadyUserAction and
     * findPendingAction, and prioritizeAction and deprioritizeAction reorder the list to change
     * which action is picked next.
     */
    private final List<SynchronizationAction> userActions = new ArrayList<SynchronizationAction>();
    /**
     * Lookups here compare only the entries around findPositionToInsert, and folder scans walk
     * forward from a folder's insertion point. They rely on the sort order keeping actions for the
     * same item, and for one folder's contents, next to each other.
     */
    private final SortedList<SynchronizationAction> syncActions = new SortedList<SynchronizationAction>();
    /**
     * Guards both lists. Java monitors are reentrant, so a method holding it can call
     * dispatchByPriority, removeSyncAction or enqueueAction, which take it again.
     */
    private final Object lock = new Object();
    /**
     * Per-queue counters: actions are added when queued and marked completed when removed, which
     * feeds getBytesPending, getBytesTotal and getTrackedCount.
     */
    private final SyncProgressTracker syncStats = new SyncProgressTracker();
    private final SyncProgressTracker userStats = new SyncProgressTracker();
    /**
     * Built with a reference to this queue so it can call back into it.
     */
    private final UploadQueueManager uploadCoordinator;
    /**
     * Registered as an extra listener on every user upload action in addUserAction. It stays null
     * until setEventHandler is called.
     */
    private AndroidSynchronizationAction.ActionEventHandler eventHandler;
    /**
     * Single observer. setListener replaces it, and the notify methods skip the call when it is
     * null.
     */
    private ActionsQueueListener listener = null;
    private EndpointManager endpointManager;
    private VfsDatabaseRepository fileStore;
    private Lazy<SynchronizationManager> syncManagerProvider;
    private LocalFileManager folderTracker;

    /**
     * Only stores dependencies; no actions are loaded here. restoreQueue must be called to bring
     * back persisted actions.
     */
    public ActionsQueue(EndpointManager endpointManager, QueueSerializer actionsStore,
                        VfsDatabaseRepository fileStore, Lazy<SynchronizationManager> syncManagerProvider,
                        LocalFileManager folderTracker) {
        this.endpointManager = endpointManager;
        uploadCoordinator = new UploadQueueManager(this);
        this.actionsStore = actionsStore;
        this.fileStore = fileStore;
        this.syncManagerProvider = syncManagerProvider;
        this.folderTracker = folderTracker;
    }

    private void notifyActionAdded(SynchronizationAction action) {
        // Copying the field to a local means a concurrent setListener cannot null it between the
        // check and the call.
        ActionsQueueListener currentListener = listener;
        if (currentListener == null) {
            return;
        }
        currentListener.onActionAdded(action);
    }

    /**
     * Listeners are reset before cancel, so handlers registered earlier are detached when the
     * cancellation happens. Both the list and its tracker are emptied under the lock.
     */
    private void clearUserActions() {
        synchronized (lock) {
            for (SynchronizationAction action : userActions) {
                action.resetListeners();
                action.cancel();
            }
            userActions.clear();
            userStats.reset();
        }
    }

    /**
     * Sum of downloaded bytes from the user and sync trackers.
     */
    private long getFirstStatTotal() {
        return userStats.getDownloadedBytes() + syncStats.getDownloadedBytes();
    }

    /**
     * Sum of uploaded bytes from the user and sync trackers.
     */
    private long getSecondStatTotal() {
        return userStats.getUploadedBytes() + syncStats.getUploadedBytes();
    }

    /**
     * Critical! Forbidden for use.
     * Use injection instead.
     *
     * @return queue instance
     */
    @Deprecated
    public static synchronized ActionsQueue getInstance() {
        // Delegates to the legacy Dagger component. It is synchronized on the class, so concurrent
        // callers are serialized.
        return DaggerInitializer.getLegacyComponent().getActionsQueue();
    }

    private void clearListener() {
        listener = null;
    }

    public void setEventHandler(AndroidSynchronizationAction.ActionEventHandler handler) {
        eventHandler = handler;
    }

    /**
     * Persisted entries are cleared before the in-memory sync actions are detached, cancelled and
     * dropped, and the sync tracker is reset.
     */
    void clearSyncActions() {
        actionsStore.clear();
        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                action.resetListeners();
                action.cancel();
            }
            syncActions.clear();
            syncStats.reset();
        }
    }

    boolean hasFailedActions() {
        return hasActionWithStatus(AndroidSynchronizationAction.ActionStatus.Failed);
    }

    boolean hasPendingActions() {
        return hasActionWithStatus(AndroidSynchronizationAction.ActionStatus.Pending);
    }

    /**
     * Sync actions are checked before user actions. It returns on the first ready action found.
     */
    public boolean hasReadyAction() {
        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (action.isReady()) {
                    return true;
                }
            }
            for (SynchronizationAction action : userActions) {
                if (action.isReady()) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Downloaded plus uploaded bytes across both trackers. For example, user downloads 100, sync
     * downloads 50, user uploads 20 and sync uploads 0 give 170.
     */
    public long getBytesPending() {
        return getFirstStatTotal() + getSecondStatTotal();
    }

    /**
     * Central removal path: it chooses removeUserAction or removeSyncAction from the action's
     * priority. A priority matching neither case removes nothing.
     */
    void dispatchByPriority(SynchronizationAction action) {
        switch (action.getPriority()) {
            case UserAction:
                removeUserAction(action);
                break;
            case SyncAction:
                removeSyncAction(action);
                break;
        }
    }

    /**
     * Counts actions already completed by either tracker. These remain part of getTotalCount after
     * they leave the lists.
     */
    public int getTrackedCount() {
        return syncStats.getCompletedCount() + userStats.getCompletedCount();
    }

    /**
     * User actions are searched first, so a pending user action is always returned ahead of any
     * pending sync action.
     */
    SynchronizationAction findPendingAction() {
        synchronized (lock) {
            for (SynchronizationAction action : userActions) {
                if (action.isPending()) {
                    return action;
                }
            }
            for (SynchronizationAction action : syncActions) {
                if (action.isPending()) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * Returns a new list built under the lock: pending user actions first, then pending sync
     * actions. Callers can iterate it without holding the lock.
     */
    public List<SynchronizationAction> getPendingActions() {
        List<SynchronizationAction> result = new ArrayList<SynchronizationAction>();
        synchronized (lock) {
            for (SynchronizationAction action : userActions) {
                if (action.isPending()) {
                    result.add(action);
                }
            }
            for (SynchronizationAction action : syncActions) {
                if (action.isPending()) {
                    result.add(action);
                }
            }

            return result;
        }
    }

    /**
     * Queued plus completed actions. For example, 3 sync queued, 1 user queued and 5 completed
     * give 9.
     */
    public int getTotalCount() {
        return getSyncActionCount() + getUserActionCount() + getTrackedCount();
    }

    public int getSyncActionCount() {
        synchronized (lock) {
            return syncActions.size();
        }
    }

    int getUserActionCount() {
        synchronized (lock) {
            return userActions.size();
        }
    }

    public boolean isEmpty() {
        // Each size is read under its own lock acquisition.
        return (getSyncActionCount() + getUserActionCount() == 0);
    }

    /**
     * Failed actions in both queues are reset in place and reported to the listener as if newly
     * added. They keep their position in the queue.
     */
    void retryFailedActions() {
        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (action.isFailed()) {
                    action.reset();
                    notifyActionAdded(action);
                }
            }
            for (SynchronizationAction action : userActions) {
                if (action.isFailed()) {
                    action.reset();
                    notifyActionAdded(action);
                }
            }
        }
    }

    /**
     * Reloads persisted actions into memory. If sync actions are already queued, the
     * IllegalStateException is thrown before any row is read, outside the try below, so it reaches
     * the caller.
     */
    void restoreQueue() {
        Cursor cursor = actionsStore.getAll();
        synchronized (lock) {
            if (!syncActions.isEmpty()) {
                throw new IllegalStateException(
                        "Could not restore queue state, sync queue is not empty.");
            }
        }
        while (cursor.moveToNext()) {

            byte[] b = cursor.getBlob(0);
            try {
                // Column 0 holds a Java-serialized action. A row that cannot be deserialized or
                // cast is logged by the catch below and skipped, and the remaining rows are still
                // loaded.
                ObjectInputStream oiStream = new ObjectInputStream(new ByteArrayInputStream(b));
                SynchronizationAction action = (SynchronizationAction) oiStream.readObject();

                synchronized (lock) {
                    // The restored action's own priority decides its queue, so user upload actions
                    // saved by addUserAction come back as user actions.
                    if (action.getPriority() ==
                            AndroidSynchronizationAction.Priority.SyncAction) {
                        syncActions.add(action);
                    } else {
                        userActions.add(action);
                    }
                }
                // Restored actions are counted in the tracker of the queue they were added to.
                if (action.getPriority() == AndroidSynchronizationAction.Priority.SyncAction) {
                    syncStats.addInProgressAction(action);
                } else {
                    userStats.addInProgressAction(action);
                }

                // Restored uploads are registered with the coordinator again, as enqueueAction
                // does for new ones.
                if (action instanceof AndroidSynchronizationAction.UploadFileAction) {
                    AndroidSynchronizationAction.UploadFileAction uploadAction = (AndroidSynchronizationAction.UploadFileAction) action;
                    uploadCoordinator.addAction(uploadAction);
                }
            } catch (ClassNotFoundException | IOException | IllegalStateException e) {
                Logger.errorException(TAG, "Error during reading object", e);
            }
        }
        cursor.close();
    }

    /**
     * Delegates to the coordinator; this queue's lists are not touched here.
     */
    public void resumeUploads() {
        uploadCoordinator.requeueFailedUploads();
    }

    private void cancelFolderUserActions(FileFolderLocation folderLocation) {
        synchronized (lock) {
            // Matches are collected first and removed afterwards, because removing from
            // userActions while iterating it would fail the iteration.
            List<SynchronizationAction> actionsToCancel = new ArrayList<SynchronizationAction>();
            for (SynchronizationAction action : userActions) {
                if (action.isBelongToFolder(folderLocation)) {
                    actionsToCancel.add(action);
                }
            }
            for (SynchronizationAction action : actionsToCancel) {
                // Removed before being cancelled, so the tracker counts it as completed and, for
                // uploads, the stored etag is restored.
                removeUserAction(action);
                action.cancel();
            }
        }
    }

    /**
     * Enqueue sync action into sync queue.
     *
     * @param action registering action
     * @return true if registered action is newly created, false if action is similar to already
     * exists
     */
    private boolean addSyncAction(SynchronizationAction action) {
        AndroidSynchronizationAction.Type type = action.getType();
        // Destructive types first purge conflicting work. A folder action removes every sync
        // action under that folder through removeLocation. A file sync action removes only the
        // sync action at its exact location.
        if (type.isDestructive()) {
            Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
            // The endpoint kind selects the location variant and path type: a Fenbeza endpoint
            // uses FileFolderLocation with FenbezaPath, and any other endpoint uses
            // SPFileFolderLocation with ConnectorPath.
            boolean syncpointContext = endpoint.isFenbeza();
            if (type.isFolderAction()) {
                removeLocation(action.getEndpointId(), action.getSyncpointId(),
                        action.getVirtualPath(), action.getName(),
                        syncpointContext ? VirtualPathHelper.PathType.FenbezaPath :
                                VirtualPathHelper.PathType.ConnectorPath);
            } else if (action.getPriority() == AndroidSynchronizationAction.Priority.SyncAction) {
                FileFolderLocation location =
                        syncpointContext ?
                                new FileFolderLocation(action.getEndpointId(),
                                        action.getSyncpointId(), null, action.getVirtualPath(),
                                        action.getName()) :
                                new SPFileFolderLocation(action.getEndpointId(),
                                        action.getSyncpointId(), null, action.getVirtualPath(),
                                        action.getName(), null);
                removeMatchingSyncAction(location);
            }
        }
        // Searches the neighbouring sync entries and then all user actions for one that isSameAs
        // this action.
        SynchronizationAction similiarAction = findSameAction(action);
        if (similiarAction != null) {
            // A queued upload of the same item blocks a new download. The download is rejected and
            // nothing is added.
            if (action.getType() == AndroidSynchronizationAction.Type.DownloadFile &&
                    similiarAction.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                return false;
            }
            // A new upload cancels a similar queued download. The download is then removed below
            // unless it is in progress.
            if (action.getType() == AndroidSynchronizationAction.Type.UploadFile &&
                    similiarAction.getType() ==
                            AndroidSynchronizationAction.Type.DownloadFile) {
                similiarAction.cancel();
            }
            // equals is stricter than isSameAs. Only an equal action can absorb the new one; an
            // action that is only similar is replaced.
            if (similiarAction.equals(action)) {
                // The very same instance is already queued, so nothing changes.
                if (similiarAction == action) {
                    return false;
                }
                // An unfinished equal action keeps its place, and only its settings are updated.
                // The listener hears of a change only when the settings differ. Either way false
                // is returned and no duplicate is queued.
                if (!similiarAction.isComplete() &&
                        action.getSynchronizationSettings() != null) {
                    if (action.getSynchronizationSettings()
                            .equals(similiarAction.getSynchronizationSettings())) {
                        return false;
                    }

                    similiarAction.setSynchronizationSettings(action.getSynchronizationSettings());
                    notifyActionChanged(similiarAction);
                    return false;
                }
            }

            // A similar action that is not running is removed from whichever queue holds it. A
            // running one stays, and the new action is queued alongside it.
            if (!similiarAction.isInProgress()) {
                dispatchByPriority(similiarAction);
            }
        }
        synchronized (lock) {
            syncActions.add(action);
        }
        syncStats.addInProgressAction(action);

        return true;
    }

    public void clearAll() {
        clearUserActions();
        clearSyncActions();
    }

    /**
     * Returns the first ready user action in the group whose endpoint has a session with a valid
     * token that is logged in. The returned action stays in the list. Actions whose endpoint
     * lookup throws are removed. Actions whose session is merely invalid are skipped and kept.
     */
    SynchronizationAction takeReadyUserAction(
            AndroidSynchronizationAction.Type.ActionGroup actionGroup) {
        synchronized (lock) {
            List<SynchronizationAction> failedActions = new ArrayList<SynchronizationAction>();
            SynchronizationAction readyAction = null;
            for (SynchronizationAction action : userActions) {
                if (action.isReady() && action.getType().isBelongToGroup(actionGroup)) {
                    boolean valid = false;
                    try {
                        Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
                        valid = endpoint.getSession() != null && endpoint.getSession().isTokenValid() &&
                                endpoint.getSession().isLoggedIn();
                    } catch (EndpointNotValidException e) {
                        Logger.warning(TAG, "User action failed. " + e.getMessage());
                        // connection lost when waiting for running request to complete
                        // skip the action and continue to sync
                        failedActions.add(action);
                    }
                    if (valid) {
                        readyAction = action;
                        break;
                    }
                }
            }
            // Removal happens after the scan so userActions is not modified while it is being
            // iterated.
            for (SynchronizationAction action : failedActions) {
                dispatchByPriority(action);
            }
            return readyAction;
        }
    }

    /**
     * Only a newly added action is persisted and announced. A rejected or merged one leaves the
     * store and listener untouched.
     */
    void enqueue(SynchronizationAction action) {
        if (addSyncAction(action)) {
            actionsStore.save(action);
            notifyActionAdded(action);
        }
    }

    public void onUploadFinished(SynchronizationAction action) {
        synchronized (lock) {
            // Only uploads in a final state (complete, canceled or failed) are removed; other
            // calls do nothing.
            if (action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                if (action.isComplete() || action.isCanceled() || action.isFailed()) {

                    // Removal comes before deleting the temp file, so this action's own Uri no
                    // longer blocks deletion in deleteTempUploadFile's user-action check.
                    dispatchByPriority(action);
                    deleteTempUploadFile(action);
                }
            }
        }
    }

    public UploadQueueManager getUploadCoordinator() {
        return uploadCoordinator;
    }

    private SynchronizationAction findSameAction(SynchronizationAction action) {
        synchronized (lock) {
            // Only the entry at the insertion point and the one just before it are compared. A
            // matching sync action is expected to sort adjacent to that point. User actions are
            // unsorted, so they are scanned linearly.
            int index = syncActions.findPositionToInsert(action);
            SynchronizationAction actionAtPos = syncActions.getSafely(index);
            if (actionAtPos != null && actionAtPos.isSameAs(action)) {
                return actionAtPos;
            }
            actionAtPos = syncActions.getSafely(index - 1);
            if (actionAtPos != null && actionAtPos.isSameAs(action)) {
                return actionAtPos;
            }
            for (SynchronizationAction tempAction : userActions) {
                if (tempAction.isSameAs(action)) {
                    return tempAction;
                }
            }
            return null;
        }
    }

    private void notifyActionChanged(SynchronizationAction action) {
        ActionsQueueListener currentListener = listener;
        if (currentListener != null) {
            currentListener.onActionChanged(action);
        }
    }

    /**
     * A null group matches every action. User actions are checked before sync actions, and the
     * first InProgress action wins.
     */
    SynchronizationAction findInProgressAction(
            AndroidSynchronizationAction.Type.ActionGroup actionGroup) {
        synchronized (lock) {
            for (SynchronizationAction action : userActions) {
                if (actionGroup != null && action.getType().getActionGroup() != actionGroup) {
                    continue;
                }
                if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.InProgress) {
                    return action;
                }
            }
            for (SynchronizationAction action : syncActions) {
                if (actionGroup != null && action.getType().getActionGroup() != actionGroup) {
                    continue;
                }
                if (action.getStatus() == AndroidSynchronizationAction.ActionStatus.InProgress) {
                    return action;
                }
            }
            return null;
        }
    }

    /**
     * Pending bytes plus completed bytes from both trackers. For example, 170 pending, 300 sync
     * completed and 30 user completed give 500.
     */
    public long getBytesTotal() {
        return getBytesPending() + syncStats.getCompletedBytes() + userStats.getCompletedBytes();
    }

    /**
     * Cancels only user actions at exactly this endpoint, access point, path and name. Sync
     * actions for the item are left queued.
     */
    private void cancelMatchingActions(FileFolderLocation fileLocation) {
        int endpointId = fileLocation.getEndpointId();
        long syncpointId = fileLocation.getAccessPointId();
        String virtualPath = fileLocation.getVirtualPath();
        String name = fileLocation.getName();

        synchronized (lock) {
            List<SynchronizationAction> actionsToDelete = new ArrayList<SynchronizationAction>();
            for (SynchronizationAction action : userActions) {
                if (action.isSameAs(endpointId, syncpointId, virtualPath, name)) {
                    actionsToDelete.add(action);
                }
            }
            for (SynchronizationAction action : actionsToDelete) {
                removeUserAction(action);
                action.cancel();
            }
        }
    }

    /**
     * After both passes no sync action inside the folder remains; idle ones are removed in the
     * first pass and running ones in the second. The folder location is then recorded in
     * fileStore, and getFolderStatus reports Waiting for recorded locations.
     */
    private void removeFolderActions(FileFolderLocation folderLocation) {
        removeActionsInFolder(folderLocation, ActionWithFilesInProgress.Skip);
        removeActionsInFolder(folderLocation, ActionWithFilesInProgress.Remove);
        fileStore.storeFolderLocation(folderLocation);
    }

    /**
     * Unlike clearUserActions, cancel runs while listeners are still attached, and they are reset
     * afterwards. Each queue's matches are collected first and dispatched after its loop so the
     * list being iterated is not changed.
     */
    public void cancelEndpointActions(int endpointId) {
        synchronized (lock) {
            List<SynchronizationAction> actionsToDispatch = new ArrayList<SynchronizationAction>();
            for (SynchronizationAction action : userActions) {
                if (action.getEndpointId() == endpointId) {
                    action.cancel();
                    action.resetListeners();
                    actionsToDispatch.add(action);
                }
            }
            for (SynchronizationAction action : actionsToDispatch) {
                dispatchByPriority(action);
            }
            actionsToDispatch = new ArrayList<SynchronizationAction>();
            for (SynchronizationAction action : syncActions) {
                if (action.getEndpointId() == endpointId) {
                    action.cancel();
                    action.resetListeners();
                    actionsToDispatch.add(action);
                }
            }
            for (SynchronizationAction action : actionsToDispatch) {
                dispatchByPriority(action);
            }
        }
    }

    boolean removeSyncAction(SynchronizationAction action) {
        boolean removeCompleted = false;
        synchronized (lock) {
            // Only the entry at the insertion index is checked. If it is not equal, false is
            // returned and neither the store nor the tracker changes.
            int index = syncActions.findPositionToInsert(action);
            SynchronizationAction queueAction = syncActions.getSafely(index);
            if (action.equals(queueAction)) {
                syncActions.remove(index);
                removeCompleted = true;
            }
        }
        // The store deletion and tracker update happen outside the synchronized block.
        if (removeCompleted) {
            actionsStore.delete(action);
            syncStats.onActionCompleted(action);
        }

        return removeCompleted;
    }

    /**
     * The upload branch runs even when the action was not in userActions, so the stored etag is
     * put back on the action and the persisted upload is deleted either way. The user tracker
     * counts a completion only when something was actually removed.
     */
    boolean removeUserAction(SynchronizationAction action) {
        boolean removeCompleted;
        synchronized (lock) {
            removeCompleted = userActions.remove(action);
        }
        if (action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
            // restore etag provided by sync service
            try {
                Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
                String etag = actionsStore.getETag(endpoint.getFileSystem(),
                        action.getSyncpointId(),
                        action.getVirtualPath(),
                        action.getName());
                ((AndroidSynchronizationAction.UploadFileAction) action).setTempETag(etag);
            } catch (EndpointNotValidException e) {
                // ignore if endpoint is no longer valid
            }
            actionsStore.delete(action);
        }
        if (removeCompleted) {
            userStats.onActionCompleted(action);
        }

        return removeCompleted;
    }

    /**
     * Applies only to user actions that are pending, waiting or paused. Running user actions are
     * paused and reset first. The chosen action is reset and moved to index 0, then announced so
     * it is picked up next.
     */
    public void prioritizeAction(SynchronizationAction action) {
        synchronized (lock) {
            if (action != null) {
                if (userActions.contains(action)) {
                    if (action.isPending() || action.isWaiting() || action.isPaused()) {
                        // should pause/reset all other in progress actions
                        for (SynchronizationAction tempAction : userActions) {
                            if (tempAction.isInProgress()) {
                                tempAction.pause();
                                tempAction.reset();
                            }
                        }
                        userActions.remove(action);
                        action.reset();
                        userActions.add(0, action);

                        notifyActionAdded(action);
                    }
                }
            }
        }
    }

    /**
     * Applies only to a running user action. It is paused and moved to the end of the list. The
     * first other pending or waiting action is moved to the front and announced.
     */
    public void deprioritizeAction(SynchronizationAction action) {
        synchronized (lock) {
            if (action != null) {
                if (userActions.contains(action)) {
                    if (action.isInProgress()) {
                        // should pause action
                        action.pause();
                        userActions.remove(action);
                        // add in the end of list
                        userActions.add(action);

                        for (SynchronizationAction tempAction : userActions) {
                            if (tempAction == null) {
                                continue;
                            }
                            if (tempAction == action) {
                                continue;
                            }
                            if (tempAction.isPending() || tempAction.isWaiting()) {
                                userActions.remove(tempAction);
                                userActions.add(0, tempAction);

                                notifyActionAdded(tempAction);
                                // This break is required: the list was just modified inside the
                                // for-each loop, so continuing to iterate it would throw.
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Matching running actions are paused and reset but stay queued in both lists.
     */
    public void pauseEndpointActions(int endpointId) {
        synchronized (lock) {
            for (SynchronizationAction action : userActions) {
                if (action.isInProgress() && action.getEndpointId() == endpointId) {
                    action.pause();
                    action.reset();
                }
            }
            for (SynchronizationAction action : syncActions) {
                if (action.isInProgress() && action.getEndpointId() == endpointId) {
                    action.pause();
                    action.reset();
                }
            }
        }
    }

    /**
     * Index-based removal with the same store and tracker side effects as removeSyncAction.
     * Callers must pass a valid index because get is used directly here.
     */
    private void removeSyncActionAt(int index) {
        SynchronizationAction toDelete;
        synchronized (lock) {
            toDelete = syncActions.get(index);
            syncActions.remove(index);
        }
        actionsStore.delete(toDelete);
        syncStats.onActionCompleted(toDelete);
    }

    private void removeMatchingSyncAction(FileFolderLocation fileLocation) {
        synchronized (lock) {
            // Compares only the entry at the location's insertion index against the endpoint,
            // access point, path and name. The action is removed before it is cancelled.
            int index = syncActions.findPositionToInsert(fileLocation);
            SynchronizationAction actionAtPos = syncActions.getSafely(index);
            if (actionAtPos != null) {
                if (fileLocation.getEndpointId() == actionAtPos.getEndpointId() &&
                        fileLocation.getAccessPointId() == actionAtPos.getSyncpointId() &&
                        fileLocation.getVirtualPath().equals(actionAtPos.getVirtualPath()) &&
                        fileLocation.getName().equals(actionAtPos.getName())) {
                    removeSyncActionAt(index);
                    actionAtPos.cancel();
                }
            }
        }
    }

    /**
     * Returns on the first action in either queue with the given status, checking sync actions
     * first.
     */
    private boolean hasActionWithStatus(AndroidSynchronizationAction.ActionStatus status) {
        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (action.getStatus() == status) {
                    return true;
                }
            }
            for (SynchronizationAction action : userActions) {
                if (action.getStatus() == status) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Same selection rules as takeReadyUserAction, applied to the sorted sync list. The returned
     * action stays queued. Actions whose endpoint lookup throws are removed after the scan.
     */
    SynchronizationAction takeReadySyncAction(
            AndroidSynchronizationAction.Type.ActionGroup actionGroup) {

        synchronized (lock) {
            List<SynchronizationAction> failedActions = new ArrayList<SynchronizationAction>();
            SynchronizationAction readyAction = null;
            for (SynchronizationAction action : syncActions) {
                if (action.isReady() && action.getType().isBelongToGroup(actionGroup)) {
                    boolean valid = false;
                    try {
                        Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
                        valid = endpoint.getSession() != null && endpoint.getSession().isTokenValid() &&
                                endpoint.getSession().isLoggedIn();
                    } catch (EndpointNotValidException e) {
                        Logger.warning(TAG, "Sync action failed. " + e.getMessage());
                        // connection lost when waiting for running request to complete
                        // skip the action and continue to sync
                        failedActions.add(action);
                    }
                    if (valid) {
                        readyAction = action;
                        break;
                    }
                }
            }
            for (SynchronizationAction action : failedActions) {
                dispatchByPriority(action);
            }
            return readyAction;
        }
    }

    /**
     * Deletes an upload's source file only when its path contains the temp upload directory. A
     * file whose path contains the non-encrypted directory is deleted only when no queued user
     * upload has an equal Uri. Files elsewhere are always kept.
     */
    public void deleteTempUploadFile(SynchronizationAction action) {
        if (action instanceof AndroidSynchronizationAction.UploadFileAction) {
            AndroidSynchronizationAction.UploadFileAction uploadAction =
                    (AndroidSynchronizationAction.UploadFileAction) action;
            Uri uri = uploadAction.getUriContainer().getUri();
            File tempFile = new File(uri.getPath());
            if (tempFile.exists()) {
                String path = tempFile.getAbsolutePath();
                if (path.contains(folderTracker.getTempUploadDir())) {
                    tempFile.delete();
                } else {
                    // Check if file path is your Sync working directory but with different instance path
                    if (path.contains(folderTracker.getNonEncryptedDir())) {
                        for (SynchronizationAction userAction : userActions) {
                            if (userAction instanceof AndroidSynchronizationAction.UploadFileAction) {
                                AndroidSynchronizationAction.UploadFileAction userUploadAction =
                                        (AndroidSynchronizationAction.UploadFileAction) userAction;
                                Uri userActionUri = userUploadAction.getUriContainer().getUri();
                                if (uri.equals(userActionUri)) {
                                    // a queued user action still uses this file
                                    return;
                                }
                            }
                        }
                        tempFile.delete();
                    }
                }
            }
        }
    }

    /**
     * Relaunches only InProgress actions of the given endpoint and syncpoint, in both queues.
     * Other statuses are left unchanged.
     */
    public void relaunchSyncpointActions(int endpointId, long syncpointId) {
        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (action.getEndpointId() == endpointId
                        && action.getSyncpointId() == syncpointId
                        && action.getStatus() ==
                        AndroidSynchronizationAction.ActionStatus.InProgress) {

                    action.relaunch();
                }
            }

            for (SynchronizationAction action : userActions) {
                if (action.getEndpointId() == endpointId
                        && action.getSyncpointId() == syncpointId
                        && action.getStatus() ==
                        AndroidSynchronizationAction.ActionStatus.InProgress) {

                    action.relaunch();
                }
            }
        }

    }

    /**
     * Turns the action into a user action. Only uploads are persisted here; other user actions
     * live in memory only.
     */
    private void addUserAction(SynchronizationAction action,
                               AndroidSynchronizationAction.ActionEventHandler actionListener,
                               boolean insertAtTop) {
        action.setPriority(AndroidSynchronizationAction.Priority.UserAction);
        action.registerListener(actionListener);

        if (action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
            action.registerListener(eventHandler);

            // Serialize upload action, because we maybe overrides it's etag.
            actionsStore.save(action);
            try {
                // Override etag provided by sync service
                Endpoint endpoint = endpointManager.getEndpoint(action.getEndpointId());
                // Writes the upload's temp etag into the store for this item. removeUserAction
                // later reads the stored etag back onto the action.
                actionsStore.setETag(endpoint.getFileSystem(),
                        action.getSyncpointId(),
                        action.getVirtualPath(),
                        action.getName(),
                        ((AndroidSynchronizationAction.UploadFileAction) action).getTempETag());
            } catch (EndpointNotValidException e) {
                // ignore if endpoint is no longer valid
            }
        }

        synchronized (lock) {
            // With insertAtTop the action goes to index 0, the first position scanned by the take
            // and find methods.
            if (insertAtTop) {
                userActions.add(0, action);
            } else {
                userActions.add(action);
            }
        }
        userStats.addInProgressAction(action);
    }

    /**
     * Enqueue supplied sync actions.
     * Actions that are skipped because a similar action is already queued are removed from the
     * supplied list.
     */
    void enqueueSyncActions(List<SynchronizationAction> newSyncActions) {
        // An empty input returns before touching the store or listener.
        if (newSyncActions.isEmpty()) {
            return;
        }
        Iterator<SynchronizationAction> iterator = newSyncActions.iterator();
        while (iterator.hasNext()) {
            SynchronizationAction newAction = iterator.next();
            // Rejected actions are removed from the caller's list through the iterator, so
            // afterwards the list holds only the accepted actions.
            if (!addSyncAction(newAction)) {
                iterator.remove();
                Logger.debug(TAG, "Skip sync action: " + newAction);
            } else {
                Logger.debug(TAG, "Enqueue sync action: " + newAction);
            }
        }
        // Accepted actions are saved in one batch. Only the first one is passed to the listener.
        if (!newSyncActions.isEmpty()) {
            actionsStore.saveAll(newSyncActions);
            notifyActionAdded(newSyncActions.get(0));
        }
    }

    /**
     * Folder types cancel every user action inside the folder, and VfsFenbezaFile or VfsSPFile
     * cancel user actions at that exact location. Any other item type is ignored, and sync actions
     * are never touched here.
     */
    public void cancelItemActions(VfsRealItem item) {
        if (item instanceof VfsFenbezaFolder || item instanceof VfsRanFolder
                || item instanceof VfsSPFolder) {
            cancelFolderUserActions(((VfsRealItem) item).getLocation());
        } else if (item instanceof VfsFenbezaFile || item instanceof VfsSPFile) {
            cancelMatchingActions(((VfsRealItem) item).getLocation());
        }
    }

    /**
     * Queues a user action and returns the instance the caller should track. Only comparable
     * actions are checked for duplicates. A different similar action is cancelled and removed. An
     * equal one that is running, or the same instance, is promoted and returned. An equal idle one
     * is cancelled and replaced.
     */
    public SynchronizationAction enqueueAction(SynchronizationAction action,
                                               AndroidSynchronizationAction.ActionEventHandler actionListener,
                                               boolean insertAtTop) {
        SynchronizationAction foundAction = null;
        if (action.isComparableSyncAction()) {
            foundAction = findSameAction(action);
        }
        if (foundAction != null) {
            if (!foundAction.equals(action)) {
                cancelAction(foundAction);
                dispatchByPriority(foundAction);
                if (foundAction instanceof AndroidSynchronizationAction.UploadFileAction) {
                    uploadCoordinator
                            .removeFromList((AndroidSynchronizationAction.UploadFileAction) foundAction);
                }
            } else {
                // Promotion: the equal action moves from the sync queue to the user queue only if
                // removeSyncAction actually removed it. It is handed to the upload coordinator,
                // and no add notification is sent.
                if (foundAction.isInProgress() || foundAction == action) {
                    //already started
                    boolean syncRemoved = removeSyncAction(foundAction);
                    if (syncRemoved) {
                        addUserAction(foundAction, actionListener, insertAtTop);
                    }
                    if (foundAction instanceof AndroidSynchronizationAction.UploadFileAction) {
                        uploadCoordinator
                                .addAction((AndroidSynchronizationAction.UploadFileAction) foundAction);
                    }
                    return foundAction;
                } else {
                    foundAction.cancel();
                    dispatchByPriority(foundAction);
                }
            }
        }
        addUserAction(action, actionListener, insertAtTop);
        if (action instanceof AndroidSynchronizationAction.UploadFileAction) {
            uploadCoordinator.addAction((AndroidSynchronizationAction.UploadFileAction) action);
        }
        notifyActionAdded(action);

        return action;
    }

    /**
     * Walks sync actions from the folder's insertion point while they belong to the folder.
     * InProgress or Waiting returns at once. Otherwise a location recorded in fileStore gives
     * Waiting, then Failed, then Paused (from Pending or Paused), then Complete. For example,
     * statuses Complete, Failed and Pending give Failed. No status at all gives null.
     */
    private AndroidSynchronizationAction.ActionStatus getFolderStatus(FileFolderLocation location) {
        boolean hasFailed = false;
        boolean hasPending = false;
        boolean hasComplete = false;
        synchronized (lock) {
            int startIndex = syncActions.findPositionToInsert(location);
            if (startIndex >= 0 && startIndex < syncActions.size()) {
                for (int i = startIndex; i < syncActions.size(); i++) {
                    SynchronizationAction action = syncActions.get(i);
                    if (!action.isBelongToFolder(location)) {
                        break;
                    }
                    switch (action.getStatus()) {
                        case Failed:
                            hasFailed = true;
                            break;
                        case Pending:
                        case Paused:
                            hasPending = true;
                            break;
                        case Complete:
                            hasComplete = true;
                            break;
                        case InProgress:
                            return AndroidSynchronizationAction.ActionStatus.InProgress;
                        case Waiting:
                            return AndroidSynchronizationAction.ActionStatus.Waiting;
                    }
                }
            }
        }
        if (this.fileStore.hasFolderLocation(location)) {
            Logger.debug(TAG, "Folder is processed by SyncService: " + location);
            return AndroidSynchronizationAction.ActionStatus.Waiting;
        } else if (hasFailed) {
            return AndroidSynchronizationAction.ActionStatus.Failed;
        } else if (hasPending) {
            return AndroidSynchronizationAction.ActionStatus.Paused;
        } else if (hasComplete) {
            return AndroidSynchronizationAction.ActionStatus.Complete;
        }
        return null;
    }

    /**
     * Replaces any previous listener; only one listener is kept.
     */
    void setListener(ActionsQueueListener listener) {
        clearListener();
        this.listener = listener;
    }

    /**
     * Builds a FileFolderLocation for FenbezaPath, or an SPFileFolderLocation for any other path
     * type, then clears the folder's sync actions and records the location.
     */
    public void removeLocation(int endpointId, long accessPointId, String virtualPath, String name,
                               VirtualPathHelper.PathType pathType) {
        FileFolderLocation location =
                pathType == VirtualPathHelper.PathType.FenbezaPath ? new FileFolderLocation(
                        endpointId, accessPointId, null, virtualPath, name) :
                        new SPFileFolderLocation(endpointId, accessPointId, null, virtualPath, name,
                                null);
        removeFolderActions(location);
    }

    /**
     * True only for a non-null action that is canceled and still held in userActions.
     */
    public boolean isCanceledInQueue(SynchronizationAction action) {
        synchronized (lock) {
            if (action != null && action.isCanceled() && userActions.contains(action)) {
                return true;
            }

            return false;
        }
    }

    private void removeActionsInFolder(FileFolderLocation folderLocation,
                                       ActionWithFilesInProgress behavior) {
        synchronized (lock) {
            // The index is not advanced after a removal, because the next entry shifts into it.
            // Only a skipped running action in Skip mode moves the index forward. The scan stops
            // at the first action outside the folder.
            int syncIndex = syncActions.findPositionToInsert(folderLocation);
            while (syncIndex < syncActions.size()) {
                SynchronizationAction action = syncActions.get(syncIndex);
                if (!action.isBelongToFolder(folderLocation)) {
                    break;
                }
                if (behavior == ActionWithFilesInProgress.Remove) {
                    removeSyncActionAt(syncIndex);
                    action.cancel();
                } else {
                    if (!action.isInProgress()) {
                        removeSyncActionAt(syncIndex);
                        action.cancel();
                    } else {
                        syncIndex++;
                    }
                }
            }
        }
    }

    /**
     * Remove sync actions of the given item.
     */
    public void removeItemActions(VfsRealItem item) {
        if (item instanceof VfsFenbezaFolder || item instanceof VfsRanFolder
                || item instanceof VfsSPFolder) {
            removeFolderActions(((VfsRealItem) item).getLocation());
        } else if (item instanceof VfsFenbezaFile || item instanceof VfsSPFile) {
            removeMatchingSyncAction(((VfsRealItem) item).getLocation());
        }
    }

    /**
     * Access points report the status of their root folder, folders use the folder scan, and
     * VfsFenbezaFile or VfsSPFile use an exact-location lookup.
     */
    public AndroidSynchronizationAction.ActionStatus getItemStatus(VfsItem item) {
        if (item instanceof VfsFenbezaAccessPoint || item instanceof VfsRanAccessPoint
                || item instanceof VfsSPAccessPoint) {
            VfsAccessPoint accessPoint = (VfsAccessPoint) item;
            return getFolderStatus(accessPoint.getRootFolder().getLocation());
        } else if (item instanceof VfsFenbezaFolder || item instanceof VfsRanFolder
                || item instanceof VfsSPFolder) {
            VfsRealItem realItem = (VfsRealItem) item;
            return getFolderStatus(realItem.getLocation());
        } else if (item instanceof VfsFenbezaFile || item instanceof VfsSPFile) {
            VfsRealItem vfsItem = (VfsRealItem) item;
            return getActionStatus(vfsItem.getLocation());
        } else {
            // other item types have no status
            return null;
        }
    }

    /**
     * Linear scan of sync actions only; the status of the first match is returned. A file with
     * only a user action yields null.
     */
    private AndroidSynchronizationAction.ActionStatus getActionStatus(FileFolderLocation location) {
        int endpointId = location.getEndpointId();
        long accessPointId = location.getAccessPointId();
        String cloudPath = location.getVirtualPath();
        String name = location.getName();

        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (endpointId == action.getEndpointId() &&
                        accessPointId == action.getSyncpointId()) {
                    if (cloudPath.equals(action.getVirtualPath()) &&
                            name.equals(action.getName())) {
                        return action.getStatus();
                    }
                }
            }
        }
        return null;
    }

    /**
     * Returns the error reason from SynchronizationManager for the first matching sync action.
     * With processFolder, the path becomes the folder's own child path, and any action at any
     * depth below it matches. For example, if the separator were '/', virtualPath "/a/" with name
     * "b" gives "/a/b/", which matches an action at "/a/b/c/".
     */
    public SynchronizationException.SynchronizationErrorReason getConflictReason(
            FileFolderLocation location, boolean processFolder) {
        int endpointId = location.getEndpointId();
        long accessPointId = location.getAccessPointId();
        String cloudPath = "";
        if (processFolder) {
            cloudPath = location.getVirtualPath() + location.getName() +
                    VirtualPathHelper.getSeparator(VirtualPathHelper.PathType.FenbezaPath);
        } else {
            cloudPath = location.getVirtualPath();
        }
        String name = location.getName();

        synchronized (lock) {
            for (SynchronizationAction action : syncActions) {
                if (endpointId == action.getEndpointId() &&
                        accessPointId == action.getSyncpointId()) {
                    if ((cloudPath.equals(action.getVirtualPath()) &&
                            name.equals(action.getName())) ||
                            (processFolder && action.getVirtualPath() != null &&
                                    action.getVirtualPath().startsWith(cloudPath))) {
                        return syncManagerProvider.get().getErrorReason(action);
                    }
                }
            }
        }
        return null;
    }

    /**
     * Cancels only an action that is still active, and leaves it in its queue; removing it is up
     * to the caller.
     */
    public void cancelAction(SynchronizationAction action) {
        synchronized (lock) {
            if (action != null && !action.isFailed() && !action.isComplete() &&
                    !action.isCanceled()) {
                action.cancel();
            }
        }
    }

    /**
     * Applies only to a canceled or failed action not already in userActions. It is reset and
     * queued again as a user action with no listener. enqueueAction takes the lock again, which
     * the reentrant monitor allows. With addToTop, running user actions are paused and reset
     * first.
     */
    public void requeueAction(SynchronizationAction action, boolean addToTop) {
        synchronized (lock) {
            if (action != null) {
                if (!userActions.contains(action)) {
                    if (action.isCanceled() || action.isFailed()) {
                        if (addToTop) {
                            // should pause/reset all other in progress actions
                            for (SynchronizationAction tempAction : userActions) {
                                if (tempAction.isInProgress()) {
                                    tempAction.pause();
                                    tempAction.reset();
                                }
                            }
                        }
                        action.reset();
                        enqueueAction(action, null, addToTop);
                    }
                }
            }
        }
    }

    /**
     * Skip keeps running actions inside the folder; Remove deletes them as well.
     */
    private enum ActionWithFilesInProgress {
        Skip,
        Remove
    }

    /**
     * onActionAdded fires for new, retried or reprioritized actions, and onActionChanged fires
     * when an equal queued action receives new settings.
     */
    interface ActionsQueueListener {
        void onActionAdded(SynchronizationAction action);

        void onActionChanged(SynchronizationAction action);
    }
}

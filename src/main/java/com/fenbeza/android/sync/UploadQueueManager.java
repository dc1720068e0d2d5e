/*
 * Keeps an in-memory list of upload file actions for display and bulk handling, and turns retry,
 * cancel and requeue requests into calls on the ActionsQueue. Methods that walk or change the list
 * synchronize on the list object itself. The same list is bound to a cached UploadQueueAdapter.
 * Most queries filter by status and by type UploadFile, and the drain methods also remove from the
 * list what they return.
 */
package com.fenbeza.android.sync;

import android.content.Context;

import com.fenbeza.android.activities.adapters.DataSourceList;
import com.fenbeza.android.activities.adapters.UploadQueueAdapter;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.sync.AndroidSynchronizationAction.ActionStatus;
import com.fenbeza.android.sync.AndroidSynchronizationAction.UploadFileAction;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class UploadQueueManager {

    /**
     * A SoftReference lets the adapter be collected when memory is short; getAdapter builds a new
     * one when that has happened.
     */
    private SoftReference<UploadQueueAdapter> adapterCache;
    private final ActionsQueue actionsQueue;
    private final DataSourceList<UploadFileAction> actions;
    /**
     * A figure stored from outside through setCount, separate from the list length that getSize
     * returns.
     */
    private int count;

    public UploadQueueManager(ActionsQueue actionsQueue) {
        this.actionsQueue = actionsQueue;
        this.actions = new DataSourceList<>();
        this.count = 0;
    }

    /**
     * Copies failed UploadFile actions into a new list, so the caller can iterate it after the
     * lock is released.
     */
    private ArrayList<UploadFileAction> failedUploads(){
        synchronized (actions) {
            ArrayList<UploadFileAction> out = new ArrayList<>();
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if (action.isFailed() && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                    out.add(action);
                }
            }
            return out;
        }
    }
    /**
     * An action that indexOf already finds in the list is not added a second time.
     */
    public void addAction(UploadFileAction action) {
        synchronized (actions) {
            if (actions.indexOf(action) < 0) {
                actions.add(action);
            }
        }
    }
    /**
     * Matches by compareTo returning zero rather than by identity, and returns the stored
     * instance; a null argument returns null.
     */
    public UploadFileAction findAction(UploadFileAction action) {
        synchronized (actions) {
            if (action == null) {
                return null;
            }
            for (UploadFileAction uploadFileAction : actions) {
                if (uploadFileAction == null) {
                    continue;
                }
                if (uploadFileAction.compareTo(action) == 0) {
                    return uploadFileAction;
                }
            }
            return null;
        }
    }
    void removeFromList(UploadFileAction action) {
        synchronized (actions) {
            actions.remove(action);
        }
    }

    public void removeAction(UploadFileAction action) {
        removeFromList(action);
    }

    /**
     * True only when some canceled action here is also reported as canceled by the queue itself.
     */
    public boolean hasRestartableCanceled() {
        synchronized (actions) {
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if (action.isCanceled() && actionsQueue.isCanceledInQueue(action)) {
                    return true;
                }
            }
            return false;
        }
    }

    public int getCanceledCount() {
        return this.countByStatus(ActionStatus.Canceled);
    }

    public ArrayList<UploadFileAction> getCanceledOrFailed() {
        synchronized (actions) {
            ArrayList<UploadFileAction> out = new ArrayList<>();
            for (UploadFileAction action : actions) {
                if (action == null) {
                    continue;
                }
                if ((action.isCanceled() || action.isFailed()) && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                    out.add(action);
                }
            }
            return out;
        }
    }

    public int getCompleteCount() {
        return this.countByStatus(ActionStatus.Complete);
    }

    public DataSourceList<UploadFileAction> getActions() {
        return actions;
    }

    public int getFailedCount() {
        return this.countByStatus(ActionStatus.Failed);
    }

    /**
     * Counts the three final statuses, Complete, Canceled and Failed, without the UploadFile type
     * filter used by the drain methods.
     */
    public int getFinishedCount() {
        synchronized (actions) {
            int out = 0;
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if (action.getStatus() == ActionStatus.Complete || action.getStatus() == ActionStatus.Canceled || action.getStatus() == ActionStatus.Failed) {
                    out++;
                }
            }
            return out;
        }
    }

    public int getSize() {
        synchronized (actions) {
            return actions.size();
        }
    }

    public int getCount() {
        synchronized (actions) {
            return this.count;
        }
    }

    /**
     * restartFailedActions filters again, so only canceled or failed UploadFile entries reach
     * requeueAction, with isUserAction false.
     */
    public void requeueCanceledAndFailed() {
        this.restartFailedActions(this.getCanceledOrFailed());
    }

    public void requeueFailedUploads() {
        this.restartFailedActions(this.failedUploads());
    }

    /**
     * Matches are collected first and removed in a second loop, so the list is not changed while
     * it is being iterated; removeFromList enters the monitor already held, which Java's reentrant
     * locks allow.
     */
    public List<UploadFileAction> drainFinished() {
        synchronized (actions) {
            ArrayList<UploadFileAction> finished = new ArrayList<UploadFileAction>();
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if ((action.isComplete() || action.isCanceled() || action.isFailed()) && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                    finished.add(action);
                }
            }
            for (UploadFileAction uploadFileAction : (ArrayList<UploadFileAction>) finished) {
                removeFromList(uploadFileAction);
            }
            return finished;
        }
    }

    public List<UploadFileAction> drainCanceledOrFailed() {
        synchronized (actions) {
            ArrayList<UploadFileAction> out = new ArrayList<UploadFileAction>();
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if ((action.isCanceled() || action.isFailed()) && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                    out.add(action);
                }
            }
            for (UploadFileAction uploadFileAction : (ArrayList<UploadFileAction>) out) {
                removeFromList(uploadFileAction);
            }
            return out;
        }
    }

    /**
     * A null location gives false; otherwise true when a pending or in-progress action has a
     * location equal to the argument.
     */
    public boolean hasActiveUploadFor(FileFolderLocation loc) {
        synchronized (actions) {
            if (loc != null) {
                for (UploadFileAction action : this.actions) {
                    if (action == null) {
                        continue;
                    }
                    if ((action.isPending() || action.isInProgress()) && action.getLocation().equals(loc)) {
                        return true;
                    }
                }
            }
            return false;
        }
    }
    public void clear() {
        synchronized (actions) {
            this.actions.clear();
        }
    }

    /**
     * Acts only on actions held in this list, and forwards them to the queue's deprioritizeAction.
     */
    public void cancelAction(SynchronizationAction action) {
        synchronized (actions) {
            if (actions.contains(action)) {
                actionsQueue.deprioritizeAction(action);
            }
        }
    }
    /**
     * A new adapter is built and bound to the list only when none is cached or the soft reference
     * has been cleared; the context is set on every call, so the adapter uses the latest one
     * passed.
     */
    public UploadQueueAdapter getAdapter(Context activity) {
        if (this.adapterCache == null || this.adapterCache.get() == null) {
            this.adapterCache = new SoftReference<UploadQueueAdapter>(new UploadQueueAdapter(activity, DaggerInitializer.getLegacyComponent().getEndpointManager(), DaggerInitializer.getLegacyComponent().getWebApiHelper(), DaggerInitializer.getLegacyComponent().getDataViewHelper(), DaggerInitializer.getLegacyComponent().getMainHandler()));
            this.adapterCache.get().bindSource(this.getActions());
        }
        UploadQueueAdapter out = this.adapterCache.get();
        out.setContext(activity);
        return out;
    }
    public void retryAction(SynchronizationAction action) {
        synchronized (actions) {
            if (actions.contains(action)) {
                actionsQueue.prioritizeAction(action);
            }
        }
    }
    public void setCount(int count) {
        synchronized (actions) {
            this.count = count;
        }
    }

    /**
     * Walks from the end, so removing by index does not shift entries that have not been visited
     * yet.
     */
    public void removeItemsInFolder(VfsRealItem rootFolder) {
        synchronized (actions) {
            for (int i = actions.size() - 1; i >= 0; i--) {
                if (actions.get(i).isBelongToFolder(rootFolder.getLocation())) {
                    actions.remove(i);
                }
            }
        }
    }
    /**
     * Passes each action to the queue's onUploadFinished, with no membership check and no lock.
     */
    public void requeue(List<UploadFileAction> actions) {
        for (UploadFileAction uploadFileAction : actions) {
            actionsQueue.onUploadFinished(uploadFileAction);
        }
    }
    /**
     * Collects the actions whose endpoint id equals endId and then removes them, so the list is
     * not changed while it is being iterated.
     */
    public void removeForEndpoint(int endId) {
        synchronized (actions) {
            ArrayList<UploadFileAction> out = new ArrayList<UploadFileAction>();
            for (UploadFileAction action : this.actions) {
                if (action == null) {
                    continue;
                }
                if (action.getEndpointId() == endId) {
                    out.add(action);
                }
            }
            for (UploadFileAction uploadFileAction : (ArrayList<UploadFileAction>) out) {
                removeFromList(uploadFileAction);
            }
        }
    }
    /**
     * Accepts any list; entries that are null, not canceled or failed, or not of type UploadFile
     * are skipped.
     */
    public void restartFailedActions(ArrayList<UploadFileAction> actions) {
        for (UploadFileAction action : actions) {
            if (action != null && (action.isCanceled() || action.isFailed()) && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                actionsQueue.requeueAction(action, false);
            }
        }
    }

    /**
     * Walks from the end and calls the queue's cancelAction for every UploadFile action that is
     * not failed, complete or canceled.
     */
    public void startQueuedActions() {
        synchronized (actions) {
            for (int k = actions.size() - 1; k > -1; k--) {
                UploadFileAction action = actions.get(k);
                if (action != null && !action.isFailed() && !action.isComplete() && !action.isCanceled() && action.getType() == AndroidSynchronizationAction.Type.UploadFile) {
                    actionsQueue.cancelAction(action);
                }
            }
        }
    }

    /**
     * Counts exact status matches with no type filter; the canceled, complete and failed counts
     * rely on it.
     */
    private int countByStatus(ActionStatus status) {
        synchronized (actions) {
            int out = 0;
            for (UploadFileAction action : this.actions) {
                if (action != null && action.getStatus() == status) {
                    out++;
                }
            }
            return out;
        }
    }

    /**
     * Forwards to the queue's cancelAction only for actions held in this list.
     */
    public void queueAction(SynchronizationAction action) {
        synchronized (actions) {
            if (actions.contains(action)) {
                actionsQueue.cancelAction(action);
            }
        }
    }

    /**
     * Same membership check, then calls requeueAction with the caller's isUserAction flag.
     */
    public void queueActionFlagged(SynchronizationAction action, boolean isUserAction) {
        synchronized (actions) {
            if (actions.contains(action)) {
                actionsQueue.requeueAction(action, isUserAction);
            }
        }
    }
}

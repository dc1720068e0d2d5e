/*
 * Contract for one synchronization action on an item identified by endpoint id, syncpoint id,
 * virtual path and name. It is Comparable, so actions can be ordered, and Serializable, so
 * implementations need serializable state. ActionEventHandler watchers register and unregister on
 * it. Lifecycle calls such as execute, pause, relaunch, cancel and reset sit alongside queries for
 * status, progress, priority and failure details.
 */
package com.fenbeza.android.sync.interfaces;

import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import java.io.Serializable;

public interface SynchronizationAction extends Comparable<SynchronizationAction>, Serializable {

    void unregisterListener(AndroidSynchronizationAction.ActionEventHandler watcher);
    void registerListener(AndroidSynchronizationAction.ActionEventHandler watcher);

    long getBytesSynced();

    boolean isPending();

    boolean isUserAction();

    boolean isUserAuthorizationRequired();

    boolean isCanceled();

    boolean isFromFolderNav();

    void relaunch();

    void pause();

    void cancelOpening();

    boolean isPaused();

    void resetListeners();

    void cancel();

    float getProgress();

    AndroidSynchronizationAction.Priority getPriority();

    void setPriority(AndroidSynchronizationAction.Priority priority);

    AndroidSynchronizationAction.DataType getDataType();

    void setDataType(AndroidSynchronizationAction.DataType dataType);

    long getFileLength();

    boolean isComplete();

    boolean isWaiting();

    boolean isNotificationEnabled();

    boolean isFailed();

    AndroidSynchronizationAction.Type getType();

    AndroidSynchronizationAction.ActionStatus getStatus();

    boolean isBelongToFolder(FileFolderLocation location);

    int getEndpointId();

    long getSyncpointId();

    String getName();

    String getVirtualPath();

    /**
     * Matches an action by the same four values that identify it: endpoint, syncpoint, path and
     * name.
     */
    boolean isSameAs(int dropboxId, long syncPointId, String path, String name);

    boolean isSameAs(SynchronizationAction that);

    VfsItemSynchronizationSettings getSynchronizationSettings();

    void setSynchronizationSettings(VfsItemSynchronizationSettings settings);

    boolean isInProgress();

    boolean isReady();

    void setPending();

    String getFailureDescription();

    int getFailureStatusCode();

    void execute();

    String getComparableFullPath();

    boolean isComparableSyncAction();

    /**
     * Compares against a location given by endpoint, syncpoint and virtual path only; the name
     * takes no part.
     */
    int compareLocation(int otherDropboxId, long otherSyncpointId, String otherVirtualPath);

    void reset();
}

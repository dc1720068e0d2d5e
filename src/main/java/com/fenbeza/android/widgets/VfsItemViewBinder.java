/*
 * Static setters that store injected services in VfsItemView's package-private fields, one field
 * per method, so they can run in any order. Method names often differ from the field they fill, so
 * look a setter up by its field: injectViewHelper fills wopiService, injectImageCache fills
 * spImageLoader, and injectTaskRunner fills actionsQueueProcessor.
 */
package com.fenbeza.android.widgets;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.activities.helpers.VfsItemActions;

public final class VfsItemViewBinder {
    public static void injectFileSystemManager(VfsItemView target, VirtualFileSystemManager fileSystemManager) {
        target.virtualFileSystemManager = fileSystemManager;
    }

    /**
     * Despite its name, this setter fills onlineStateManager, not a callback field.
     */
    public static void injectCallback(VfsItemView object, OnlineStateManager onlineStateManager) {
        object.onlineStateManager = onlineStateManager;
    }

    /**
     * The SyncOptionsHolder is stored under the name systemState.
     */
    public static void injectSyncCallback(VfsItemView object, SyncOptionsHolder syncOptionsHolder) {
        object.systemState = syncOptionsHolder;
    }

    public static void injectTaskRunner(VfsItemView object, ActionsQueueProcessor actionsQueueProcessor) {
        object.actionsQueueProcessor = actionsQueueProcessor;
    }

    public static void injectEndpointManager(VfsItemView object, EndpointManager endpointManager) {
        object.endpointManager = endpointManager;
    }

    /**
     * The AccessPointManager goes into a field named accessPointsDatabaseManager.
     */
    public static void injectAccessPointManager(VfsItemView object, AccessPointManager accessPointManager) {
        object.accessPointsDatabaseManager = accessPointManager;
    }

    public static void injectSynchronizationManager(VfsItemView object, SynchronizationManager synchronizationManager) {
        object.synchronizationManager = synchronizationManager;
    }

    public static void injectActionsQueue(VfsItemView object, ActionsQueue actionsQueue) {
        object.actionsQueue = actionsQueue;
    }

    /**
     * The synchronization settings go into appSyncSettingsPreferences.
     */
    public static void injectSettings(VfsItemView object, SynchronizationSettings synchronizationSettings) {
        object.appSyncSettingsPreferences = synchronizationSettings;
    }

    public static void injectDataViewHelper(VfsItemView object, DataViewHelper dataViewHelper) {
        object.dataViewHelper = dataViewHelper;
    }

    public static void injectViewHelper(VfsItemView object, OfficeAppResolver officeAppResolver) {
        object.wopiService = officeAppResolver;
    }

    public static void injectFileOperations(VfsItemView object, FilesFoldersDatabaseManager fileOperationService) {
        object.filesFoldersDatabaseManager = fileOperationService;
    }

    public static void injectImageCache(VfsItemView object, FileIconLoader fileIconLoader) {
        object.spImageLoader = fileIconLoader;
    }

    public static void injectThumbnailLoader(VfsItemView object, ThumbnailLoader thumbnailLoader) {
        object.thumbnailLoader = thumbnailLoader;
    }

    /**
     * The VfsItemActions instance is stored as vfsItemHelper.
     */
    public static void injectSelectionHelper(VfsItemView object, VfsItemActions vfsItemActions) {
        object.vfsItemHelper = vfsItemActions;
    }
}

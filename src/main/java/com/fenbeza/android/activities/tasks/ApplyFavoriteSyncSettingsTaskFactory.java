package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

import g.a.a;

/**
 * Holds eleven fields whose get() results are taken per task, not once when this factory is built.
 */
public final class ApplyFavoriteSyncSettingsTaskFactory {
    private final a<CacheManager> cacheManagerProvider;

    private final a<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

    private final a<VirtualFileSystemManager> virtualFileSystemManagerProvider;

    private final a<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

    private final a<VfsStorageManager> vfsStorageManagerProvider;

    private final a<EndpointManager> endpointManagerProvider;

    private final a<AccessPointManager> accessPointManagerProvider;

    private final a<ActionsQueue> actionsQueueProvider;

    private final a<SynchronizationManager> synchronizationManagerProvider;

    private final a<VfsItemTaskFactory> vfsItemTaskFactoryProvider;

    private final a<ServiceTaskFactory> serviceTaskFactoryProvider;

    public ApplyFavoriteSyncSettingsTaskFactory(a<CacheManager> cacheManagerProvider,
            a<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            a<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            a<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            a<VfsStorageManager> vfsStorageManagerProvider,
            a<EndpointManager> endpointManagerProvider,
            a<AccessPointManager> accessPointManagerProvider,
            a<ActionsQueue> actionsQueueProvider,
            a<SynchronizationManager> synchronizationManagerProvider,
            a<VfsItemTaskFactory> vfsItemTaskFactoryProvider,
            a<ServiceTaskFactory> serviceTaskFactoryProvider) {
        this.cacheManagerProvider = cacheManagerProvider;
        this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
        this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
        this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
        this.vfsStorageManagerProvider = vfsStorageManagerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.accessPointManagerProvider = accessPointManagerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.synchronizationManagerProvider = synchronizationManagerProvider;
        this.vfsItemTaskFactoryProvider = vfsItemTaskFactoryProvider;
        this.serviceTaskFactoryProvider = serviceTaskFactoryProvider;
    }

    /**
     * Every call builds a new task and calls get() on all eleven fields.
     */
    public ApplyFavoriteSyncSettingsTask2 create(Endpoint endpoint,
            ApplyFavoriteSyncSettingsTask2.ApplyFavoriteSyncSettingsAction action,
            VfsItem vfsItem,
            ApplyFavoriteSyncSettingsTask2.FavoriteActionListener callback) {
        // Order must match the task constructor: endpoint, action, item and callback first, then
        // the dependencies in field declaration order.
        return new ApplyFavoriteSyncSettingsTask2(endpoint, action, vfsItem, callback, cacheManagerProvider.get(),  filesFoldersDatabaseManagerProvider.get(),  virtualFileSystemManagerProvider.get(),  synchronizationServiceHandlerProvider.get(),  vfsStorageManagerProvider.get(),  endpointManagerProvider.get(),  accessPointManagerProvider.get(),  actionsQueueProvider.get(),  synchronizationManagerProvider.get(),  vfsItemTaskFactoryProvider.get(),  serviceTaskFactoryProvider.get());
    }
}

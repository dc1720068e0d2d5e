package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;

import g.a.a;

/**
 * Each get() makes a new ApplyFavoriteSyncSettingsTaskFactory. Nothing is cached here.
 */
public final class ApplyFavoriteSyncSettingsTaskFactory_Factory implements Factory<ApplyFavoriteSyncSettingsTaskFactory> {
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

    public ApplyFavoriteSyncSettingsTaskFactory_Factory(
            a<CacheManager> cacheManagerProvider,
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
     * Only stores the eleven fields. No dependency is resolved until a task is created.
     */
    public static ApplyFavoriteSyncSettingsTaskFactory_Factory create(
            a<CacheManager> cacheManagerProvider,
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
        return new ApplyFavoriteSyncSettingsTaskFactory_Factory(cacheManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, vfsStorageManagerProvider, endpointManagerProvider, accessPointManagerProvider, actionsQueueProvider, synchronizationManagerProvider, vfsItemTaskFactoryProvider, serviceTaskFactoryProvider);
    }

    /**
     * Hands over the fields themselves rather than their get() results, so each task built later
     * by the returned factory resolves its own dependencies.
     */
    public static ApplyFavoriteSyncSettingsTaskFactory newInstance(
            a<CacheManager> cacheManagerProvider,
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
        // Order must match ApplyFavoriteSyncSettingsTaskFactory's constructor, which is the order
        // of the fields above.
        return new ApplyFavoriteSyncSettingsTaskFactory(cacheManagerProvider,  filesFoldersDatabaseManagerProvider,  virtualFileSystemManagerProvider,  synchronizationServiceHandlerProvider,  vfsStorageManagerProvider,  endpointManagerProvider,  accessPointManagerProvider,  actionsQueueProvider,  synchronizationManagerProvider,  vfsItemTaskFactoryProvider,  serviceTaskFactoryProvider);
    }

    @Override
    public ApplyFavoriteSyncSettingsTaskFactory get() {
        // Every factory returned shares these same eleven fields.
        return newInstance(cacheManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, vfsStorageManagerProvider, endpointManagerProvider, accessPointManagerProvider, actionsQueueProvider, synchronizationManagerProvider, vfsItemTaskFactoryProvider, serviceTaskFactoryProvider);
    }
}

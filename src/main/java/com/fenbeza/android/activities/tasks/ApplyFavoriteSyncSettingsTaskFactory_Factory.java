/*
 * Implements Dagger's Factory contract for ApplyFavoriteSyncSettingsTaskFactory by holding the
 * same eleven providers and forwarding them to a new ApplyFavoriteSyncSettingsTaskFactory. The
 * static create builds this provider holder, newInstance builds the target directly from
 * providers, and get() is newInstance applied to the stored fields. None of these paths invokes a
 * provider. The providers are handed on as they are, so dependency resolution happens later,
 * inside ApplyFavoriteSyncSettingsTaskFactory.create.
 */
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

import javax.inject.Provider;

/**
 * Nothing is cached, so every get() returns a new ApplyFavoriteSyncSettingsTaskFactory. All
 * factories built by one holder share the same Provider objects stored here.
 */
public final class ApplyFavoriteSyncSettingsTaskFactory_Factory implements Factory<ApplyFavoriteSyncSettingsTaskFactory> {
    private final Provider<CacheManager> cacheManagerProvider;

    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

    private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

    private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

    private final Provider<VfsStorageManager> vfsStorageManagerProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    private final Provider<AccessPointManager> accessPointManagerProvider;

    private final Provider<ActionsQueue> actionsQueueProvider;

    private final Provider<SynchronizationManager> synchronizationManagerProvider;

    /**
     * Supplies a VfsItemStateLoaderFactory despite its field name.
     */
    private final Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider;

    /**
     * Supplies a FavoriteSyncPlannerFactory despite its field name.
     */
    private final Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider;

    /**
     * Parameters are stored in the same order as the target's constructor. The constructor,
     * create, newInstance and get all repeat that order, so all four must change together when a
     * dependency is added or removed.
     */
    public ApplyFavoriteSyncSettingsTaskFactory_Factory(
            Provider<CacheManager> cacheManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            Provider<VfsStorageManager> vfsStorageManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider,
            Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider) {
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
     * Static entry point for obtaining this holder. It does the same as calling the constructor
     * with the same eleven providers.
     */
    public static ApplyFavoriteSyncSettingsTaskFactory_Factory create(
            Provider<CacheManager> cacheManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            Provider<VfsStorageManager> vfsStorageManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider,
            Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider) {
        return new ApplyFavoriteSyncSettingsTaskFactory_Factory(cacheManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, vfsStorageManagerProvider, endpointManagerProvider, accessPointManagerProvider, actionsQueueProvider, synchronizationManagerProvider, vfsItemTaskFactoryProvider, serviceTaskFactoryProvider);
    }

    /**
     * Keeps no state here. Callers that already hold the providers can build the target with it
     * without creating a holder instance.
     */
    public static ApplyFavoriteSyncSettingsTaskFactory newInstance(
            Provider<CacheManager> cacheManagerProvider,
            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
            Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
            Provider<VfsStorageManager> vfsStorageManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<AccessPointManager> accessPointManagerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationManager> synchronizationManagerProvider,
            Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider,
            Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider) {
        return new ApplyFavoriteSyncSettingsTaskFactory(cacheManagerProvider,  filesFoldersDatabaseManagerProvider,  virtualFileSystemManagerProvider,  synchronizationServiceHandlerProvider,  vfsStorageManagerProvider,  endpointManagerProvider,  accessPointManagerProvider,  actionsQueueProvider,  synchronizationManagerProvider,  vfsItemTaskFactoryProvider,  serviceTaskFactoryProvider);
    }

    /**
     * Forwards the stored providers in constructor order. Because the providers themselves are
     * passed rather than their values, a get() call does not touch any dependency.
     */
    @Override
    public ApplyFavoriteSyncSettingsTaskFactory get() {
        return newInstance(cacheManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, synchronizationServiceHandlerProvider, vfsStorageManagerProvider, endpointManagerProvider, accessPointManagerProvider, actionsQueueProvider, synchronizationManagerProvider, vfsItemTaskFactoryProvider, serviceTaskFactoryProvider);
    }
}

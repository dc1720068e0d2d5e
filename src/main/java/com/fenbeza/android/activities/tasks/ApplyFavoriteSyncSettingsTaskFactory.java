/*
 * Builds ApplyFavoriteSyncSettingsTask instances by joining four per-call arguments with eleven
 * collaborators taken from injected providers. The constructor only stores the providers, so
 * nothing is resolved when the factory is built. Each create call invokes every provider's get()
 * once, in the order the task's constructor expects, after the caller's endpoint, action, item and
 * callback. Two of the collaborators are themselves factories, VfsItemStateLoaderFactory and
 * FavoriteSyncPlannerFactory, and they reach the task already resolved.
 */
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

import javax.inject.Provider;

public final class ApplyFavoriteSyncSettingsTaskFactory {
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
     * Despite its name, this supplies a VfsItemStateLoaderFactory, passed to the task as its
     * second-to-last argument.
     */
    private final Provider<VfsItemStateLoaderFactory> vfsItemTaskFactoryProvider;

    /**
     * Despite its name, this supplies a FavoriteSyncPlannerFactory, passed to the task as its last
     * argument.
     */
    private final Provider<FavoriteSyncPlannerFactory> serviceTaskFactoryProvider;

    /**
     * Keeps Provider references rather than instances so that resolution waits until create. No
     * provider is null-checked here, so a null provider fails only when create calls it.
     */
    public ApplyFavoriteSyncSettingsTaskFactory(Provider<CacheManager> cacheManagerProvider,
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
     * Each call produces a new task. Because the providers are queried on every call, a provider
     * bound to a shared instance gives every task the same object, while an unscoped one gives
     * each task its own.
     */
    public ApplyFavoriteSyncSettingsTask create(Endpoint endpoint,
            ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction action,
            VfsItem vfsItem,
            ApplyFavoriteSyncSettingsTask.FavoriteActionListener callback) {
        return new ApplyFavoriteSyncSettingsTask(endpoint, action, vfsItem, callback, cacheManagerProvider.get(),  filesFoldersDatabaseManagerProvider.get(),  virtualFileSystemManagerProvider.get(),  synchronizationServiceHandlerProvider.get(),  vfsStorageManagerProvider.get(),  endpointManagerProvider.get(),  accessPointManagerProvider.get(),  actionsQueueProvider.get(),  synchronizationManagerProvider.get(),  vfsItemTaskFactoryProvider.get(),  serviceTaskFactoryProvider.get());
    }
}

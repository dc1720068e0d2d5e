/*
 * Builds a VirtualFileSystemManager through AppModule.provideVirtualFileSystem. When get() runs it
 * resolves eleven of the twelve dependencies and passes the SynchronizationServiceHandler only as
 * a Lazy. The constructor and create() store the providers, and get() resolves them in parameter
 * order and calls the static provide method, which rejects a null result. The static wrapper is
 * named provideVirtualFileSystemManager, while the module method it calls is
 * provideVirtualFileSystem.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.FolderDifferenceFactory;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class VirtualFileSystemManagerFactory implements Factory<VirtualFileSystemManager> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    /**
     * Despite its name, supplies the AccessPointManager.
     */
    private final Provider<AccessPointManager> fileSystemCacheProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    private final Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider;

    /**
     * Supplies a VfsStorageManager, whatever the name suggests.
     */
    private final Provider<VfsStorageManager> fileSystemMonitorProvider;

    /**
     * This is the only dependency that get() wraps with DoubleCheck.lazy. The handler is therefore
     * not fetched while the manager is being built, only when the manager first calls Lazy.get(),
     * and that same Lazy then reuses the first instance.
     */
    private final Provider<SynchronizationServiceHandler> synchronizationServiceProvider;

    /**
     * Supplies the VfsStore.
     */
    private final Provider<VfsStore> fileSystemLoaderProvider;

    /**
     * Holds a CacheManager provider; the name does not match the type.
     */
    private final Provider<CacheManager> eventBusProvider;

    /**
     * Supplies a FolderDifferenceFactory.
     */
    private final Provider<FolderDifferenceFactory> fileSystemSchedulerProvider;

    /**
     * Supplies the VfsDatabase.
     */
    private final Provider<VfsDatabase> fileSystemListenerProvider;

    private final Provider<LocalFileManager> fileSystemStorageProvider;

    /**
     * Supplies the FileDeletionScheduler.
     */
    private final Provider<FileDeletionScheduler> serviceProvider;

    /**
     * Only stores the providers; none is invoked or checked until get().
     */
    public VirtualFileSystemManagerFactory(AppModule module, Provider<Context> contextProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VfsStorageManager> fileSystemMonitorProvider, Provider<SynchronizationServiceHandler> synchronizationServiceProvider, Provider<VfsStore> fileSystemLoaderProvider, Provider<CacheManager> eventBusProvider, Provider<FolderDifferenceFactory> fileSystemSchedulerProvider, Provider<VfsDatabase> fileSystemListenerProvider, Provider<LocalFileManager> fileSystemStorageProvider, Provider<FileDeletionScheduler> serviceProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.fileSystemCacheProvider = fileSystemCacheProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileSystemHandlerProvider = fileSystemHandlerProvider;
        this.fileSystemMonitorProvider = fileSystemMonitorProvider;
        this.synchronizationServiceProvider = synchronizationServiceProvider;
        this.fileSystemLoaderProvider = fileSystemLoaderProvider;
        this.eventBusProvider = eventBusProvider;
        this.fileSystemSchedulerProvider = fileSystemSchedulerProvider;
        this.fileSystemListenerProvider = fileSystemListenerProvider;
        this.fileSystemStorageProvider = fileSystemStorageProvider;
        this.serviceProvider = serviceProvider;
    }

    public static VirtualFileSystemManagerFactory create(AppModule module, Provider<Context> contextProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<EndpointManager> endpointManagerProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VfsStorageManager> fileSystemMonitorProvider, Provider<SynchronizationServiceHandler> synchronizationServiceProvider, Provider<VfsStore> fileSystemLoaderProvider, Provider<CacheManager> eventBusProvider, Provider<FolderDifferenceFactory> fileSystemSchedulerProvider, Provider<VfsDatabase> fileSystemListenerProvider, Provider<LocalFileManager> fileSystemStorageProvider, Provider<FileDeletionScheduler> serviceProvider) {
        return new VirtualFileSystemManagerFactory(module, contextProvider, fileSystemCacheProvider, endpointManagerProvider, fileSystemHandlerProvider, fileSystemMonitorProvider, synchronizationServiceProvider, fileSystemLoaderProvider, eventBusProvider, fileSystemSchedulerProvider, fileSystemListenerProvider, fileSystemStorageProvider, serviceProvider);
    }

    /**
     * Takes resolved instances, apart from the Lazy handler, so a caller can build the manager
     * from values it already holds.
     */
    public static VirtualFileSystemManager provideVirtualFileSystemManager(AppModule instance, Context context, AccessPointManager fileSystemCache, EndpointManager endpointManager, FilesFoldersDatabaseManager fileSystemHandler, VfsStorageManager fileSystemMonitor, Lazy<SynchronizationServiceHandler> synchronizationServiceProvider, VfsStore fileSystemLoader, CacheManager eventBus, FolderDifferenceFactory fileSystemScheduler, VfsDatabase fileSystemListener, LocalFileManager fileSystemStorage, FileDeletionScheduler service) {
        // A null from the module makes checkNotNull throw NullPointerException with this message,
        // so a null manager is never returned.
        return Preconditions.checkNotNull(instance.provideVirtualFileSystem(context, fileSystemCache, endpointManager, fileSystemHandler, fileSystemMonitor, synchronizationServiceProvider, fileSystemLoader, eventBus, fileSystemScheduler, fileSystemListener, fileSystemStorage, service), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VirtualFileSystemManager get() {
        // Java evaluates arguments left to right, so the eleven providers are called in the order
        // listed before the module runs. If one throws, the later ones and the module are not
        // reached. Each call makes a new Lazy wrapper and a new module call, so nothing is cached
        // across calls here.
        return provideVirtualFileSystemManager(module, contextProvider.get(), fileSystemCacheProvider.get(), endpointManagerProvider.get(), fileSystemHandlerProvider.get(), fileSystemMonitorProvider.get(), DoubleCheck.lazy(synchronizationServiceProvider), fileSystemLoaderProvider.get(), eventBusProvider.get(), fileSystemSchedulerProvider.get(), fileSystemListenerProvider.get(), fileSystemStorageProvider.get(), serviceProvider.get());
    }
}

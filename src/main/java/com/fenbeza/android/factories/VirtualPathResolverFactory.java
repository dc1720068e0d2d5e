/*
 * Supplies a VirtualPathResolver by fetching five dependencies in get() and passing the instances
 * to AppModule.provideVirtualPathResolver through the static provide method. The constructor and
 * create() only store the providers, so nothing is resolved or cached before get(). Every get()
 * fetches from each provider again and calls the module anew.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies VirtualPathResolver from AppModule.provideVirtualPathResolver using five dependencies,
 * all resolved directly.
 */
public final class VirtualPathResolverFactory implements Factory<VirtualPathResolver> {
    private final AppModule module;

    private final Provider<EndpointManager> endpointManagerProvider;

    /**
     * Name aside, this supplies the AccessPointManager.
     */
    private final Provider<AccessPointManager> fileSystemCacheProvider;

    private final Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider;

    /**
     * Resolved eagerly in get(), so obtaining a resolver always requires a
     * VirtualFileSystemManager to be obtained first.
     */
    private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;

    /**
     * Despite its name, this supplies the AccessPointSyncManager.
     */
    private final Provider<AccessPointSyncManager> fileSystemStorageProvider;

    /**
     * Stores references only; a null provider is not rejected here and fails only when get() calls
     * it.
     */
    public VirtualPathResolverFactory(AppModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider, Provider<AccessPointSyncManager> fileSystemStorageProvider) {
        this.module = module;
        this.endpointManagerProvider = endpointManagerProvider;
        this.fileSystemCacheProvider = fileSystemCacheProvider;
        this.fileSystemHandlerProvider = fileSystemHandlerProvider;
        this.virtualFileSystemProvider = virtualFileSystemProvider;
        this.fileSystemStorageProvider = fileSystemStorageProvider;
    }

    /**
     * Static counterpart of the constructor, with the same parameter order.
     */
    public static VirtualPathResolverFactory create(AppModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider, Provider<AccessPointSyncManager> fileSystemStorageProvider) {
        return new VirtualPathResolverFactory(module, endpointManagerProvider, fileSystemCacheProvider, fileSystemHandlerProvider, virtualFileSystemProvider, fileSystemStorageProvider);
    }

    /**
     * If provideVirtualPathResolver returns null, this throws NullPointerException with the message
     * below.
     */
    public static VirtualPathResolver provideVirtualPathResolver(AppModule instance, EndpointManager endpointManager, AccessPointManager fileSystemCache, FilesFoldersDatabaseManager fileSystemHandler, VirtualFileSystemManager virtualFileSystem, AccessPointSyncManager fileSystemStorage) {
        return Preconditions.checkNotNull(instance.provideVirtualPathResolver(endpointManager, fileSystemCache, fileSystemHandler, virtualFileSystem, fileSystemStorage), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public VirtualPathResolver get() {
        // Java evaluates the arguments left to right, so the providers are called in the listed
        // order, starting with the endpoint manager. If any of them throws, the remaining
        // providers and the module method are not reached.
        return provideVirtualPathResolver(module, endpointManagerProvider.get(), fileSystemCacheProvider.get(), fileSystemHandlerProvider.get(), virtualFileSystemProvider.get(), fileSystemStorageProvider.get());
    }
}

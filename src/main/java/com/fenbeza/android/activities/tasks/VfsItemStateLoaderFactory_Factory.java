/*
 * Adapts VfsItemStateLoaderFactory to Dagger's Factory interface by holding the same five
 * providers and forwarding them, unresolved, into a new VfsItemStateLoaderFactory. The static
 * create builds this holder, while newInstance builds the target directly. get() joins the two by
 * calling newInstance with the stored fields.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Every get() returns a new VfsItemStateLoaderFactory. Nothing is cached here.
 */
public final class VfsItemStateLoaderFactory_Factory implements Factory<VfsItemStateLoaderFactory> {
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

    private final Provider<VfsStorageManager> vfsManagerProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    private final Provider<VirtualPathResolver> filesProvider;

    private final Provider<VfsItemActions> helperProvider;

    /**
     * Parameter order matches VfsItemStateLoaderFactory's constructor, and create, newInstance and
     * get repeat it. All four must change together when a dependency is added or removed.
     */
    public VfsItemStateLoaderFactory_Factory(Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<VfsStorageManager> vfsManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<VirtualPathResolver> filesProvider, Provider<VfsItemActions> helperProvider) {
        this.fileSystemProvider = fileSystemProvider;
        this.vfsManagerProvider = vfsManagerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.filesProvider = filesProvider;
        this.helperProvider = helperProvider;
    }

    /**
     * Only stores the five fields. No dependency is resolved until a VfsItemStateLoaderFactory's create
     * is called.
     */
    public static VfsItemStateLoaderFactory_Factory create(
            Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<VfsStorageManager> vfsManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<VirtualPathResolver> filesProvider, Provider<VfsItemActions> helperProvider) {
        return new VfsItemStateLoaderFactory_Factory(fileSystemProvider, vfsManagerProvider, endpointManagerProvider, filesProvider, helperProvider);
    }

    /**
     * Holds no state. The five providers pass straight into the target's constructor without being
     * invoked.
     */
    public static VfsItemStateLoaderFactory newInstance(
            Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<VfsStorageManager> vfsManagerProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<VirtualPathResolver> filesProvider, Provider<VfsItemActions> helperProvider) {
        return new VfsItemStateLoaderFactory(fileSystemProvider, vfsManagerProvider,  endpointManagerProvider,  filesProvider,  helperProvider);
    }

    /**
     * The stored providers are not invoked here either. The first provider get() happens inside
     * VfsItemStateLoaderFactory.create.
     */
    @Override
    public VfsItemStateLoaderFactory get() {
        return newInstance(fileSystemProvider, vfsManagerProvider, endpointManagerProvider, filesProvider, helperProvider);
    }
}

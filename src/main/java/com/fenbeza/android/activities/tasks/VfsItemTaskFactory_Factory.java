package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;

import dagger.internal.Factory;

import g.a.a;

/**
 * Every get() returns a new VfsItemTaskFactory. Nothing is cached here.
 */
public final class VfsItemTaskFactory_Factory implements Factory<VfsItemTaskFactory> {
    private final a<FilesFoldersDatabaseManager> fileSystemProvider;

    private final a<VfsStorageManager> vfsManagerProvider;

    private final a<EndpointManager> endpointManagerProvider;

    private final a<VirtualPathResolver> filesProvider;

    private final a<VfsItemActions> helperProvider;

    public VfsItemTaskFactory_Factory(a<FilesFoldersDatabaseManager> fileSystemProvider,
            a<VfsStorageManager> vfsManagerProvider,
            a<EndpointManager> endpointManagerProvider,
            a<VirtualPathResolver> filesProvider, a<VfsItemActions> helperProvider) {
        this.fileSystemProvider = fileSystemProvider;
        this.vfsManagerProvider = vfsManagerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.filesProvider = filesProvider;
        this.helperProvider = helperProvider;
    }

    /**
     * Only stores the five fields. No dependency is resolved until a VfsItemTaskFactory's create
     * is called.
     */
    public static VfsItemTaskFactory_Factory create(
            a<FilesFoldersDatabaseManager> fileSystemProvider,
            a<VfsStorageManager> vfsManagerProvider,
            a<EndpointManager> endpointManagerProvider,
            a<VirtualPathResolver> filesProvider, a<VfsItemActions> helperProvider) {
        return new VfsItemTaskFactory_Factory(fileSystemProvider, vfsManagerProvider, endpointManagerProvider, filesProvider, helperProvider);
    }

    public static VfsItemTaskFactory newInstance(
            a<FilesFoldersDatabaseManager> fileSystemProvider,
            a<VfsStorageManager> vfsManagerProvider,
            a<EndpointManager> endpointManagerProvider,
            a<VirtualPathResolver> filesProvider, a<VfsItemActions> helperProvider) {
        // Passes the fields themselves, not their get() results, so each loader built later
        // resolves its own dependencies.
        return new VfsItemTaskFactory(fileSystemProvider, vfsManagerProvider,  endpointManagerProvider,  filesProvider,  helperProvider);
    }

    @Override
    public VfsItemTaskFactory get() {
        // The same five fields are shared by every factory this returns.
        return newInstance(fileSystemProvider, vfsManagerProvider, endpointManagerProvider, filesProvider, helperProvider);
    }
}

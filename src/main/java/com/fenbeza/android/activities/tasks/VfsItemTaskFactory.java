package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

import g.a.a;

public final class VfsItemTaskFactory {
    private final a<FilesFoldersDatabaseManager> fileSystemProvider;

    private final a<VfsStorageManager> vfsManagerProvider;

    private final a<EndpointManager> endpointManagerProvider;

    private final a<VirtualPathResolver> filesProvider;

    private final a<VfsItemActions> helperProvider;

    public VfsItemTaskFactory(a<FilesFoldersDatabaseManager> fileSystemProvider,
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
     * Builds a new loader for the given item on every call, calling get() on all five fields each
     * time. The loader takes them in the order database manager, storage manager, endpoint
     * manager, path resolver, actions.
     */
    public VfsItemStateLoader create(VfsItem vfsItem) {
        return new VfsItemStateLoader(vfsItem, fileSystemProvider.get(), vfsManagerProvider.get(),  endpointManagerProvider.get(),  filesProvider.get(),  helperProvider.get());
    }
}

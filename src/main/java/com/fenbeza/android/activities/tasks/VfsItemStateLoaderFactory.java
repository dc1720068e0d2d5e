/*
 * Creates VfsItemStateLoader instances for a single VfsItem. It passes the item first, followed by
 * five collaborators resolved from the stored providers on every create call.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

import javax.inject.Provider;

public final class VfsItemStateLoaderFactory {
    /**
     * Despite its name, this supplies the FilesFoldersDatabaseManager.
     */
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

    private final Provider<VfsStorageManager> vfsManagerProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    /**
     * Despite its name, this supplies the VirtualPathResolver.
     */
    private final Provider<VirtualPathResolver> filesProvider;

    /**
     * Supplies the VfsItemActions instance, which is the loader's last argument.
     */
    private final Provider<VfsItemActions> helperProvider;

    public VfsItemStateLoaderFactory(Provider<FilesFoldersDatabaseManager> fileSystemProvider,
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
     * Each call yields a new loader. Whether its collaborators are shared with other loaders
     * depends on how the providers are bound.
     */
    public VfsItemStateLoader create(VfsItem vfsItem) {
        return new VfsItemStateLoader(vfsItem, fileSystemProvider.get(), vfsManagerProvider.get(),  endpointManagerProvider.get(),  filesProvider.get(),  helperProvider.get());
    }
}

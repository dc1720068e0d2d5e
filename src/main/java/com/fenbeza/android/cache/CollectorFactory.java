/*
 * Creates a CachedFileCollector for a given endpoint, taking each manager from its provider when
 * create is called. Every call asks the providers again, so whether collectors share managers
 * depends on how those providers are scoped.
 */
package com.fenbeza.android.cache;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import javax.inject.Provider;

public class CollectorFactory {
    private final Provider<LocalFileManager> fileResolverProvider;
    private final Provider<FilesFoldersDatabaseManager> remoteTrackerProvider;
    private final Provider<VirtualFileSystemManager> vfsManagerProvider;

    public CollectorFactory(Provider<LocalFileManager> fileResolverProvider, Provider<FilesFoldersDatabaseManager> remoteTrackerProvider, Provider<VirtualFileSystemManager> vfsManagerProvider) {
        this.fileResolverProvider = fileResolverProvider;
        this.remoteTrackerProvider = remoteTrackerProvider;
        this.vfsManagerProvider = vfsManagerProvider;
    }

    public CachedFileCollector create(Endpoint endpoint) {
        // Arguments follow the collector constructor's order: endpoint, local file manager,
        // database manager, then virtual file system manager.
        return new CachedFileCollector(endpoint, fileResolverProvider.get(), remoteTrackerProvider.get(), vfsManagerProvider.get());
    }
}

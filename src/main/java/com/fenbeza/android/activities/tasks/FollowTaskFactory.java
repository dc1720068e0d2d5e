/*
 * Builds FollowTask instances from an endpoint, a listener, the item, a follow flag, a shareable
 * link and a location. It adds a Context and the file database, access point, shared link and path
 * resolver services from providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink;

import javax.inject.Provider;

/**
 * Builds FollowTask instances.
 */
public final class FollowTaskFactory {
    /**
     * The Context comes from a provider here, whereas CheckOutTaskFactory and FollowAllTaskFactory
     * take it from the caller, so the task gets whatever Context the binding supplies.
     */
    private final Provider<Context> contextProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<AccessPointManager> syncProvider;
    private final Provider<SharedLinkRepository> filesystemItemProvider;
    private final Provider<VirtualPathResolver> loggerProvider;

    public FollowTaskFactory(Provider<Context> contextProvider,
                                Provider<FilesFoldersDatabaseManager> fileSystemProvider,
                                Provider<AccessPointManager> syncProvider,
                                Provider<SharedLinkRepository> filesystemItemProvider,
                                Provider<VirtualPathResolver> loggerProvider) {
        this.contextProvider = contextProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.syncProvider = syncProvider;
        this.filesystemItemProvider = filesystemItemProvider;
        this.loggerProvider = loggerProvider;
    }

    /**
     * Each call pulls one instance from each provider. The caller's six arguments are passed
     * first, in the order they arrive, followed by the Context and the four services.
     */
    public FollowTask create(Endpoint endpoint,
                             FollowTask.FollowTaskListener listener,
                             VfsItem item,
                             boolean followLink,
                             DetailedShareableLink shareableLink,
                             FileFolderLocation location) {
        return new FollowTask(endpoint, listener, item, followLink, shareableLink, location,
                contextProvider.get(),
                fileSystemProvider.get(),
                syncProvider.get(),
                filesystemItemProvider.get(),
                loggerProvider.get());
    }
}

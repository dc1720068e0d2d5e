/*
 * Builds FollowAllTask instances for a list of endpoints and a boolean follow flag. It adds the
 * file database, access point, access point sync, shared link and dispatcher services taken from
 * injected providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;

import javax.inject.Provider;

import java.util.List;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Factory to create Follow/Unfollow All task instance
 */
public final class FollowAllTaskFactory {
    /**
     * Providers are stored rather than instances, so every create call asks them again and binding
     * scope decides sharing.
     */
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<AccessPointManager> syncFileSystemProvider;
    private final Provider<AccessPointSyncManager> syncManagerProvider;
    private final Provider<SharedLinkRepository> listenerProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public FollowAllTaskFactory(Provider<FilesFoldersDatabaseManager> fileSystemProvider,
                                Provider<AccessPointManager> syncFileSystemProvider,
                                Provider<AccessPointSyncManager> syncManagerProvider,
                                Provider<SharedLinkRepository> listenerProvider,
                                Provider<CoroutineDispatcher> dispatcherProvider) {
        this.fileSystemProvider = fileSystemProvider;
        this.syncFileSystemProvider = syncFileSystemProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.listenerProvider = listenerProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * The caller's context, endpoints list and flag go first, unchanged. Each dependency type
     * appears once, so unlike OpenFileTaskFactory no two service arguments share a type that would
     * let them be swapped unnoticed.
     */
    public FollowAllTask create(Context context, List<? extends Endpoint> endpoints, boolean follow) {
        return new FollowAllTask(context, endpoints, follow,
                fileSystemProvider.get(), syncFileSystemProvider.get(), syncManagerProvider.get(),
                listenerProvider.get(), dispatcherProvider.get());
    }
}

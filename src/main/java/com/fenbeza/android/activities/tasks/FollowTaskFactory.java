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
 * Factory (AutoFactory style) of {@link FollowTask}: the caller gives the endpoint, the listener, the item
 * (or shared link or location) and whether to follow it; the rest is provided on each call.
 */
public final class FollowTaskFactory {
    private final Provider<Context> contextProvider;
    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
    private final Provider<AccessPointManager> accessPointManagerProvider;
    private final Provider<SharedLinkRepository> sharedLinkRepositoryProvider;
    private final Provider<VirtualPathResolver> virtualPathResolverProvider;

    public FollowTaskFactory(Provider<Context> contextProvider,
                             Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                             Provider<AccessPointManager> accessPointManagerProvider,
                             Provider<SharedLinkRepository> sharedLinkRepositoryProvider,
                             Provider<VirtualPathResolver> virtualPathResolverProvider) {
        this.contextProvider = contextProvider;
        this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
        this.accessPointManagerProvider = accessPointManagerProvider;
        this.sharedLinkRepositoryProvider = sharedLinkRepositoryProvider;
        this.virtualPathResolverProvider = virtualPathResolverProvider;
    }

    public FollowTask create(Endpoint endpoint, FollowTask.FollowTaskListener listener, VfsItem vfsItem,
                             boolean followed, DetailedShareableLink shareableLink,
                             FileFolderLocation fileFolderLocation) {
        return new FollowTask(endpoint, listener, vfsItem, followed, shareableLink, fileFolderLocation,
                contextProvider.get(),
                filesFoldersDatabaseManagerProvider.get(),
                accessPointManagerProvider.get(),
                sharedLinkRepositoryProvider.get(),
                virtualPathResolverProvider.get());
    }
}

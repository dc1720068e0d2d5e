/*
 * Builds RanFileUploader instances. The item and session come from each call, while the five
 * collaborators come from injected Providers, resolved only when create runs.
 */
package com.fenbeza.android.uploader.ran;

import com.fenbeza.android.baseloader.BaseLoadingItem;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.HandlerProvider;

import javax.inject.Provider;

public class RanFileUploaderFactory {
    /**
     * Providers are kept rather than resolved values, so nothing is looked up until an uploader is
     * created.
     */
    private final Provider<OnlineStateManager> connectivityProvider;
    private final Provider<LocalFileManager> syncStateStoreProvider;
    private final Provider<SynchronizationManager> syncManagerProvider;
    private final Provider<FilesFoldersDatabaseManager> virtualFileSystemProvider;
    private final Provider<HandlerProvider> schedulerProvider;


    public RanFileUploaderFactory(final Provider<OnlineStateManager> connectivityProvider,
                                  final Provider<LocalFileManager> syncStateStoreProvider,
                                  final Provider<SynchronizationManager> syncManagerProvider,
                                  final Provider<FilesFoldersDatabaseManager> virtualFileSystemProvider,
                                  final Provider<HandlerProvider> schedulerProvider) {
        this.connectivityProvider = connectivityProvider;
        this.syncStateStoreProvider = syncStateStoreProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.virtualFileSystemProvider = virtualFileSystemProvider;
        this.schedulerProvider = schedulerProvider;
    }

    /**
     * The session must be a SessionConnector, because the RanFileUploader constructor casts it to
     * read whether the connector is legacy SharePoint; any other Session fails here with a
     * ClassCastException.
     */
    public RanFileUploader create(final BaseLoadingItem item,
                                  final Session session) {

        // Arguments follow the constructor order: item, session, connectivity, sync-state store,
        // sync manager, virtual file system, scheduler. The scheduler's Handler is created inside
        // the constructor.
        return new RanFileUploader(
                item,
                session,
                connectivityProvider.get(),
                syncStateStoreProvider.get(),
                syncManagerProvider.get(),
                virtualFileSystemProvider.get(),
                schedulerProvider.get()
        );
    }
}

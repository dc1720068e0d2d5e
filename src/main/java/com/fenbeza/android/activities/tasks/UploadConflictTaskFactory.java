/*
 * Builds an UploadConflictTask for one upload. The caller supplies the presenters, endpoint,
 * files, destination and flow listener, and create adds a Context and a
 * FilesFoldersDatabaseManager taken from their providers at that moment. The returned task does
 * nothing until its start() is called.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.UploadConflictPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.UploadDestination;
import com.fenbeza.android.utils.UploadFileInfo;

import java.util.List;

import javax.inject.Provider;

/**
 * Factory (AutoFactory style) of {@link UploadConflictTask}, as ProvidersModule builds it.
 */
public final class UploadConflictTaskFactory {
    /**
     * Kept as providers so that each create call reads them again instead of holding one instance
     * for the factory's whole lifetime.
     */
    private final Provider<Context> contextProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
    private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

    public UploadConflictTaskFactory(Provider<Context> contextProvider,
                                     Provider<EndpointManager> endpointManagerProvider,
                                     Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                                     Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider) {
        this.contextProvider = contextProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
        this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    }

    public UploadConflictTask create(ErrorMessagePresenter progressPresenter, UploadConflictPresenter conflictPresenter,
                                     Endpoint endpoint, List<UploadFileInfo> uploadFiles,
                                     UploadDestination destination, UploadConflictTask.UploadFlowListener listener) {
        // The task constructor copies uploadFiles into its own pending list, so the caller's list
        // stays as it was while conflicts are resolved. The Context goes after the listener and
        // before the database manager, as that constructor expects.
        return new UploadConflictTask(progressPresenter, conflictPresenter, endpoint, uploadFiles, destination,
                listener, contextProvider.get(), filesFoldersDatabaseManagerProvider.get());
    }
}

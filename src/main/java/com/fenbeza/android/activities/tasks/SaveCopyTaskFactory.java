/*
 * Builds SaveCopyTask instances from the caller's context, progress dialog, open-file callback,
 * endpoint, target location, upload file info and completion callback. It adds the file database,
 * endpoint manager, action queue, sync action factory and local file manager from providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.utils.UploadFileInfo;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

/**
 * Factory to create SaveCopyTask instances
 */
public class SaveCopyTaskFactory {
    /**
     * Providers are kept instead of instances, so each create call fetches the services anew and
     * binding scope decides whether tasks share them.
     */
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<SynchronizationActionFactory> syncProvider;
    private final Provider<LocalFileManager> itemProvider;

    public SaveCopyTaskFactory(Provider<FilesFoldersDatabaseManager> fileSystemProvider,
                                 Provider<EndpointManager> endpointManagerProvider,
                                 Provider<ActionsQueue> actionsQueueProvider,
                                 Provider<SynchronizationActionFactory> syncProvider,
                                 Provider<LocalFileManager> itemProvider) {
        this.fileSystemProvider = fileSystemProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.syncProvider = syncProvider;
        this.itemProvider = itemProvider;
    }

    /**
     * openFileCallback is the same OpenFileCallback interface that CheckoutUploadCheckinTask uses
     * to open files, and it is handed to the task as given.
     */
    public SaveCopyTask create(Context context, LoadingPresenter progressDialog, OpenFileCallback openFileCallback,
                               Endpoint endpoint, FileFolderLocation fileFolderLocation, UploadFileInfo item,
                               SaveCopyTask.CompletionCallback upCallback) {
        // The caller's arguments come first in the order they arrive, followed by one instance
        // from each provider.
        return new SaveCopyTask(context, progressDialog, openFileCallback, endpoint, fileFolderLocation, item, upCallback,
                fileSystemProvider.get(),
                endpointManagerProvider.get(),
                actionsQueueProvider.get(),
                syncProvider.get(), itemProvider.get());
    }
}

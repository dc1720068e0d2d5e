/*
 * Builds RenameFileOrFolderTask instances from six caller arguments plus eight dependencies drawn
 * from injected providers when create runs. The factory holds only providers, so one instance can
 * create any number of tasks.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public class RenameFileOrFolderTaskFactory {
    private final Provider<EndpointManager> endpointManager;
    private final Provider<FilesFoldersDatabaseManager> virtualFileHelper;
    private final Provider<VirtualFileSystemManager> fileSystemManager;
    /**
     * Provides an ApplyFavoriteSyncSettingsTaskFactory despite its name, and is passed to the task
     * in that role.
     */
    private final Provider<ApplyFavoriteSyncSettingsTaskFactory> syncFilesystem;
    private final Provider<ApiHelper> webApiHelper;
    private final Provider<ActionsQueue> actionsQueue;
    private final Provider<SynchronizationActionFactory> syncActionFactory;
    private final Provider<Utility> utility;

    /**
     * Stores each provider as is; none is called until create.
     */
    public RenameFileOrFolderTaskFactory(Provider<EndpointManager> endpointManager,
                               Provider<FilesFoldersDatabaseManager> virtualFileHelper,
                               Provider<VirtualFileSystemManager> fileSystemManager,
                               Provider<ApplyFavoriteSyncSettingsTaskFactory> syncFilesystem,
                               Provider<ApiHelper> webApiHelper,
                               Provider<ActionsQueue> actionsQueue,
                               Provider<SynchronizationActionFactory> syncActionFactory,
                               Provider<Utility> utility) {
        this.endpointManager = endpointManager;
        this.virtualFileHelper = virtualFileHelper;
        this.fileSystemManager = fileSystemManager;
        this.syncFilesystem = syncFilesystem;
        this.webApiHelper = webApiHelper;
        this.actionsQueue = actionsQueue;
        this.syncActionFactory = syncActionFactory;
        this.utility = utility;
    }

    public RenameFileOrFolderTask create(VfsRealItem item,
                                         Context context,
                                         ErrorMessagePresenter progressDialog,
                                         ItemDialogPresenter nameDialog, Endpoint endpoint,
                                         MessageListener listener) {
        // Caller arguments come first, item through listener. The provider values follow in field
        // order: endpoint manager, database manager, file system manager, settings task factory,
        // API helper, actions queue, action factory, utility. The task constructor takes them in
        // this order.
        return new RenameFileOrFolderTask(item, context, progressDialog, nameDialog, endpoint, listener,
                endpointManager.get(), virtualFileHelper.get(), fileSystemManager.get(),
                syncFilesystem.get(), webApiHelper.get(), actionsQueue.get(), syncActionFactory.get(),
                utility.get());
    }
}

/*
 * Builds CheckOutTask instances: the caller supplies the per-use context, dialog, endpoint, item
 * and callback, and the factory adds the connectivity, file database and error-helper services
 * from its providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

/**
 * Factory for creation a check-out task instance
 */
public class CheckOutTaskFactory {
    private final Provider<OnlineStateManager> networkProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<ApiHelper> errorHelperProvider;

    public CheckOutTaskFactory(Provider<OnlineStateManager> networkProvider,
                               Provider<FilesFoldersDatabaseManager> fileSystemProvider,
                               Provider<ApiHelper> errorHelperProvider) {
        this.networkProvider = networkProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.errorHelperProvider = errorHelperProvider;
    }

    /**
     * Each provider is asked once per call, so how each binding is scoped decides whether two
     * tasks share a service; the package-private CheckOutTask constructor is reachable from here
     * because both classes are in the same package.
     */
    public CheckOutTask create(Context context, LoadingPresenter progressDialog, Endpoint endpoint,
                               VfsRealItem item, TaskCallbacks callback) {
        return new CheckOutTask(context, progressDialog, endpoint, item, callback,
                networkProvider.get(),
                fileSystemProvider.get(),
                errorHelperProvider.get());
    }
}

/*
 * Builds CreateAccessPointTask instances. Each one combines the dialogs, endpoint and callback
 * passed to create with an AccessPointManager and an AccessPointSyncManager taken from the
 * injected providers.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.dialogs.presenter.ErrorMessagePresenter;
import com.fenbeza.android.dialogs.presenter.ItemDialogPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;

import javax.inject.Provider;

public final class CreateAccessPointTaskFactory {
    private final Provider<AccessPointManager> fileSystemProvider;
    private final Provider<AccessPointSyncManager> vfsProvider;

    public CreateAccessPointTaskFactory(
            Provider<AccessPointManager> fileSystemProvider,
            Provider<AccessPointSyncManager> vfsProvider
    ) {
        this.fileSystemProvider = fileSystemProvider;
        this.vfsProvider = vfsProvider;
    }

    public CreateAccessPointTask create(
            Context context,
            ErrorMessagePresenter progressDialog,
            ItemDialogPresenter nameInputDialog,
            Endpoint endpoint,
            CreateAccessPointTask.AccessPointCreatedListener callback
    ) {
        // Both providers are asked again on every call, so each task gets whatever instances the
        // providers return at that moment, not ones fixed when the factory was built.
        return new CreateAccessPointTask(
                context,
                progressDialog,
                nameInputDialog,
                endpoint,
                callback,
                fileSystemProvider.get(),
                vfsProvider.get()
        );
    }
}

package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncTaskFactory implements Factory<CheckOutTaskFactory> {
    /**
     * Passes the providers themselves, not their values, so OnlineStateManager,
     * FilesFoldersDatabaseManager and ApiHelper are resolved only when the returned factory asks
     * for them. A null result throws NullPointerException.
     */
    public static CheckOutTaskFactory provideSyncTask(ProviderModule namespace, Provider<OnlineStateManager> provider, Provider<FilesFoldersDatabaseManager> provider2, Provider<ApiHelper> provider3) {
        CheckOutTaskFactory checkOutTaskFactory = namespace.provideCheckOutTaskFactory(provider, provider2, provider3);
        Preconditions.checkNotNull(checkOutTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return checkOutTaskFactory;
    }
}

package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.tasks.UploadConflictTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

public final class TaskFactory implements dagger.internal.Factory<UploadConflictTaskFactory> {
    /**
     * The four providers are passed through unresolved. The UploadConflictTaskFactory fetches
     * Context, EndpointManager and both filesystem managers only when it calls them. A null from
     * the module throws NullPointerException.
     */
    public static UploadConflictTaskFactory provide(ProviderModule providerModule, javax.inject.Provider<Context> appContextProvider, javax.inject.Provider<EndpointManager> endpointManagerProvider, javax.inject.Provider<FilesFoldersDatabaseManager> filesystemManagerProvider, javax.inject.Provider<VirtualFileSystemManager> filesystemAccessProvider) {
        return dagger.internal.Preconditions.checkNotNull(providerModule.provideUploadConflictTaskFactory(appContextProvider, endpointManagerProvider, filesystemManagerProvider, filesystemAccessProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}

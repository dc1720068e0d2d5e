/*
 * Holds a single static helper that hands five providers, including the CoroutineDispatcher, to
 * the ProviderModule to build the FollowAllTaskFactory; none is resolved here. Being abstract with
 * no get(), the class is used only through that method.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.FollowAllTaskFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import kotlinx.coroutines.CoroutineDispatcher;

public abstract class FollowAllTaskFactoryFactory implements Factory<FollowAllTaskFactory> {
  public static FollowAllTaskFactory provideFollowAllTaskFactory(ProviderModule module,
      Provider<FilesFoldersDatabaseManager> filesFoldersProvider,
      Provider<AccessPointManager> accessPointProvider,
      Provider<AccessPointSyncManager> accessPointSyncProvider,
      Provider<SharedLinkRepository> sharedLinkProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    // The providers reach the module in parameter order, and a null result from the module raises
    // NullPointerException with the given message.
    return Preconditions.checkNotNull(module.provideFollowAllTaskFactory(filesFoldersProvider, accessPointProvider, accessPointSyncProvider, sharedLinkProvider, dispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

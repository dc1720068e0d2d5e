/*
 * Pairs the RenameFileOrFolderTaskFactory binding with
 * ProviderModule.provideRenameFileOrFolderTaskFactory. The static method forwards eight Provider
 * objects rather than resolved instances. None of the favorite sync settings task factory,
 * endpoint manager, database manager, VirtualFileSystemManager, ApiHelper, actions queue,
 * synchronization action factory or Utility is built during that call; each is built only when
 * something resolves its provider.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Holds no module and no providers, so the instance route cannot build anything. Only the static
 * provideTaskHandler, given a module, yields a RenameFileOrFolderTaskFactory.
 */
public final class RenameFileOrFolderTaskFactoryFactory implements Factory<RenameFileOrFolderTaskFactory> {
  /**
   * Keeps no state, so the module has to be passed to the static method instead.
   */
  public RenameFileOrFolderTaskFactoryFactory() {
  }

  @Override
  public RenameFileOrFolderTaskFactory get() {
    // Throws on every call without consulting any module. Anything that resolves
    // RenameFileOrFolderTaskFactory through this get() fails at this point.
    throw new RuntimeException("Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * Only the module's result is checked: a null raises NullPointerException with the fixed
   * message. The providers themselves pass through unchecked.
   */
  public static RenameFileOrFolderTaskFactory provideRenameFileOrFolderTaskFactory(ProviderModule instance,
      Provider<ApplyFavoriteSyncSettingsTaskFactory> applyFavoriteSyncSettingsTaskFactoryProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> fileDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> fsManagerProvider, Provider<ApiHelper> apiHelperProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
      Provider<Utility> utilityProvider) {
    return Preconditions.checkNotNull(instance.provideRenameFileOrFolderTaskFactory(applyFavoriteSyncSettingsTaskFactoryProvider, endpointManagerProvider, fileDatabaseManagerProvider, fsManagerProvider, apiHelperProvider, actionsQueueProvider, synchronizationActionFactoryProvider, utilityProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

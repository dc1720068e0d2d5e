/*
 * Supplies the ApplyFavoriteSyncSettingsTaskFactory binding by forwarding eleven dependency
 * providers, unresolved, to the ProviderModule. Unlike factories that call get() on each provider,
 * this one never resolves any of them itself. The module therefore decides whether and when the
 * cache manager, endpoints, storage, database, virtual file system, sync handlers, queue and the
 * two task factories are built. create and the constructor only store references, and get() goes
 * through the static method, so both paths end in the same non-null check.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.FavoriteSyncPlannerFactory;
import com.fenbeza.android.activities.tasks.VfsItemStateLoaderFactory;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ApplyFavoriteSyncSettingsTaskFactoryFactory implements Factory<ApplyFavoriteSyncSettingsTaskFactory> {
  private final ProviderModule module;

  /**
   * Field names do not follow the types they carry: sessionProvider supplies the CacheManager,
   * fileStoreProvider the VfsStorageManager, fileSystemStateProvider the
   * FilesFoldersDatabaseManager and fileCacheProvider the AccessPointManager, so rewire by type.
   */
  private final Provider<CacheManager> sessionProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<VfsStorageManager> fileStoreProvider;

  private final Provider<FilesFoldersDatabaseManager> fileSystemStateProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;

  private final Provider<SynchronizationServiceHandler> syncServiceProvider;

  private final Provider<AccessPointManager> fileCacheProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  private final Provider<SynchronizationManager> syncManagerProvider;

  /**
   * Supplies a VfsItemStateLoaderFactory. Any Provider of that type fits here, including a Dagger
   * Factory such as VfsItemStateLoaderFactoryFactory, since Factory extends Provider.
   */
  private final Provider<VfsItemStateLoaderFactory> firstTaskProvider;

  private final Provider<FavoriteSyncPlannerFactory> secondTaskProvider;

  public ApplyFavoriteSyncSettingsTaskFactoryFactory(ProviderModule module,
      Provider<CacheManager> sessionProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemStateProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<SynchronizationServiceHandler> syncServiceProvider,
      Provider<AccessPointManager> fileCacheProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationManager> syncManagerProvider,
      Provider<VfsItemStateLoaderFactory> firstTaskProvider,
      Provider<FavoriteSyncPlannerFactory> secondTaskProvider) {
    // References are stored as given, and a null provider is not rejected here.
    this.module = module;
    this.sessionProvider = sessionProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.fileStoreProvider = fileStoreProvider;
    this.fileSystemStateProvider = fileSystemStateProvider;
    this.virtualFileSystemProvider = virtualFileSystemProvider;
    this.syncServiceProvider = syncServiceProvider;
    this.fileCacheProvider = fileCacheProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.syncManagerProvider = syncManagerProvider;
    this.firstTaskProvider = firstTaskProvider;
    this.secondTaskProvider = secondTaskProvider;
  }

  @Override
  public ApplyFavoriteSyncSettingsTaskFactory get() {
    // No provider is invoked; all eleven are passed as they are, so a call costs only the module
    // call plus the null check. Any exception from a dependency can only arise where that
    // provider's get() is later called.
    return provideApplyFavoriteSyncSettingsTaskFactory(module, sessionProvider, endpointManagerProvider, fileStoreProvider, fileSystemStateProvider, virtualFileSystemProvider, syncServiceProvider, fileCacheProvider, actionsQueueProvider, syncManagerProvider, firstTaskProvider, secondTaskProvider);
  }

  public static ApplyFavoriteSyncSettingsTaskFactoryFactory create(ProviderModule module,
      Provider<CacheManager> sessionProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemStateProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<SynchronizationServiceHandler> syncServiceProvider,
      Provider<AccessPointManager> fileCacheProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationManager> syncManagerProvider,
      Provider<VfsItemStateLoaderFactory> firstTaskProvider,
      Provider<FavoriteSyncPlannerFactory> secondTaskProvider) {
    // Builds a new factory on each call. It holds only the module and providers, so separate
    // instances built from the same arguments behave the same.
    return new ApplyFavoriteSyncSettingsTaskFactoryFactory(module, sessionProvider, endpointManagerProvider, fileStoreProvider, fileSystemStateProvider, virtualFileSystemProvider, syncServiceProvider, fileCacheProvider, actionsQueueProvider, syncManagerProvider, firstTaskProvider, secondTaskProvider);
  }

  public static ApplyFavoriteSyncSettingsTaskFactory provideApplyFavoriteSyncSettingsTaskFactory(ProviderModule module,
      Provider<CacheManager> sessionProvider, Provider<EndpointManager> endpointManagerProvider,
      Provider<VfsStorageManager> fileStoreProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemStateProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemProvider,
      Provider<SynchronizationServiceHandler> syncServiceProvider,
      Provider<AccessPointManager> fileCacheProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationManager> syncManagerProvider,
      Provider<VfsItemStateLoaderFactory> firstTaskProvider,
      Provider<FavoriteSyncPlannerFactory> secondTaskProvider) {
    // The eleven providers are passed to the module in declaration order. A null result from the
    // module raises NullPointerException with the given message instead of being returned.
    return Preconditions.checkNotNull(module.provideApplyFavoriteSyncSettingsTaskFactory(sessionProvider, endpointManagerProvider, fileStoreProvider, fileSystemStateProvider, virtualFileSystemProvider, syncServiceProvider, fileCacheProvider, actionsQueueProvider, syncManagerProvider, firstTaskProvider, secondTaskProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

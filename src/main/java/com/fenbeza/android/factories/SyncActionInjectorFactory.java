/*
 * Builds an AndroidSynchronizationAction.Injector by resolving eighteen dependencies and passing
 * them to AppModule.provideSyncAction. get() fetches seventeen of them eagerly, left to right. The
 * SynchronizationServiceHandler provider alone is wrapped with DoubleCheck.lazy, so the injector
 * receives a Lazy whose first get() calls the provider and whose later calls return that same
 * result. The AppModule is held directly, and create(), the constructor and the static proxy
 * method all keep one parameter order.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies AndroidSynchronizationAction.Injector through AppModule.provideSyncAction. It
 * takes the same dependency types as SynchronizationActionFactoryFactory minus Context, VfsItemActions
 * and UploadUriContainerFactory, but in a different order. For example, the TemporaryFileManager
 * comes sixth here and second there. When copying argument lists between the two, match by type,
 * not by position.
 */
public final class SyncActionInjectorFactory implements Factory<AndroidSynchronizationAction.Injector> {
  /**
   * The module instance is held directly, not through a Provider, so every get() calls
   * provideSyncAction on this same object.
   */
  private final AppModule android;

  private final Provider<OnlineStateManager> onlineStateManagerProvider;

  private final Provider<CacheManager> cacheManagerProvider;

  /**
   * Provider of EndpointManager, named without the usual Provider suffix; it is still called on
   * each get().
   */
  private final Provider<EndpointManager> manager;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  /**
   * Provider of VfsStore, the type VfsStoreFactory supplies, fetched eagerly once per get().
   */
  private final Provider<VfsStore> vfsStoreProvider;

  /**
   * Supplies LocalFileManager.TemporaryFileManager, whereas localFileManagerProvider further down
   * supplies LocalFileManager. The module receives them at positions six and fifteen.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> fileManagerProvider;

  /**
   * The only field not resolved eagerly: get() wraps it in DoubleCheck.lazy, so this provider is
   * not called until someone first calls get() on the Lazy.
   */
  private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

  /**
   * uploadQueueItemFactoryProvider and uploadItemFactoryProvider share the type UploadItemFactory,
   * so swapping them in any argument list still compiles. Positions eight and eleven of
   * provideSyncAction must receive them in this order.
   */
  private final Provider<UploadItemFactory> uploadQueueItemFactoryProvider;

  /**
   * Supplies a RanLoadingItemFactory; the next field, downloadItemFactoryProvider, supplies the
   * separate LoadingItemFactory type.
   */
  private final Provider<RanLoadingItemFactory> itemFactoryProvider;

  private final Provider<LoadingItemFactory> downloadItemFactoryProvider;

  private final Provider<UploadItemFactory> uploadItemFactoryProvider;

  /**
   * Named crawler but typed FilesFoldersDatabaseManager.
   */
  private final Provider<FilesFoldersDatabaseManager> crawlerProvider;

  /**
   * VfsStorageManager here and VirtualFileSystemManager next are distinct types, sent to adjacent
   * module slots thirteen and fourteen.
   */
  private final Provider<VfsStorageManager> vfsStorageManagerProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  /**
   * FileDeletionScheduler is resolved eagerly like the rest; only the synchronization handler is
   * deferred.
   */
  private final Provider<FileDeletionScheduler> fileDeletionSchedulerProvider;

  private final Provider<ApiHelper> helperProvider;

  /**
   * Last parameter. A dependency added after it goes last in the field, constructor, create(),
   * get() and proxy lists alike, so that positions stay aligned.
   */
  private final Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider;

  /**
   * Stores the providers without calling any of them, so building the factory does not build its
   * dependencies.
   */
  public SyncActionInjectorFactory(
      AppModule android,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<EndpointManager> manager,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileManagerProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<UploadItemFactory> uploadQueueItemFactoryProvider,
      Provider<RanLoadingItemFactory> itemFactoryProvider,
      Provider<LoadingItemFactory> downloadItemFactoryProvider,
      Provider<UploadItemFactory> uploadItemFactoryProvider,
      Provider<FilesFoldersDatabaseManager> crawlerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider,
      Provider<ApiHelper> helperProvider,
      Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider) {
    this.android = android;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.cacheManagerProvider = cacheManagerProvider;
    this.manager = manager;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.vfsStoreProvider = vfsStoreProvider;
    this.fileManagerProvider = fileManagerProvider;
    this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
    this.uploadQueueItemFactoryProvider = uploadQueueItemFactoryProvider;
    this.itemFactoryProvider = itemFactoryProvider;
    this.downloadItemFactoryProvider = downloadItemFactoryProvider;
    this.uploadItemFactoryProvider = uploadItemFactoryProvider;
    this.crawlerProvider = crawlerProvider;
    this.vfsStorageManagerProvider = vfsStorageManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.localFileManagerProvider = localFileManagerProvider;
    this.fileDeletionSchedulerProvider = fileDeletionSchedulerProvider;
    this.helperProvider = helperProvider;
    this.encryptFileTaskFactoryProvider = encryptFileTaskFactoryProvider;
  }

  /**
   * Dependencies are resolved in argument order before the module runs. An exception from any
   * provider stops the rest, and no injector is produced.
   */
  @Override 
  public AndroidSynchronizationAction.Injector get() {
    // DoubleCheck.lazy is called anew on each get(). Unless the provider is itself a Lazy, that
    // gives each returned Injector its own wrapper, so the memoised handler is shared within one
    // Injector only. Whether the underlying handler is shared more widely depends on its binding.
    return proxyProvideSynchronizationAction(
        android,
        onlineStateManagerProvider.get(),
        cacheManagerProvider.get(),
        manager.get(),
        accessPointManagerProvider.get(),
        vfsStoreProvider.get(),
        fileManagerProvider.get(),
        DoubleCheck.lazy(synchronizationServiceHandlerProvider),
        uploadQueueItemFactoryProvider.get(),
        itemFactoryProvider.get(),
        downloadItemFactoryProvider.get(),
        uploadItemFactoryProvider.get(),
        crawlerProvider.get(),
        vfsStorageManagerProvider.get(),
        virtualFileSystemManagerProvider.get(),
        localFileManagerProvider.get(),
        fileDeletionSchedulerProvider.get(),
        helperProvider.get(),
        encryptFileTaskFactoryProvider.get());
  }

  /**
   * Takes the same parameters as the constructor, in the same order, and performs no checks.
   */
  public static SyncActionInjectorFactory create(
      AppModule android,
      Provider<OnlineStateManager> onlineStateManagerProvider,
      Provider<CacheManager> cacheManagerProvider,
      Provider<EndpointManager> manager,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<LocalFileManager.TemporaryFileManager> fileManagerProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<UploadItemFactory> uploadQueueItemFactoryProvider,
      Provider<RanLoadingItemFactory> itemFactoryProvider,
      Provider<LoadingItemFactory> downloadItemFactoryProvider,
      Provider<UploadItemFactory> uploadItemFactoryProvider,
      Provider<FilesFoldersDatabaseManager> crawlerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider,
      Provider<ApiHelper> helperProvider,
      Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider) {
    return new SyncActionInjectorFactory(
        android, onlineStateManagerProvider, cacheManagerProvider, manager, accessPointManagerProvider, vfsStoreProvider, fileManagerProvider, synchronizationServiceHandlerProvider, uploadQueueItemFactoryProvider, itemFactoryProvider, downloadItemFactoryProvider, uploadItemFactoryProvider, crawlerProvider, vfsStorageManagerProvider, virtualFileSystemManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider, helperProvider, encryptFileTaskFactoryProvider);
  }

  
  /**
   * Accepts resolved values plus the Lazy handler. A caller supplying its own Lazy decides when
   * the handler is first obtained.
   */
  public static AndroidSynchronizationAction.Injector proxyProvideSynchronizationAction(
      AppModule android,
      OnlineStateManager onlineStateManager,
      CacheManager cacheManager,
      EndpointManager manager,
      AccessPointManager accessPointManager,
      VfsStore vfsStore,
      LocalFileManager.TemporaryFileManager fileManager,
      Lazy<SynchronizationServiceHandler> synchronizationServiceHandler,
      UploadItemFactory uploadQueueItemFactory,
      RanLoadingItemFactory itemFactory,
      LoadingItemFactory downloadItemFactory,
      UploadItemFactory uploadItemFactory,
      FilesFoldersDatabaseManager crawler,
      VfsStorageManager vfsStorageManager,
      VirtualFileSystemManager virtualFileSystemManager,
      LocalFileManager localFileManager,
      FileDeletionScheduler fileDeletionScheduler,
      ApiHelper helper,
      EncryptFileTaskFactory encryptFileTaskFactory) {
    // Forwards all eighteen values unchanged and in order. A null Injector from the module causes
    // a NullPointerException with the message.
    return Preconditions.checkNotNull(android.provideSyncAction(onlineStateManager, cacheManager, manager, accessPointManager, vfsStore, fileManager, synchronizationServiceHandler, uploadQueueItemFactory, itemFactory, downloadItemFactory, uploadItemFactory, crawler, vfsStorageManager, virtualFileSystemManager, localFileManager, fileDeletionScheduler, helper, encryptFileTaskFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

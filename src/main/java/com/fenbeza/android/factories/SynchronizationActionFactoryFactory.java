/*
 * Produces a SynchronizationActionFactory by resolving twenty-one dependencies and passing them to
 * AppModule.provideSynchronizationActionFactory, through a static method of the same name. get()
 * fetches twenty of them eagerly, in argument order. It wraps the SynchronizationServiceHandler
 * provider with DoubleCheck.lazy, so that handler is obtained only on the first get() of the Lazy
 * and then reused by it. In the module call, Context is the first argument, VfsItemActions the
 * third and UploadUriContainerFactory the last.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.loader.item.LoadingItemFactory;
import com.fenbeza.android.download.ran.interfaces.RanLoadingItemFactory;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.UploadUriContainerFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.uploader.factory.UploadItemFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.activities.tasks.EncryptFileTaskFactory;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SynchronizationActionFactoryFactory implements Factory<SynchronizationActionFactory> {
  /**
   * The module is held directly. The static helper below shares the module method's name but
   * belongs to this class, so the two are told apart by class, not by name.
   */
  private final AppModule android;

  private final Provider<Context> context;

  /**
   * Supplies LocalFileManager.TemporaryFileManager despite its name, while
   * localFileManagerProvider supplies LocalFileManager. The two reach the module at positions two
   * and seventeen.
   */
  private final Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider;

  /**
   * Supplies VfsItemActions, which the module receives as helper.
   */
  private final Provider<VfsItemActions> helperProvider;

  /**
   * Named for preferences but typed OnlineStateManager.
   */
  private final Provider<OnlineStateManager> preferencesProvider;

  /**
   * Named for a session but typed CacheManager; the module's parameter is also called session.
   */
  private final Provider<CacheManager> sessionProvider;

  /**
   * Provider of EndpointManager without the Provider suffix, resolved on every get() like the
   * others.
   */
  private final Provider<EndpointManager> manager;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  private final Provider<VfsStore> vfsStoreProvider;

  /**
   * The one provider not called in get(). DoubleCheck.lazy wraps it, so the first Lazy.get() calls
   * it and later calls return that same result.
   */
  private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

  /**
   * uploadQueueItemFactoryProvider and uploadItemFactoryProvider have the same UploadItemFactory
   * type, so a swap of the two compiles. Module positions ten and thirteen must keep this pairing.
   */
  private final Provider<UploadItemFactory> uploadQueueItemFactoryProvider;

  /**
   * Supplies a RanLoadingItemFactory; the static helper and the module call name this argument
   * itemFactory.
   */
  private final Provider<RanLoadingItemFactory> loadingItemFactoryProvider;

  /**
   * Supplies LoadingItemFactory, a different type from the RanLoadingItemFactory above.
   */
  private final Provider<LoadingItemFactory> downloadItemFactoryProvider;

  private final Provider<UploadItemFactory> uploadItemFactoryProvider;

  /**
   * Holds a FilesFoldersDatabaseManager provider, passed on as crawler.
   */
  private final Provider<FilesFoldersDatabaseManager> crawlerProvider;

  /**
   * VfsStorageManager here and VirtualFileSystemManager next are distinct types, sent to module
   * positions fifteen and sixteen.
   */
  private final Provider<VfsStorageManager> vfsStorageManagerProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  /**
   * Supplies the FileDeletionScheduler, the eighteenth argument, fetched eagerly.
   */
  private final Provider<FileDeletionScheduler> fileDeletionSchedulerProvider;

  /**
   * ApiHelper provider; it is called apiHelper here but helper in SyncActionInjectorFactory.
   */
  private final Provider<ApiHelper> apiHelperProvider;

  private final Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider;

  /**
   * Last field and last module argument. A new dependency must be added at matching positions in
   * every list, from the fields through to the module call.
   */
  private final Provider<UploadUriContainerFactory> uploadUriContainerFactoryProvider;

  /**
   * Only stores the module and the twenty-one providers; no provider is called before get().
   */
  public SynchronizationActionFactoryFactory(
      AppModule android,
      Provider<Context> context,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider,
      Provider<VfsItemActions> helperProvider,
      Provider<OnlineStateManager> preferencesProvider,
      Provider<CacheManager> sessionProvider,
      Provider<EndpointManager> manager,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<UploadItemFactory> uploadQueueItemFactoryProvider,
      Provider<RanLoadingItemFactory> loadingItemFactoryProvider,
      Provider<LoadingItemFactory> downloadItemFactoryProvider,
      Provider<UploadItemFactory> uploadItemFactoryProvider,
      Provider<FilesFoldersDatabaseManager> crawlerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider,
      Provider<UploadUriContainerFactory> uploadUriContainerFactoryProvider) {
    this.android = android;
    this.context = context;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.helperProvider = helperProvider;
    this.preferencesProvider = preferencesProvider;
    this.sessionProvider = sessionProvider;
    this.manager = manager;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.vfsStoreProvider = vfsStoreProvider;
    this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
    this.uploadQueueItemFactoryProvider = uploadQueueItemFactoryProvider;
    this.loadingItemFactoryProvider = loadingItemFactoryProvider;
    this.downloadItemFactoryProvider = downloadItemFactoryProvider;
    this.uploadItemFactoryProvider = uploadItemFactoryProvider;
    this.crawlerProvider = crawlerProvider;
    this.vfsStorageManagerProvider = vfsStorageManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.localFileManagerProvider = localFileManagerProvider;
    this.fileDeletionSchedulerProvider = fileDeletionSchedulerProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.encryptFileTaskFactoryProvider = encryptFileTaskFactoryProvider;
    this.uploadUriContainerFactoryProvider = uploadUriContainerFactoryProvider;
  }

  /**
   * Arguments evaluate left to right, so providers are called in field order. One that throws
   * stops the rest, and no factory is created.
   */
  @Override 
  public SynchronizationActionFactory get() {
    // Unless the provider is itself a Lazy, DoubleCheck.lazy returns a fresh wrapper on each
    // get(), so the cached handler is shared only by the SynchronizationActionFactory built in
    // that call. The module receives the Lazy itself, and nothing here opens it.
    return provideSynchronizationActionFactory(
        android,
        context.get(),
        fileSystemManagerProvider.get(),
        helperProvider.get(),
        preferencesProvider.get(),
        sessionProvider.get(),
        manager.get(),
        accessPointManagerProvider.get(),
        vfsStoreProvider.get(),
        DoubleCheck.lazy(synchronizationServiceHandlerProvider),
        uploadQueueItemFactoryProvider.get(),
        loadingItemFactoryProvider.get(),
        downloadItemFactoryProvider.get(),
        uploadItemFactoryProvider.get(),
        crawlerProvider.get(),
        vfsStorageManagerProvider.get(),
        virtualFileSystemManagerProvider.get(),
        localFileManagerProvider.get(),
        fileDeletionSchedulerProvider.get(),
        apiHelperProvider.get(),
        encryptFileTaskFactoryProvider.get(),
        uploadUriContainerFactoryProvider.get());
  }

  /**
   * Static counterpart of the constructor, with the same parameters in the same order and no
   * validation.
   */
  public static SynchronizationActionFactoryFactory create(
      AppModule android,
      Provider<Context> context,
      Provider<LocalFileManager.TemporaryFileManager> fileSystemManagerProvider,
      Provider<VfsItemActions> helperProvider,
      Provider<OnlineStateManager> preferencesProvider,
      Provider<CacheManager> sessionProvider,
      Provider<EndpointManager> manager,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<VfsStore> vfsStoreProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<UploadItemFactory> uploadQueueItemFactoryProvider,
      Provider<RanLoadingItemFactory> loadingItemFactoryProvider,
      Provider<LoadingItemFactory> downloadItemFactoryProvider,
      Provider<UploadItemFactory> uploadItemFactoryProvider,
      Provider<FilesFoldersDatabaseManager> crawlerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<FileDeletionScheduler> fileDeletionSchedulerProvider,
      Provider<ApiHelper> apiHelperProvider,
      Provider<EncryptFileTaskFactory> encryptFileTaskFactoryProvider,
      Provider<UploadUriContainerFactory> uploadUriContainerFactoryProvider) {
    return new SynchronizationActionFactoryFactory(
        android, context, fileSystemManagerProvider, helperProvider, preferencesProvider, sessionProvider, manager, accessPointManagerProvider, vfsStoreProvider, synchronizationServiceHandlerProvider, uploadQueueItemFactoryProvider, loadingItemFactoryProvider, downloadItemFactoryProvider, uploadItemFactoryProvider, crawlerProvider, vfsStorageManagerProvider, virtualFileSystemManagerProvider, localFileManagerProvider, fileDeletionSchedulerProvider, apiHelperProvider, encryptFileTaskFactoryProvider, uploadUriContainerFactoryProvider);
  }

  
  /**
   * Takes resolved values and the Lazy handler, so callers can build the factory without
   * providers. Its parameter named itemFactory receives the RanLoadingItemFactory.
   */
  public static SynchronizationActionFactory provideSynchronizationActionFactory(
      AppModule android,
      Context context,
      LocalFileManager.TemporaryFileManager fileSystemManager,
      VfsItemActions helper,
      OnlineStateManager preferences,
      CacheManager session,
      EndpointManager manager,
      AccessPointManager accessPointManager,
      VfsStore vfsStore,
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
      ApiHelper apiHelper,
      EncryptFileTaskFactory encryptFileTaskFactory,
      UploadUriContainerFactory uploadUriContainerFactory) {
    // Passes all twenty-one values in order. A null result throws NullPointerException with the
    // message, so callers never see null.
    return Preconditions.checkNotNull(android.provideSynchronizationActionFactory(
        context, fileSystemManager, helper, preferences, session, manager, accessPointManager, vfsStore, synchronizationServiceHandler, uploadQueueItemFactory, itemFactory, downloadItemFactory, uploadItemFactory, crawler, vfsStorageManager, virtualFileSystemManager, localFileManager, fileDeletionScheduler, apiHelper, encryptFileTaskFactory, uploadUriContainerFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}

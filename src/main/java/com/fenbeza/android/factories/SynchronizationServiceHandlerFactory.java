/*
 * Builds a SynchronizationServiceHandler through AppModule.provideSyncServiceHandler from
 * seventeen dependencies. Sixteen providers are resolved on every get(). The
 * SynchronizationManager provider is instead wrapped with DoubleCheck.lazy and passed as a Lazy,
 * so that dependency is created only when the handler first asks for it. get() resolves and wraps
 * the arguments, then the static proxy calls the module and rejects a null result. No handler is
 * cached between calls.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager.TemporaryFileManager;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.models.SyncEventCreator;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SynchronizationServiceHandlerFactory implements Factory<SynchronizationServiceHandler> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  private final Provider<VfsDatabase> vfsDatabaseProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  /**
   * Not resolved in get(); DoubleCheck.lazy wraps it instead. That defers the
   * SynchronizationManager until get() is called on the Lazy, then keeps the first result for
   * later calls on that Lazy.
   */
  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  private final Provider<VfsStorageManager> vfsStorageManagerProvider;

  private final Provider<AccessPointSyncManager> accessPointSyncManagerProvider;

  private final Provider<LocalFileManager> localFileManagerProvider;

  private final Provider<TemporaryFileManager> temporaryFileManagerProvider;

  /**
   * Two providers share the type Serializer, as do filesFoldersDatabaseManagerProvider and
   * accessPointsDatabaseManagerProvider, so the compiler cannot catch a swap. Their positions in
   * the constructor, create, get and the proxy must stay aligned with the module's parameters.
   */
  private final Provider<Serializer> plainJsonParserProvider;

  /**
   * Resolved right after plainJsonParserProvider and passed as the module's customJsonParser
   * argument.
   */
  private final Provider<Serializer> customJsonParserProvider;

  private final Provider<SyncEventCreator> syncEventCreatorProvider;

  /**
   * Second FilesFoldersDatabaseManager provider, separate from
   * filesFoldersDatabaseManagerProvider. It is resolved near the end of get() and lands in the
   * accessPointsDatabaseManager parameter.
   */
  private final Provider<FilesFoldersDatabaseManager> accessPointsDatabaseManagerProvider;

  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;

  /**
   * Only stores the arguments; no provider is called and none is checked for null. Problems with a
   * dependency therefore surface at get(), not here.
   */
  public SynchronizationServiceHandlerFactory(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VfsDatabase> vfsDatabaseProvider,
      Provider<AccessPointManager> fileSystemRootCacheProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<TemporaryFileManager> temporaryFileManagerProvider,
      Provider<Serializer> plainJsonParserProvider,
      Provider<Serializer> customJsonParserProvider,
      Provider<SyncEventCreator> syncEventCreatorProvider,
      Provider<FilesFoldersDatabaseManager> accessPointsDatabaseManagerProvider,
      Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.vfsDatabaseProvider = vfsDatabaseProvider;
    // The constructor parameter named fileSystemRootCacheProvider is stored in this field, and
    // get() resolves it into the proxy's fileSystemRootCache argument.
    this.accessPointManagerProvider = fileSystemRootCacheProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.vfsStorageManagerProvider = vfsStorageManagerProvider;
    this.accessPointSyncManagerProvider = accessPointSyncManagerProvider;
    this.localFileManagerProvider = localFileManagerProvider;
    this.temporaryFileManagerProvider = temporaryFileManagerProvider;
    this.plainJsonParserProvider = plainJsonParserProvider;
    this.customJsonParserProvider = customJsonParserProvider;
    this.syncEventCreatorProvider = syncEventCreatorProvider;
    this.accessPointsDatabaseManagerProvider = accessPointsDatabaseManagerProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
  }

  /**
   * Forwards all eighteen arguments, the module and seventeen providers, to the constructor in the
   * same order.
   */
  public static SynchronizationServiceHandlerFactory create(
      AppModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VfsDatabase> vfsDatabaseProvider,
      Provider<AccessPointManager> fileSystemRootCacheProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<VfsStorageManager> vfsStorageManagerProvider,
      Provider<AccessPointSyncManager> accessPointSyncManagerProvider,
      Provider<LocalFileManager> localFileManagerProvider,
      Provider<TemporaryFileManager> temporaryFileManagerProvider,
      Provider<Serializer> plainJsonParserProvider,
      Provider<Serializer> customJsonParserProvider,
      Provider<SyncEventCreator> syncEventCreatorProvider,
      Provider<FilesFoldersDatabaseManager> accessPointsDatabaseManagerProvider,
      Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider) {
    return new SynchronizationServiceHandlerFactory(module, contextProvider, endpointManagerProvider, actionsQueueProvider, virtualFileSystemManagerProvider, filesFoldersDatabaseManagerProvider, vfsDatabaseProvider, fileSystemRootCacheProvider, synchronizationManagerProvider, vfsStorageManagerProvider, accessPointSyncManagerProvider, localFileManagerProvider, temporaryFileManagerProvider, plainJsonParserProvider, customJsonParserProvider, syncEventCreatorProvider, accessPointsDatabaseManagerProvider, synchronizationActionFactoryProvider);
  }

  /**
   * Takes resolved objects except for the SynchronizationManager, which arrives as a Lazy even
   * though the parameter is called synchronizationManagerProvider. Everything is forwarded
   * positionally to provideSyncServiceHandler. checkNotNull throws NullPointerException with the
   * given message if that call returns null.
   */
  public static SynchronizationServiceHandler proxyProvideSynchronizationServiceHandler(
      AppModule instance,
      Context context,
      EndpointManager endpointManager,
      ActionsQueue actionsQueue,
      VirtualFileSystemManager virtualFileSystemManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager,
      VfsDatabase vfsDatabase,
      AccessPointManager fileSystemRootCache,
      Lazy<SynchronizationManager> synchronizationManagerProvider,
      VfsStorageManager vfsStorageManager,
      AccessPointSyncManager accessPointSyncManager,
      LocalFileManager localFileManager,
      TemporaryFileManager temporaryFileManager,
      Serializer plainJsonParser,
      Serializer customJsonParser,
      SyncEventCreator syncEventCreator,
      FilesFoldersDatabaseManager accessPointsDatabaseManager,
      SynchronizationActionFactory synchronizationActionFactory) {
    return Preconditions.checkNotNull(instance.provideSyncServiceHandler(context, endpointManager, actionsQueue, virtualFileSystemManager, filesFoldersDatabaseManager, vfsDatabase, fileSystemRootCache, synchronizationManagerProvider, vfsStorageManager, accessPointSyncManager, localFileManager, temporaryFileManager, plainJsonParser, customJsonParser, syncEventCreator, accessPointsDatabaseManager, synchronizationActionFactory), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SynchronizationServiceHandler get() {
    // Arguments are evaluated left to right, so the sixteen eager providers run in this order,
    // while the SynchronizationManager is only wrapped, not resolved. If an earlier provider
    // throws, nothing after it runs and the module is not called. DoubleCheck.lazy makes the
    // wrapped provider's get() run at most once per returned Lazy.
    return proxyProvideSynchronizationServiceHandler(module, contextProvider.get(), endpointManagerProvider.get(), actionsQueueProvider.get(), virtualFileSystemManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), vfsDatabaseProvider.get(), accessPointManagerProvider.get(), DoubleCheck.lazy(synchronizationManagerProvider), vfsStorageManagerProvider.get(), accessPointSyncManagerProvider.get(), localFileManagerProvider.get(), temporaryFileManagerProvider.get(), plainJsonParserProvider.get(), customJsonParserProvider.get(), syncEventCreatorProvider.get(), accessPointsDatabaseManagerProvider.get(), synchronizationActionFactoryProvider.get());
  }
}

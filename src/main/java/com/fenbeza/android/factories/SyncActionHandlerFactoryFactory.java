/*
 * Supplies a SyncActionHandlerFactory from ProviderModule.provideSyncActionHandlerFactory. It
 * passes along five providers, for Context, EndpointManager, FilesFoldersDatabaseManager,
 * VirtualFileSystemManager and ActionsQueue, instead of their values. The constructor and create
 * store them, and get() hands the stored providers to the static proxy, which calls the module and
 * rejects a null result. No dependency is resolved in this class, so creating the handler factory
 * does not itself create any of the five objects.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.base.SyncActionHandlerFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SyncActionHandlerFactoryFactory implements Factory<SyncActionHandlerFactory> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  /**
   * Keeps the arguments as given. A null provider is not rejected here and is passed through to
   * the module.
   */
  public SyncActionHandlerFactoryFactory(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
  }

  public static SyncActionHandlerFactoryFactory create(
      ProviderModule module,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider) {
    return new SyncActionHandlerFactoryFactory(module, contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider);
  }

  /**
   * Takes providers rather than values, so the module decides when, or whether, each one's get()
   * is called. checkNotNull throws NullPointerException with the given message if the module
   * returns null.
   */
  public static SyncActionHandlerFactory proxyProvideActivity(
      ProviderModule instance,
      Provider<Context> contextProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider) {
    return Preconditions.checkNotNull(instance.provideSyncActionHandlerFactory(contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SyncActionHandlerFactory get() {
    // The same five provider objects are reused on every call, so each returned
    // SyncActionHandlerFactory is wired to identical providers.
    return proxyProvideActivity(module, contextProvider, endpointManagerProvider, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider);
  }
}

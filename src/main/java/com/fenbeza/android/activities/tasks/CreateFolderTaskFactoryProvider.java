/*
 * Implements Dagger's Factory for CreateFolderTaskFactory by holding five dependency providers and
 * passing them on, still unresolved, to a new CreateFolderTaskFactory on every get(). create
 * builds the provider-holding object, newInstance builds the product directly, and get() forwards
 * the stored providers to newInstance. No Provider.get() is called here, so none of the five
 * dependencies is fetched when this object or its product is built.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreateFolderTaskFactoryProvider implements Factory<CreateFolderTaskFactory> {
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;

  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  /**
   * Despite its name, this provider supplies a SynchronizationActionFactory and is forwarded in
   * fourth position.
   */
  private final Provider<SynchronizationActionFactory> syncStateProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  public CreateFolderTaskFactoryProvider(Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> syncStateProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    this.fileSystemProvider = fileSystemProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.syncStateProvider = syncStateProvider;
    this.webApiHelperProvider = webApiHelperProvider;
  }

  public static CreateFolderTaskFactoryProvider create(
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> syncStateProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    // Only wraps the providers in the order given; no dependency is resolved at this point.
    return new CreateFolderTaskFactoryProvider(fileSystemProvider, virtualFileSystemManagerProvider,
        actionsQueueProvider, syncStateProvider, webApiHelperProvider);
  }

  public static CreateFolderTaskFactory newInstance(
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<SynchronizationActionFactory> syncStateProvider,
      Provider<ApiHelper> webApiHelperProvider) {
    // Nothing is cached, so two calls give two distinct factories that share the same provider
    // objects.
    return new CreateFolderTaskFactory(fileSystemProvider, virtualFileSystemManagerProvider,
        actionsQueueProvider, syncStateProvider, webApiHelperProvider);
  }

  @Override
  public CreateFolderTaskFactory get() {
    // Each get() yields a fresh CreateFolderTaskFactory, so a caller that needs one shared
    // instance has to keep the first result.
    return newInstance(fileSystemProvider, virtualFileSystemManagerProvider, actionsQueueProvider,
        syncStateProvider, webApiHelperProvider);
  }
}

/*
 * Supplies a CheckInTaskFactory from the ProviderModule, passing the four providers themselves
 * instead of values they produce. Because get() calls none of them, building the
 * CheckInTaskFactory creates no OnlineStateManager, ActionsQueue, FilesFoldersDatabaseManager or
 * ApiHelper. The module code decides when, and how often, each is read.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CheckInTaskFactoryFactory implements Factory<com.fenbeza.android.activities.tasks.CheckInTaskFactory> {
  private final ProviderModule instance;
  private final Provider<OnlineStateManager> onlineStateProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
  private final Provider<ApiHelper> apiHelperProvider;

  public CheckInTaskFactoryFactory(ProviderModule instance, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ApiHelper> apiHelperProvider) {
    this.instance = instance;
    this.onlineStateProvider = onlineStateProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public com.fenbeza.android.activities.tasks.CheckInTaskFactory get() {
    // No provider's get() runs here, so this call cannot fail because a dependency throws. Only
    // the module method or the null check can make it fail.
    return provideCheckInTaskFactory(instance, onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider);
  }

  public static CheckInTaskFactoryFactory create(ProviderModule instance, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ApiHelper> apiHelperProvider) {
    return new CheckInTaskFactoryFactory(instance, onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider);
  }

  public static com.fenbeza.android.activities.tasks.CheckInTaskFactory provideCheckInTaskFactory(ProviderModule instance,
      Provider<OnlineStateManager> onlineStateProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<ApiHelper> apiHelperProvider) {
    // A null from the module becomes a NullPointerException with this message. The providers pass
    // through untouched, so a null provider is handed on rather than caught here.
    return Preconditions.checkNotNull(instance.provideCheckInTaskFactory(onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

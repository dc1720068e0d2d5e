package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class TaskFactory2 implements Factory<com.fenbeza.android.activities.tasks.CheckInTaskFactory> {
  private final ProviderModule instance;
  private final Provider<OnlineStateManager> onlineStateProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
  private final Provider<ApiHelper> apiHelperProvider;

  public TaskFactory2(ProviderModule instance, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ApiHelper> apiHelperProvider) {
    this.instance = instance;
    this.onlineStateProvider = onlineStateProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.apiHelperProvider = apiHelperProvider;
  }

  @Override
  public com.fenbeza.android.activities.tasks.CheckInTaskFactory get() {
    return provideTask(instance, onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider);
  }

  public static TaskFactory2 create(ProviderModule instance, Provider<OnlineStateManager> onlineStateProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ApiHelper> apiHelperProvider) {
    return new TaskFactory2(instance, onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider);
  }

  /**
   * The providers are passed on unresolved, so the module decides when, and how often, each
   * dependency is fetched. A null factory throws NullPointerException.
   */
  public static com.fenbeza.android.activities.tasks.CheckInTaskFactory provideTask(ProviderModule instance,
      Provider<OnlineStateManager> onlineStateProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemProvider,
      Provider<ApiHelper> apiHelperProvider) {
    return Preconditions.checkNotNull(instance.provideQueuedActionTaskFactory(onlineStateProvider, actionsQueueProvider, fileSystemProvider, apiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

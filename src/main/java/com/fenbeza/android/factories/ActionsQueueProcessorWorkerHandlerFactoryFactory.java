/*
 * Supplies an ActionsQueueProcessorWorkerHandlerFactory from ProviderModule. Unlike factories that
 * resolve their providers first, get() forwards all nine Provider objects untouched. None of the
 * Context, queue, QueueSerializer, access point manager, endpoint manager,
 * InsightNotificationManager, database manager, ApiHelper or FileDeletionScheduler is built here.
 * Each is built only if and when something calls get() on its provider. Because of this, building
 * the handler factory does not by itself construct an InsightNotificationManager.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessorWorkerHandlerFactory;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ActionsQueueProcessorWorkerHandlerFactoryFactory implements Factory<ActionsQueueProcessorWorkerHandlerFactory> {
  private final ProviderModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  /**
   * Provider of QueueSerializer; go by the type, not the field name, when tracing which object
   * reaches the module.
   */
  private final Provider<QueueSerializer> syncSchedulerProvider;

  private final Provider<AccessPointManager> fileSystemManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Provider of InsightNotificationManager, forwarded to the module as its sixth argument and
   * never resolved in this class.
   */
  private final Provider<InsightNotificationManager> authSessionProvider;

  private final Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider;

  private final Provider<ApiHelper> webApiHelperProvider;

  /**
   * Provider of FileDeletionScheduler, forwarded last.
   */
  private final Provider<FileDeletionScheduler> servicesProvider;

  public ActionsQueueProcessorWorkerHandlerFactoryFactory(ProviderModule module, Provider<Context> contextProvider,
      Provider<ActionsQueue> actionsQueueProvider, Provider<QueueSerializer> syncSchedulerProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<InsightNotificationManager> authSessionProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
      Provider<ApiHelper> webApiHelperProvider, Provider<FileDeletionScheduler> servicesProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.syncSchedulerProvider = syncSchedulerProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.authSessionProvider = authSessionProvider;
    this.fileSystemHelperProvider = fileSystemHelperProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.servicesProvider = servicesProvider;
  }

  /**
   * No provider is resolved here, so get() cannot fail because a dependency fails to construct.
   * Such failures surface later, when a provider is first resolved.
   */
  @Override
  public ActionsQueueProcessorWorkerHandlerFactory get() {
    return provideActionsQueueProcessorWorkerHandlerFactory(module, contextProvider, actionsQueueProvider, syncSchedulerProvider, fileSystemManagerProvider, endpointManagerProvider, authSessionProvider, fileSystemHelperProvider, webApiHelperProvider, servicesProvider);
  }

  /**
   * Static equivalent of the constructor, with no extra work.
   */
  public static ActionsQueueProcessorWorkerHandlerFactoryFactory create(ProviderModule module,
      Provider<Context> contextProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<QueueSerializer> syncSchedulerProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<InsightNotificationManager> authSessionProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
      Provider<ApiHelper> webApiHelperProvider, Provider<FileDeletionScheduler> servicesProvider) {
    return new ActionsQueueProcessorWorkerHandlerFactoryFactory(module, contextProvider, actionsQueueProvider, syncSchedulerProvider, fileSystemManagerProvider, endpointManagerProvider, authSessionProvider, fileSystemHelperProvider, webApiHelperProvider, servicesProvider);
  }

  /**
   * Forwards the nine providers in the same order they arrive. The only check applies to the
   * module's result: a null raises NullPointerException with the fixed message.
   */
  public static ActionsQueueProcessorWorkerHandlerFactory provideActionsQueueProcessorWorkerHandlerFactory(ProviderModule module,
      Provider<Context> contextProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<QueueSerializer> syncSchedulerProvider,
      Provider<AccessPointManager> fileSystemManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<InsightNotificationManager> authSessionProvider,
      Provider<FilesFoldersDatabaseManager> fileSystemHelperProvider,
      Provider<ApiHelper> webApiHelperProvider, Provider<FileDeletionScheduler> servicesProvider) {
    return Preconditions.checkNotNull(module.provideActionsQueueProcessorWorkerHandlerFactory(contextProvider, actionsQueueProvider, syncSchedulerProvider, fileSystemManagerProvider, endpointManagerProvider, authSessionProvider, fileSystemHelperProvider, webApiHelperProvider, servicesProvider), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies an ActionsQueueServiceManager by resolving nine dependencies and handing them, with the
 * AppModule, to provideActionsQueueService. One of them comes from an ActionsQueueProcessor
 * provider, so a get() call may also build a processor, depending on how that provider is bound.
 * The constructor and create only store providers. The static provideActionsQueueService does the
 * null check, so get() ends in a NullPointerException rather than returning null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.NotificationBuilderFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueServiceManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory and keeps no result of its own, so each get() call is a fresh
 * request to the module.
 */
public final class ActionsQueueServiceManagerFactory implements Factory<ActionsQueueServiceManager> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  /**
   * Supplies the ActionsQueueProcessor passed on as syncEngine.
   */
  private final Provider<ActionsQueueProcessor> syncEngineProvider;

  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<DataViewHelper> dataViewHelperProvider;

  /**
   * Supplies the NotificationBuilderFactory passed on as syncStatus.
   */
  private final Provider<NotificationBuilderFactory> syncStatusProvider;

  /**
   * Supplies the Clock passed on as utils.
   */
  private final Provider<Clock> utilsProvider;

  /**
   * Supplies the CoroutineDispatcher given to the service manager. Which dispatcher that is
   * depends entirely on the binding behind this provider.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Keeps the module and the providers only. No provider is called until get().
   */
  public ActionsQueueServiceManagerFactory(AppModule module, Provider<Context> contextProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<ActionsQueueProcessor> syncEngineProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<DataViewHelper> dataViewHelperProvider,
      Provider<NotificationBuilderFactory> syncStatusProvider, Provider<Clock> utilsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.syncEngineProvider = syncEngineProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.dataViewHelperProvider = dataViewHelperProvider;
    this.syncStatusProvider = syncStatusProvider;
    this.utilsProvider = utilsProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  /**
   * Resolves all nine providers on every call, left to right. Here the synchronization manager is
   * fetched eagerly, whereas ActionsQueueProcessorFactory defers it behind a Lazy. Calling this therefore
   * creates that manager at once unless its provider reuses an instance. An exception from any
   * provider stops the remaining ones from running.
   */
  @Override
  public ActionsQueueServiceManager get() {
    return provideActionsQueueService(module, contextProvider.get(), actionsQueueProvider.get(), syncEngineProvider.get(), synchronizationManagerProvider.get(), endpointManagerProvider.get(), dataViewHelperProvider.get(), syncStatusProvider.get(), utilsProvider.get(), dispatcherProvider.get());
  }

  /**
   * Equivalent to the constructor; the parameter order matches it exactly.
   */
  public static ActionsQueueServiceManagerFactory create(AppModule module,
      Provider<Context> contextProvider, Provider<ActionsQueue> actionsQueueProvider,
      Provider<ActionsQueueProcessor> syncEngineProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<DataViewHelper> dataViewHelperProvider,
      Provider<NotificationBuilderFactory> syncStatusProvider, Provider<Clock> utilsProvider,
      Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ActionsQueueServiceManagerFactory(module, contextProvider, actionsQueueProvider, syncEngineProvider, synchronizationManagerProvider, endpointManagerProvider, dataViewHelperProvider, syncStatusProvider, utilsProvider, dispatcherProvider);
  }

  /**
   * Callable with values already in hand, bypassing the providers. The module method's result is
   * checked, and a null one becomes a NullPointerException with the given message.
   */
  public static ActionsQueueServiceManager provideActionsQueueService(AppModule instance,
      Context context, ActionsQueue actionsQueue, ActionsQueueProcessor syncEngine,
      SynchronizationManager synchronizationManager, EndpointManager endpointManager,
      DataViewHelper dataViewHelper, NotificationBuilderFactory syncStatus, Clock utils,
      CoroutineDispatcher dispatcher) {
    return Preconditions.checkNotNull(instance.provideActionsQueueService(context, actionsQueue, syncEngine, synchronizationManager, endpointManager, dataViewHelper, syncStatus, utils, dispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

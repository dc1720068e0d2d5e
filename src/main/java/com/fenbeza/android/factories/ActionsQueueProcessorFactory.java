/*
 * Supplies an ActionsQueueProcessor by resolving eleven dependencies and passing them, with the
 * AppModule, to the module's provideActionsQueueProcessor. get() resolves ten providers directly
 * and wraps the SynchronizationManager provider through DoubleCheck.lazy, so that manager is
 * requested only when the Lazy is first read. get() goes through the static
 * provideActionsQueueProcessor, which also accepts values a caller already holds and rejects a
 * null result.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.ActionsQueueProcessorWorkerHandlerFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ThreadPriorityRunnable;
import com.fenbeza.android.utils.json.Serializer;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds the ActionsQueueProcessor through AppModule.provideActionsQueueProcessor. The factory caches
 * nothing itself, so any reuse of instances depends on the providers passed in.
 */
public final class ActionsQueueProcessorFactory implements Factory<ActionsQueueProcessor> {
  /**
   * AppModule whose provideActionsQueueProcessor does the actual construction; it is kept so every
   * get() call can use it.
   */
  private final AppModule module;

  private final Provider<Context> contextProvider;

  /**
   * Supplies the SyncOptionsHolder that the module method receives as syncEngine.
   */
  private final Provider<SyncOptionsHolder> syncEngineProvider;

  /**
   * Never resolved directly: get() wraps it with DoubleCheck.lazy, whose Lazy calls it at most
   * once, on its own first get(), not while the processor is being built.
   */
  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  /**
   * Supplies the AccessPointSyncManager passed on as fileSystem.
   */
  private final Provider<AccessPointSyncManager> fileSystemProvider;

  /**
   * Supplies the VfsDatabase passed on as fileSystemListener.
   */
  private final Provider<VfsDatabase> fileSystemListenerProvider;

  /**
   * Supplies the Serializer passed on as prefs.
   */
  private final Provider<Serializer> prefsProvider;

  private final Provider<ActionsQueue> actionsQueueProvider;

  private final Provider<AuthenticationManager> authenticationManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  /**
   * Supplies the PriorityThreadFactory passed on as network.
   */
  private final Provider<ThreadPriorityRunnable.PriorityThreadFactory> networkProvider;

  /**
   * Supplies the ActionsQueueProcessorWorkerHandlerFactory passed on as sync.
   */
  private final Provider<ActionsQueueProcessorWorkerHandlerFactory> syncProvider;

  /**
   * Only stores the module and the eleven providers and calls none of them. No argument is checked
   * for null, so a null provider fails later, when get() uses it.
   */
  public ActionsQueueProcessorFactory(AppModule module, Provider<Context> contextProvider,
      Provider<SyncOptionsHolder> syncEngineProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<AccessPointSyncManager> fileSystemProvider,
      Provider<VfsDatabase> fileSystemListenerProvider, Provider<Serializer> prefsProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ThreadPriorityRunnable.PriorityThreadFactory> networkProvider,
      Provider<ActionsQueueProcessorWorkerHandlerFactory> syncProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.syncEngineProvider = syncEngineProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.fileSystemListenerProvider = fileSystemListenerProvider;
    this.prefsProvider = prefsProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.authenticationManagerProvider = authenticationManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.networkProvider = networkProvider;
    this.syncProvider = syncProvider;
  }

  /**
   * Arguments are evaluated left to right, so contextProvider runs first and an exception from any
   * provider stops the ones after it. The Lazy is created in between but does not call its
   * provider yet.
   */
  @Override
  public ActionsQueueProcessor get() {
    // the synchronization manager is handed over lazily
    return provideActionsQueueProcessor(module, contextProvider.get(), syncEngineProvider.get(), DoubleCheck.lazy(synchronizationManagerProvider), fileSystemProvider.get(), fileSystemListenerProvider.get(), prefsProvider.get(), actionsQueueProvider.get(), authenticationManagerProvider.get(), endpointManagerProvider.get(), networkProvider.get(), syncProvider.get());
  }

  /**
   * Builds the factory exactly as the constructor does, with the same parameter order.
   */
  public static ActionsQueueProcessorFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<SyncOptionsHolder> syncEngineProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<AccessPointSyncManager> fileSystemProvider,
      Provider<VfsDatabase> fileSystemListenerProvider, Provider<Serializer> prefsProvider,
      Provider<ActionsQueue> actionsQueueProvider,
      Provider<AuthenticationManager> authenticationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<ThreadPriorityRunnable.PriorityThreadFactory> networkProvider,
      Provider<ActionsQueueProcessorWorkerHandlerFactory> syncProvider) {
    return new ActionsQueueProcessorFactory(module, contextProvider, syncEngineProvider, synchronizationManagerProvider, fileSystemProvider, fileSystemListenerProvider, prefsProvider, actionsQueueProvider, authenticationManagerProvider, endpointManagerProvider, networkProvider, syncProvider);
  }

  /**
   * Takes resolved values, so the caller decides when each dependency is created, though the
   * SynchronizationManager still comes as a Lazy. A null from the module method becomes a
   * NullPointerException with the given message.
   */
  public static ActionsQueueProcessor provideActionsQueueProcessor(AppModule instance, Context context,
      SyncOptionsHolder syncEngine,
      Lazy<SynchronizationManager> synchronizationManagerProvider,
      AccessPointSyncManager fileSystem, VfsDatabase fileSystemListener, Serializer prefs,
      ActionsQueue actionsQueue, AuthenticationManager authenticationManager,
      EndpointManager endpointManager, ThreadPriorityRunnable.PriorityThreadFactory network,
      ActionsQueueProcessorWorkerHandlerFactory sync) {
    return Preconditions.checkNotNull(instance.provideActionsQueueProcessor(context, syncEngine, synchronizationManagerProvider, fileSystem, fileSystemListener, prefs, actionsQueue, authenticationManager, endpointManager, network, sync), "Cannot return null from a non-@Nullable @Provides method");
  }
}

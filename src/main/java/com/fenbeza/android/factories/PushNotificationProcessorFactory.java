/*
 * Builds a PushNotificationProcessor through AppModule from ten dependencies, starting with a
 * Context, PushRegistration and WipeMaker and ending with the synchronization classes. get()
 * resolves each provider once, in field order, then calls the static providePushHandler, which
 * forwards the instances unchanged and rejects a null. The binding is for
 * PushNotificationProcessor, but both the static method and the module method are named
 * providePushHandler, so searches for the binding must use that name. Nothing is cached between
 * calls.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.push.PushNotificationProcessor;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.WipeMaker;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PushNotificationProcessorFactory implements Factory<PushNotificationProcessor> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PushRegistration> pushRegistrationProvider;

  private final Provider<WipeMaker> wipeMakerProvider;

  /**
   * Resolved eagerly in get(), unlike the Provider handed to the worker handler factory, so an
   * InsightNotificationManager is obtained every time a processor is built.
   */
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;

  private final Provider<EndpointManager> endpointManagerProvider;

  private final Provider<AccessPointManager> accessPointManagerProvider;

  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

  private final Provider<SynchronizationManager> synchronizationManagerProvider;

  private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;

  private final Provider<SyncConditionManager> syncConditionManagerProvider;

  public PushNotificationProcessorFactory(AppModule module, Provider<Context> contextProvider,
      Provider<PushRegistration> pushRegistrationProvider, Provider<WipeMaker> wipeMakerProvider,
      Provider<InsightNotificationManager> insightNotificationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<SyncConditionManager> syncConditionManagerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.pushRegistrationProvider = pushRegistrationProvider;
    this.wipeMakerProvider = wipeMakerProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
    this.syncConditionManagerProvider = syncConditionManagerProvider;
  }

  /**
   * All ten providers are resolved before the module is called. The first one that throws ends the
   * build, and the providers after it are never touched.
   */
  @Override
  public PushNotificationProcessor get() {
    return providePushHandler(module, contextProvider.get(), pushRegistrationProvider.get(), wipeMakerProvider.get(), insightNotificationManagerProvider.get(), endpointManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), synchronizationManagerProvider.get(), synchronizationServiceHandlerProvider.get(), syncConditionManagerProvider.get());
  }

  /**
   * Same as the constructor and performs no validation; a null provider fails only when get()
   * reaches it.
   */
  public static PushNotificationProcessorFactory create(AppModule module, Provider<Context> contextProvider,
      Provider<PushRegistration> pushRegistrationProvider, Provider<WipeMaker> wipeMakerProvider,
      Provider<InsightNotificationManager> insightNotificationManagerProvider,
      Provider<EndpointManager> endpointManagerProvider,
      Provider<AccessPointManager> accessPointManagerProvider,
      Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
      Provider<SynchronizationManager> synchronizationManagerProvider,
      Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
      Provider<SyncConditionManager> syncConditionManagerProvider) {
    return new PushNotificationProcessorFactory(module, contextProvider, pushRegistrationProvider, wipeMakerProvider, insightNotificationManagerProvider, endpointManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, synchronizationManagerProvider, synchronizationServiceHandlerProvider, syncConditionManagerProvider);
  }

  /**
   * Parameter order, and the order of the module call, follow the field order. A null result is
   * replaced by a NullPointerException with the fixed message.
   */
  public static PushNotificationProcessor providePushHandler(AppModule module, Context context,
      PushRegistration pushRegistration, WipeMaker wipeMaker,
      InsightNotificationManager insightNotificationManager, EndpointManager endpointManager,
      AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager,
      SynchronizationManager synchronizationManager,
      SynchronizationServiceHandler synchronizationServiceHandler,
      SyncConditionManager syncConditionManager) {
    return Preconditions.checkNotNull(module.providePushHandler(context, pushRegistration, wipeMaker, insightNotificationManager, endpointManager, accessPointManager, filesFoldersDatabaseManager, synchronizationManager, synchronizationServiceHandler, syncConditionManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}

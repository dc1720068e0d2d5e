/*
 * Builds an UploadHelper by resolving eight dependencies and passing them, in order, to
 * AppModule.provideUploadHelper. All eight providers are called eagerly in get(), left to right,
 * before the module method runs. Nothing is cached, so each get() asks every provider again. The
 * static proxy method accepts already resolved values and rejects a null result with
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.UploadHelper;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.notifications.InsightNotificationManager;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

public final class UploadHelperFactory implements Factory<UploadHelper> {
  private final AppModule android;
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> managerProvider;
  /**
   * Named crawler but typed FilesFoldersDatabaseManager; it is the third argument of the module
   * call.
   */
  private final Provider<FilesFoldersDatabaseManager> crawlerProvider;
  private final Provider<InsightNotificationManager> notificationManagerProvider;
  private final Provider<ActionsQueue> queueProvider;
  /**
   * Supplies the SynchronizationActionFactory type. Resolving it on each get() runs that binding,
   * and an unscoped SynchronizationActionFactoryFactory behind it would build a new factory each
   * time.
   */
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  /**
   * Named viewer but typed LocalFileManager; it is passed as the seventh argument.
   */
  private final Provider<LocalFileManager> viewerProvider;
  /**
   * Supplies the CoroutineDispatcher the module receives as uiDispatcher, its last argument. The
   * dispatcher is whatever this binding returns; no check is made here.
   */
  private final Provider<CoroutineDispatcher> uiDispatcherProvider;

  /**
   * Stores the module and providers only; no dependency is resolved until get().
   */
  public UploadHelperFactory(AppModule android, Provider<Context> contextProvider, Provider<EndpointManager> managerProvider, Provider<FilesFoldersDatabaseManager> crawlerProvider, Provider<InsightNotificationManager> notificationManagerProvider, Provider<ActionsQueue> queueProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<LocalFileManager> viewerProvider, Provider<CoroutineDispatcher> uiDispatcherProvider) {
    this.android = android;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.crawlerProvider = crawlerProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.queueProvider = queueProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
    this.viewerProvider = viewerProvider;
    this.uiDispatcherProvider = uiDispatcherProvider;
  }

  @Override
  public UploadHelper get() {
    // An exception from any provider stops the remaining calls, and no UploadHelper is built.
    return proxyProvideUploadHelper(android, contextProvider.get(), managerProvider.get(), crawlerProvider.get(), notificationManagerProvider.get(), queueProvider.get(), synchronizationActionFactoryProvider.get(), viewerProvider.get(), uiDispatcherProvider.get());
  }

  public static UploadHelperFactory create(AppModule android, Provider<Context> contextProvider, Provider<EndpointManager> managerProvider, Provider<FilesFoldersDatabaseManager> crawlerProvider, Provider<InsightNotificationManager> notificationManagerProvider, Provider<ActionsQueue> queueProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<LocalFileManager> viewerProvider, Provider<CoroutineDispatcher> uiDispatcherProvider) {
    return new UploadHelperFactory(android, contextProvider, managerProvider, crawlerProvider, notificationManagerProvider, queueProvider, synchronizationActionFactoryProvider, viewerProvider, uiDispatcherProvider);
  }

  
  /**
   * This argument list mirrors provideUploadHelper exactly. Adding a dependency means changing
   * this signature, the module call, get(), create(), the constructor and the field list together.
   */
  public static UploadHelper proxyProvideUploadHelper(AppModule android, Context context, EndpointManager manager, FilesFoldersDatabaseManager crawler, InsightNotificationManager notificationManager, ActionsQueue queue, SynchronizationActionFactory synchronizationActionFactory, LocalFileManager viewer, CoroutineDispatcher uiDispatcher) {
    return Preconditions.checkNotNull(android.provideUploadHelper(context, manager, crawler, notificationManager, queue, synchronizationActionFactory, viewer, uiDispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Builds ActionsQueueProcessorWorkerHandler instances by hand, in the form the @AutoFactory
 * annotation describes. The looper, the active-groups map and the listener come from each create
 * call, while the other nine dependencies come from providers held since construction. Each create
 * call asks every provider for a value, so whether handlers share those objects depends on how
 * each provider is bound.
 */
package com.fenbeza.android.sync;

import android.content.Context;
import android.os.Looper;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

/**
 * Actions queue processor worker handler factory
 */
public class ActionsQueueProcessorWorkerHandlerFactory {
    /**
     * Providers are kept instead of resolved values, so each dependency is fetched only when a
     * handler is created.
     */
    private final Provider<Context> contextProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<QueueSerializer> queueHandlerProvider;
    private final Provider<AccessPointManager> fileSystemHelperProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<InsightNotificationManager> notifierProvider;
    private final Provider<FilesFoldersDatabaseManager> virtualFileSystemProvider;
    private final Provider<ApiHelper> errorHelperProvider;
    private final Provider<FileDeletionScheduler> downloadServiceProvider;

    /**
     * Only stores the providers and calls none of them, so building the factory creates no
     * dependencies.
     */
    public ActionsQueueProcessorWorkerHandlerFactory(
            Provider<Context> contextProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<QueueSerializer> queueHandlerProvider,
            Provider<AccessPointManager> fileSystemHelperProvider,
            Provider<EndpointManager> endpointManagerProvider,
            Provider<InsightNotificationManager> notifierProvider,
            Provider<FilesFoldersDatabaseManager> virtualFileSystemProvider,
            Provider<ApiHelper> errorHelperProvider,
            Provider<FileDeletionScheduler> downloadServiceProvider) {
        this.contextProvider = contextProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.queueHandlerProvider = queueHandlerProvider;
        this.fileSystemHelperProvider = fileSystemHelperProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.notifierProvider = notifierProvider;
        this.virtualFileSystemProvider = virtualFileSystemProvider;
        this.errorHelperProvider = errorHelperProvider;
        this.downloadServiceProvider = downloadServiceProvider;
    }

    /**
     * Every call makes a new handler and calls get on all nine providers, passing the values in
     * the order the handler's constructor declares them. Handlers built with the same activeGroups
     * object share the same active groups.
     */
    public ActionsQueueProcessorWorkerHandler create(
            Looper looper, ActiveActionsGroups activeGroups, ActionsQueueProcessorWorkerHandler.ActionsQueueProcessorListener actionsQueueProcessorListener) {
        return new ActionsQueueProcessorWorkerHandler(looper, activeGroups, actionsQueueProcessorListener,
                contextProvider.get(), actionsQueueProvider.get(), queueHandlerProvider.get(),
                fileSystemHelperProvider.get(), endpointManagerProvider.get(), notifierProvider.get(),
                virtualFileSystemProvider.get(), errorHelperProvider.get(), downloadServiceProvider.get());
    }
}

package com.fenbeza.android.sync;

import android.content.Context;
import android.os.Looper;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.services.FileDeletionScheduler;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import g.a.a;

/**
 * Actions queue processor worker handler factory
 */
public class ActionsQueueProcessorWorkerHandlerFactory {
    /**
     * get() is called on each of these fields inside create, once per created handler, not in the
     * constructor.
     */
    private final a<Context> contextProvider;
    private final a<ActionsQueue> actionsQueueProvider;
    private final a<QueueSerializer> queueHandlerProvider;
    private final a<AccessPointManager> fileSystemHelperProvider;
    private final a<EndpointManager> endpointManagerProvider;
    private final a<InsightNotificationManager> notifierProvider;
    private final a<FilesFoldersDatabaseManager> virtualFileSystemProvider;
    private final a<ApiHelper> errorHelperProvider;
    private final a<FileDeletionScheduler> downloadServiceProvider;

    public ActionsQueueProcessorWorkerHandlerFactory(
            a<Context> contextProvider,
            a<ActionsQueue> actionsQueueProvider,
            a<QueueSerializer> queueHandlerProvider,
            a<AccessPointManager> fileSystemHelperProvider,
            a<EndpointManager> endpointManagerProvider,
            a<InsightNotificationManager> notifierProvider,
            a<FilesFoldersDatabaseManager> virtualFileSystemProvider,
            a<ApiHelper> errorHelperProvider,
            a<FileDeletionScheduler> downloadServiceProvider) {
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
     * The caller supplies looper, activeGroups and the listener. The other arguments are read from
     * the stored fields in the handler constructor's parameter order. All nine have distinct
     * types, so a misordered argument fails to compile.
     */
    public ActionsQueueProcessorWorkerHandler create(
            Looper looper, ActiveActionsGroups activeGroups, ActionsQueueProcessorWorkerHandler.ActionsQueueProcessorListener actionsQueueProcessorListener) {
        return new ActionsQueueProcessorWorkerHandler(looper, activeGroups, actionsQueueProcessorListener,
                contextProvider.get(), actionsQueueProvider.get(), queueHandlerProvider.get(),
                fileSystemHelperProvider.get(), endpointManagerProvider.get(), notifierProvider.get(),
                virtualFileSystemProvider.get(), errorHelperProvider.get(), downloadServiceProvider.get());
    }
}

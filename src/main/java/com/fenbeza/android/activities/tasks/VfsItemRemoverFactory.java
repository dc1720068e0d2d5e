/*
 * Creates VfsItemRemover instances by combining the caller's context, item, deletion type and
 * listener with seven services resolved from providers. Each createItemRemover call resolves every
 * provider again. Removers therefore share service instances only when the providers themselves
 * return shared ones.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.VfsStorageManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.utils.MainHandler;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public class VfsItemRemoverFactory {
    private final Provider<OnlineStateManager> connectionStateProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<VfsStorageManager> settingsProvider;
    private final Provider<MainHandler> mainThreadHandlerProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<SynchronizationActionFactory> actionFactoryProvider;
    private final Provider<ApiHelper> errorMessageBuilderProvider;

    /**
     * The parameters endpointProvider and settingsManager are stored as endpointManagerProvider
     * and settingsProvider. The latter supplies the VfsStorageManager that the remover uses to
     * read synchronization settings.
     */
    public VfsItemRemoverFactory(
            Provider<OnlineStateManager> connectionStateProvider,
            Provider<EndpointManager> endpointProvider,
            Provider<VfsStorageManager> settingsManager,
            Provider<MainHandler> mainThreadHandlerProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<SynchronizationActionFactory> actionFactoryProvider,
            Provider<ApiHelper> errorMessageBuilderProvider) {
        this.connectionStateProvider = connectionStateProvider;
        endpointManagerProvider = endpointProvider;
        this.settingsProvider = settingsManager;
        this.mainThreadHandlerProvider = mainThreadHandlerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.actionFactoryProvider = actionFactoryProvider;
        this.errorMessageBuilderProvider = errorMessageBuilderProvider;
    }

    public VfsItemRemover createItemRemover(
            Context context,
            VfsItem item,
            AndroidSynchronizationAction.DeletionType deletionType,
            FolderContentListener listener) {
        // The services follow the order of the remover's constructor: connection state, endpoint
        // manager, storage manager, main thread handler, actions queue, action factory and error
        // message builder. Each has a distinct type, so swapping two fails to compile. The remover
        // replaces the given deletion type with Permanent when the item is an access point.
        return new VfsItemRemover(context,
                item,
                deletionType,
                listener,
                connectionStateProvider.get(),
                endpointManagerProvider.get(),
                settingsProvider.get(),
                mainThreadHandlerProvider.get(),
                actionsQueueProvider.get(),
                actionFactoryProvider.get(),
                errorMessageBuilderProvider.get());
    }
}

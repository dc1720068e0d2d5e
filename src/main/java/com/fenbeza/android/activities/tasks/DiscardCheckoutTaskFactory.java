/*
 * Builds DiscardCheckoutTask objects. The caller passes five per-use values, and createTask then
 * fetches seven services from their providers and appends them in a fixed order after those
 * values. Every provider is resolved again on each createTask call, so tasks share a service only
 * when a provider returns the same instance.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationServiceHandler;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.SyncEventCreator;

import javax.inject.Provider;

/**
 * Factory (AutoFactory style) of {@link DiscardCheckoutTask}: the caller gives the screen's context, progress
 * presenter, endpoint, SharePoint file and callbacks; the rest is provided on each call.
 */
public final class DiscardCheckoutTaskFactory {
    /**
     * There is one handle per service the task needs; the field order mirrors the constructor
     * parameters and the order of the get() calls in createTask.
     */
    private final Provider<OnlineStateManager> onlineStateManagerProvider;
    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
    private final Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<LocalFileManager> localFileManagerProvider;
    private final Provider<SyncEventCreator> syncEventCreatorProvider;
    private final Provider<ApiHelper> apiHelperProvider;

    /**
     * Stores handles only; no dependency is resolved until createTask runs.
     */
    public DiscardCheckoutTaskFactory(Provider<OnlineStateManager> onlineStateManagerProvider,
                       Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                       Provider<SynchronizationServiceHandler> synchronizationServiceHandlerProvider,
                       Provider<ActionsQueue> actionsQueueProvider,
                       Provider<LocalFileManager> localFileManagerProvider,
                       Provider<SyncEventCreator> syncEventCreatorProvider,
                       Provider<ApiHelper> apiHelperProvider) {
        this.onlineStateManagerProvider = onlineStateManagerProvider;
        this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
        this.synchronizationServiceHandlerProvider = synchronizationServiceHandlerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.localFileManagerProvider = localFileManagerProvider;
        this.syncEventCreatorProvider = syncEventCreatorProvider;
        this.apiHelperProvider = apiHelperProvider;
    }

    /**
     * item and callback are passed through as given, with no null or state check, so any
     * validation is left to DiscardCheckoutTask.
     */
    public DiscardCheckoutTask createTask(Context context, LoadingPresenter loadingPresenter, Endpoint endpoint,
                                          VfsItem item, TaskCallbacks callback) {
        // Java evaluates arguments left to right, so the seven get() calls run in the listed
        // order, all before the task constructor starts.
        return new DiscardCheckoutTask(context, loadingPresenter, endpoint, item, callback,
                onlineStateManagerProvider.get(),
                filesFoldersDatabaseManagerProvider.get(),
                synchronizationServiceHandlerProvider.get(),
                actionsQueueProvider.get(),
                localFileManagerProvider.get(),
                syncEventCreatorProvider.get(),
                apiHelperProvider.get());
    }
}

/*
 * Builds OpenFileTask instances by combining the caller's endpoint, location, listener, flags,
 * warning presenter, virtual item id and no-update flag with a long list of injected services. The
 * constructor only stores providers. Every create call draws one instance from each provider and
 * passes the caller's arguments first, then the services in a fixed order. Nothing is cached
 * between calls, so the scoping of each binding decides whether tasks share an instance.
 */
package com.fenbeza.android.activities.tasks;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.cache.CacheManager;
import com.fenbeza.android.dialogs.presenter.NotEncryptedWarningPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.preferences.FilesPreferences;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.VfsStore;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.FileFolderLocation;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Creates OpenFileTask instances
 */
public final class OpenFileTaskFactory {
    private final Provider<Context> contextProvider;
    private final Provider<OnlineStateManager> networkProvider;
    /**
     * Supplies a DecryptFileTaskFactory rather than a task, so OpenFileTask receives the factory
     * itself.
     */
    private final Provider<DecryptFileTaskFactory> dataProvider;
    private final Provider<CacheManager> endpointCacheProvider;
    private final Provider<SyncOptionsHolder> interfaceProvider;
    private final Provider<SynchronizationManager> syncManagerProvider;
    private final Provider<AccessPointManager> syncFileSystemProvider;
    private final Provider<VfsStore> fileSystemProviderK;
    /**
     * LocalFileManager and its nested TemporaryFileManager are distinct types, each with its own
     * provider.
     */
    private final Provider<LocalFileManager> fileSystemItemProvider;
    private final Provider<LocalFileManager.TemporaryFileManager> fileSystemItemFactoryProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemSyncProvider;
    private final Provider<VirtualFileSystemManager> vfsManagerProvider;
    private final Provider<VirtualPathResolver> loggerProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<ApiHelper> endpointHelperProvider;
    private final Provider<DataViewHelper> dataViewHelperProvider;
    private final Provider<SynchronizationActionFactory> syncProvider;
    private final Provider<FilesPreferences> searchProvider;
    private final Provider<VfsItemActions> helperProvider;
    /**
     * Both dispatcher providers have the type Provider<CoroutineDispatcher>, so only their
     * position tells them apart; the fields are declared main then io, but the constructor and
     * create both use io then main.
     */
    private final Provider<CoroutineDispatcher> mainDispatcherProvider;
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    /**
     * Parameter order matters for the two dispatcher providers: the io one comes before the main
     * one. Because both share a type, a caller that swaps them still compiles and silently
     * exchanges the dispatchers.
     */
    public OpenFileTaskFactory(Provider<Context> contextProvider,
                               Provider<OnlineStateManager> networkProvider,
                               Provider<DecryptFileTaskFactory> dataProvider,
                               Provider<CacheManager> endpointCacheProvider,
                               Provider<SyncOptionsHolder> interfaceProvider,
                               Provider<SynchronizationManager> syncManagerProvider,
                               Provider<AccessPointManager> syncFileSystemProvider,
                               Provider<VfsStore> fileSystemProviderK,
                               Provider<LocalFileManager> fileSystemItemProvider,
                               Provider<LocalFileManager.TemporaryFileManager> fileSystemItemFactoryProvider,
                               Provider<FilesFoldersDatabaseManager> fileSystemSyncProvider,
                               Provider<VirtualFileSystemManager> vfsManagerProvider,
                               Provider<VirtualPathResolver> loggerProvider,
                               Provider<ActionsQueue> actionsQueueProvider,
                               Provider<ApiHelper> endpointHelperProvider,
                               Provider<DataViewHelper> dataViewHelperProvider,
                               Provider<SynchronizationActionFactory> syncProvider,
                               Provider<FilesPreferences> searchProvider,
                               Provider<VfsItemActions> helperProvider,
                               Provider<CoroutineDispatcher> ioDispatcherProvider,
                               Provider<CoroutineDispatcher> mainDispatcherProvider) {
        this.contextProvider = contextProvider;
        this.networkProvider = networkProvider;
        this.dataProvider = dataProvider;
        this.endpointCacheProvider = endpointCacheProvider;
        this.interfaceProvider = interfaceProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.syncFileSystemProvider = syncFileSystemProvider;
        this.fileSystemProviderK = fileSystemProviderK;
        this.fileSystemItemProvider = fileSystemItemProvider;
        this.fileSystemItemFactoryProvider = fileSystemItemFactoryProvider;
        this.fileSystemSyncProvider = fileSystemSyncProvider;
        this.vfsManagerProvider = vfsManagerProvider;
        this.loggerProvider = loggerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.endpointHelperProvider = endpointHelperProvider;
        this.dataViewHelperProvider = dataViewHelperProvider;
        this.syncProvider = syncProvider;
        this.searchProvider = searchProvider;
        this.helperProvider = helperProvider;
        // Assigned by name, so the io/main pairing depends only on the caller's argument order
        // above.
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
    }

    /**
     * virtualItemId is a boxed Long and may arrive null; all eight caller arguments are forwarded
     * unchanged.
     */
    public OpenFileTask create(Endpoint endpoint, FileFolderLocation location, OpenFileTask.OpenFileListener listener,
                               boolean forEdit, boolean forceCheckIn, NotEncryptedWarningPresenter warningPresenter,
                               Long virtualItemId, boolean forceNoUpdate) {
        // The caller's eight arguments come first in their given order, and the two dispatchers
        // are the last two, io before main; exchanging those two here would still type-check.
        return new OpenFileTask(endpoint, location, listener, forEdit, forceCheckIn,
                warningPresenter, virtualItemId, forceNoUpdate,
                contextProvider.get(),
                networkProvider.get(),
                dataProvider.get(),
                endpointCacheProvider.get(),
                interfaceProvider.get(),
                syncManagerProvider.get(),
                syncFileSystemProvider.get(),
                fileSystemProviderK.get(),
                fileSystemItemProvider.get(),
                fileSystemItemFactoryProvider.get(),
                fileSystemSyncProvider.get(),
                vfsManagerProvider.get(),
                loggerProvider.get(),
                actionsQueueProvider.get(),
                endpointHelperProvider.get(),
                dataViewHelperProvider.get(),
                syncProvider.get(),
                searchProvider.get(),
                helperProvider.get(),
                ioDispatcherProvider.get(),
                mainDispatcherProvider.get());
    }
}

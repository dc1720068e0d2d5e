/*
 * Supplies an OpenFileTaskFactory by calling ProviderModule.provideOpenFileTaskFactory with
 * twenty-one Provider objects, none of which is resolved here. The constructor and create() store
 * the providers, get() hands them to the static provide method, and that method rejects a null
 * result. Because only providers pass through, the module controls when each dependency is
 * fetched. This class caches no instance, and each get() asks the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.tasks.DecryptFileTaskFactory;
import com.fenbeza.android.activities.tasks.OpenFileTaskFactory;
import com.fenbeza.android.cache.CacheManager;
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

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Implements Dagger's Factory, which extends Provider, so an instance can itself be handed to
 * other code as a Provider<OpenFileTaskFactory>.
 */
public final class OpenFileTaskFactoryFactory implements Factory<OpenFileTaskFactory> {
    private final ProviderModule module;

    private final Provider<Context> contextProvider;

    /**
     * Despite its name, this supplies the OnlineStateManager.
     */
    private final Provider<OnlineStateManager> preferencesProvider;

    /**
     * Name aside, its type is DecryptFileTaskFactory.
     */
    private final Provider<DecryptFileTaskFactory> taskHelperProvider;

    /**
     * Holds a CacheManager provider; the name does not match the type.
     */
    private final Provider<CacheManager> eventBusProvider;

    /**
     * Supplies the SyncOptionsHolder.
     */
    private final Provider<SyncOptionsHolder> clientProvider;

    private final Provider<SynchronizationManager> synchronizationManagerProvider;

    private final Provider<AccessPointManager> fileSystemCacheProvider;

    /**
     * Supplies the VfsStore, whatever the name suggests.
     */
    private final Provider<VfsStore> fileSystemSchedulerProvider;

    private final Provider<LocalFileManager> fileSystemStorageProvider;

    /**
     * Supplies the nested LocalFileManager.TemporaryFileManager type, kept apart from the
     * LocalFileManager provider above. Their types differ, so swapping the two in this class fails
     * to compile.
     */
    private final Provider<LocalFileManager.TemporaryFileManager> fileSystemStorageBuilderProvider;

    private final Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider;

    private final Provider<VirtualFileSystemManager> virtualFileSystemProvider;

    /**
     * Supplies the VirtualPathResolver.
     */
    private final Provider<VirtualPathResolver> fileSystemMonitorProvider;

    private final Provider<ActionsQueue> actionsQueueProvider;

    private final Provider<ApiHelper> webApiHelperProvider;

    private final Provider<DataViewHelper> dataViewHelperProvider;

    private final Provider<SynchronizationActionFactory> synchronizationProvider;

    private final Provider<FilesPreferences> settingsProvider;

    /**
     * Supplies VfsItemActions.
     */
    private final Provider<VfsItemActions> viewHelperProvider;

    /**
     * This field and mainDispatcherProvider share the type Provider<CoroutineDispatcher>, so the
     * compiler cannot catch them being swapped. The constructor, create(),
     * provideOpenFileTaskFactory and get() all keep io before main, and any edit must keep that
     * order in each of them.
     */
    private final Provider<CoroutineDispatcher> ioDispatcherProvider;

    private final Provider<CoroutineDispatcher> mainDispatcherProvider;

    /**
     * Only stores references; no provider is called or null-checked, so a null provider is
     * accepted here and passed along by get().
     */
    public OpenFileTaskFactoryFactory(ProviderModule module, Provider<Context> contextProvider, Provider<OnlineStateManager> preferencesProvider, Provider<DecryptFileTaskFactory> taskHelperProvider, Provider<CacheManager> eventBusProvider, Provider<SyncOptionsHolder> clientProvider, Provider<SynchronizationManager> synchronizationManagerProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<VfsStore> fileSystemSchedulerProvider, Provider<LocalFileManager> fileSystemStorageProvider, Provider<LocalFileManager.TemporaryFileManager> fileSystemStorageBuilderProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider, Provider<VirtualPathResolver> fileSystemMonitorProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ApiHelper> webApiHelperProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<SynchronizationActionFactory> synchronizationProvider, Provider<FilesPreferences> settingsProvider, Provider<VfsItemActions> viewHelperProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.preferencesProvider = preferencesProvider;
        this.taskHelperProvider = taskHelperProvider;
        this.eventBusProvider = eventBusProvider;
        this.clientProvider = clientProvider;
        this.synchronizationManagerProvider = synchronizationManagerProvider;
        this.fileSystemCacheProvider = fileSystemCacheProvider;
        this.fileSystemSchedulerProvider = fileSystemSchedulerProvider;
        this.fileSystemStorageProvider = fileSystemStorageProvider;
        this.fileSystemStorageBuilderProvider = fileSystemStorageBuilderProvider;
        this.fileSystemHandlerProvider = fileSystemHandlerProvider;
        this.virtualFileSystemProvider = virtualFileSystemProvider;
        this.fileSystemMonitorProvider = fileSystemMonitorProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.webApiHelperProvider = webApiHelperProvider;
        this.dataViewHelperProvider = dataViewHelperProvider;
        this.synchronizationProvider = synchronizationProvider;
        this.settingsProvider = settingsProvider;
        this.viewHelperProvider = viewHelperProvider;
        this.ioDispatcherProvider = ioDispatcherProvider;
        this.mainDispatcherProvider = mainDispatcherProvider;
    }

    /**
     * Static counterpart of the constructor, with the same parameter order.
     */
    public static OpenFileTaskFactoryFactory create(ProviderModule module, Provider<Context> contextProvider, Provider<OnlineStateManager> preferencesProvider, Provider<DecryptFileTaskFactory> taskHelperProvider, Provider<CacheManager> eventBusProvider, Provider<SyncOptionsHolder> clientProvider, Provider<SynchronizationManager> synchronizationManagerProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<VfsStore> fileSystemSchedulerProvider, Provider<LocalFileManager> fileSystemStorageProvider, Provider<LocalFileManager.TemporaryFileManager> fileSystemStorageBuilderProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider, Provider<VirtualPathResolver> fileSystemMonitorProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ApiHelper> webApiHelperProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<SynchronizationActionFactory> synchronizationProvider, Provider<FilesPreferences> settingsProvider, Provider<VfsItemActions> viewHelperProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
        return new OpenFileTaskFactoryFactory(module, contextProvider, preferencesProvider, taskHelperProvider, eventBusProvider, clientProvider, synchronizationManagerProvider, fileSystemCacheProvider, fileSystemSchedulerProvider, fileSystemStorageProvider, fileSystemStorageBuilderProvider, fileSystemHandlerProvider, virtualFileSystemProvider, fileSystemMonitorProvider, actionsQueueProvider, webApiHelperProvider, dataViewHelperProvider, synchronizationProvider, settingsProvider, viewHelperProvider, ioDispatcherProvider, mainDispatcherProvider);
    }

    /**
     * Takes the module and every provider explicitly, so a caller already holding them can get an
     * OpenFileTaskFactory without an instance of this class.
     */
    public static OpenFileTaskFactory provideOpenFileTaskFactory(ProviderModule instance, Provider<Context> contextProvider, Provider<OnlineStateManager> preferencesProvider, Provider<DecryptFileTaskFactory> taskHelperProvider, Provider<CacheManager> eventBusProvider, Provider<SyncOptionsHolder> clientProvider, Provider<SynchronizationManager> synchronizationManagerProvider, Provider<AccessPointManager> fileSystemCacheProvider, Provider<VfsStore> fileSystemSchedulerProvider, Provider<LocalFileManager> fileSystemStorageProvider, Provider<LocalFileManager.TemporaryFileManager> fileSystemStorageBuilderProvider, Provider<FilesFoldersDatabaseManager> fileSystemHandlerProvider, Provider<VirtualFileSystemManager> virtualFileSystemProvider, Provider<VirtualPathResolver> fileSystemMonitorProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ApiHelper> webApiHelperProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<SynchronizationActionFactory> synchronizationProvider, Provider<FilesPreferences> settingsProvider, Provider<VfsItemActions> viewHelperProvider, Provider<CoroutineDispatcher> ioDispatcherProvider, Provider<CoroutineDispatcher> mainDispatcherProvider) {
        // checkNotNull turns a null from the module into a NullPointerException carrying this
        // message; a non-null value is returned as is.
        return Preconditions.checkNotNull(instance.provideOpenFileTaskFactory(contextProvider, preferencesProvider, taskHelperProvider, eventBusProvider, clientProvider, synchronizationManagerProvider, fileSystemCacheProvider, fileSystemSchedulerProvider, fileSystemStorageProvider, fileSystemStorageBuilderProvider, fileSystemHandlerProvider, virtualFileSystemProvider, fileSystemMonitorProvider, actionsQueueProvider, webApiHelperProvider, dataViewHelperProvider, synchronizationProvider, settingsProvider, viewHelperProvider, ioDispatcherProvider, mainDispatcherProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public OpenFileTaskFactory get() {
        // Passes the stored fields in the provide method's parameter order. Each call invokes the
        // module again, so two calls may return different OpenFileTaskFactory objects unless the
        // module returns the same one.
        return provideOpenFileTaskFactory(module, contextProvider, preferencesProvider, taskHelperProvider, eventBusProvider, clientProvider, synchronizationManagerProvider, fileSystemCacheProvider, fileSystemSchedulerProvider, fileSystemStorageProvider, fileSystemStorageBuilderProvider, fileSystemHandlerProvider, virtualFileSystemProvider, fileSystemMonitorProvider, actionsQueueProvider, webApiHelperProvider, dataViewHelperProvider, synchronizationProvider, settingsProvider, viewHelperProvider, ioDispatcherProvider, mainDispatcherProvider);
    }
}

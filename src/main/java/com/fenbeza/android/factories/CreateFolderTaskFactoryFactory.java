/*
 * Supplies a CreateFolderTaskFactory by passing five Provider handles, not resolved instances,
 * straight to ProviderModule.provideCreateFolderTaskFactory. get() resolves none of them itself.
 * Building the task factory therefore constructs no database manager, file system manager, actions
 * queue, synchronization action factory or API helper at that moment; the module and its result
 * decide when each handle is asked. The module's return value is null-checked, and nothing is
 * cached between calls.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.CreateFolderTaskFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CreateFolderTaskFactoryFactory implements Factory<CreateFolderTaskFactory> {
    private final ProviderModule module;

    /**
     * Kept and forwarded as the handle itself; this class never calls get() on it or on any of the
     * handles below.
     */
    private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;

    private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;

    private final Provider<ActionsQueue> actionsQueueProvider;

    private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;

    private final Provider<ApiHelper> apiHelperProvider;

    public CreateFolderTaskFactoryFactory(ProviderModule module,
                            Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                            Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
                            Provider<ActionsQueue> actionsQueueProvider,
                            Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
                            Provider<ApiHelper> apiHelperProvider) {
        this.module = module;
        this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
        this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
        this.apiHelperProvider = apiHelperProvider;
    }

    /**
     * Returns a new factory on every call. A factory holds only final references, so two factories
     * built from the same arguments behave the same.
     */
    public static CreateFolderTaskFactoryFactory create(ProviderModule module,
                                          Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                                          Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
                                          Provider<ActionsQueue> actionsQueueProvider,
                                          Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
                                          Provider<ApiHelper> apiHelperProvider) {
        return new CreateFolderTaskFactoryFactory(module, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider);
    }

    /**
     * Mirrors the module method's signature by taking Provider handles. A caller holding plain
     * instances would have to wrap them in Providers before calling this.
     */
    public static CreateFolderTaskFactory provideCreateFolderTaskFactory(ProviderModule instance,
                                                          Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider,
                                                          Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider,
                                                          Provider<ActionsQueue> actionsQueueProvider,
                                                          Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider,
                                                          Provider<ApiHelper> apiHelperProvider) {
        // If the module returns null, a NullPointerException with this message is thrown here, so
        // a caller never receives null.
        return Preconditions.checkNotNull(instance.provideCreateFolderTaskFactory(filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public CreateFolderTaskFactory get() {
        // Each call asks the module again, and this class caches nothing. Whether repeated get()
        // calls yield one object or several is up to the module.
        return provideCreateFolderTaskFactory(module, filesFoldersDatabaseManagerProvider, virtualFileSystemManagerProvider, actionsQueueProvider, synchronizationActionFactoryProvider, apiHelperProvider);
    }
}

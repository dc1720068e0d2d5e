/*
 * Supplies an OpenWopiTaskFactory from ProviderModule.provideOpenWopiTaskFactory, given Providers
 * for an EndpointManager, an AccessPointManager, a FilesFoldersDatabaseManager,
 * GlobalApplicationSettings and a CoroutineDispatcher. get() delegates to the static method with
 * the stored Providers. That static method is the one place that calls the module and rejects a
 * null result.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.tasks.OpenWopiTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Supplies OpenWopiTaskFactory. Like EndpointDeactivatorFactoryFactory, it hands raw Providers to the module, so
 * get() itself builds none of the five dependencies.
 */
public final class OpenWopiTaskFactoryFactory implements Factory<OpenWopiTaskFactory> {
    private final ProviderModule module;
    private final Provider<EndpointManager> endpointManagerProvider;
    /**
     * Supplies an AccessPointManager, while fileSystemProvider on the next line supplies a
     * FilesFoldersDatabaseManager; the names differ only by letter case but the types differ, so
     * exchanging them in any argument list is a compile error.
     */
    private final Provider<AccessPointManager> filesystemProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<GlobalApplicationSettings> settingsProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;
    
    /**
     * Stores the providers without calling or checking them; a null provider would reach the
     * module unchanged because get() never dereferences it.
     */
    public OpenWopiTaskFactoryFactory(ProviderModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<GlobalApplicationSettings> settingsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                this.module = module;
                this.endpointManagerProvider = endpointManagerProvider;
                this.filesystemProvider = filesystemProvider;
                this.fileSystemProvider = fileSystemProvider;
                this.settingsProvider = settingsProvider;
                this.dispatcherProvider = dispatcherProvider;
    }
    
    public static OpenWopiTaskFactoryFactory create(ProviderModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<GlobalApplicationSettings> settingsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                return new OpenWopiTaskFactoryFactory(module, endpointManagerProvider, filesystemProvider, fileSystemProvider, settingsProvider, dispatcherProvider);
    }
    
    /**
     * Takes Providers instead of instances, so a caller using it directly decides what each
     * Provider returns and leaves the module to decide when to call it.
     */
    public static OpenWopiTaskFactory provideOpenWopiTaskFactory(ProviderModule module, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<GlobalApplicationSettings> settingsProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
                OpenWopiTaskFactory provideOpenWopiTaskFactory = module.provideOpenWopiTaskFactory(endpointManagerProvider, filesystemProvider, fileSystemProvider, settingsProvider, dispatcherProvider);
                // A null OpenWopiTaskFactory from the module throws NullPointerException here with
                // this message.
                Preconditions.checkNotNull(provideOpenWopiTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
                return provideOpenWopiTaskFactory;
    }
    
    @Override
    public OpenWopiTaskFactory get() {
                // Every OpenWopiTaskFactory returned receives the same five Provider objects held
                // by this factory.
                return provideOpenWopiTaskFactory(this.module, this.endpointManagerProvider, this.filesystemProvider, this.fileSystemProvider, this.settingsProvider, this.dispatcherProvider);
    }
}

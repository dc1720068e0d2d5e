/*
 * Supplies a RanFileUploaderFactory for injection by passing five dependency providers, not
 * resolved instances, to ProviderModule.provideRanFileUploaderFactory. The module therefore
 * decides when an OnlineStateManager, LocalFileManager, SynchronizationManager,
 * FilesFoldersDatabaseManager or HandlerProvider is fetched. The static method null-checks the
 * module's result before returning it, and each get call runs the module method again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.uploader.ran.RanFileUploaderFactory;
import com.fenbeza.android.utils.HandlerProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RanFileUploaderFactoryFactory implements Factory<RanFileUploaderFactory> {
    private final ProviderModule module;
    /**
     * The field names do not follow the provider types. The declaration order, which matches
     * provider through provider5, is what ties each field to the module's parameter slot.
     */
    private final Provider<OnlineStateManager> recorderProvider;
    private final Provider<LocalFileManager> filesystemProvider;
    private final Provider<SynchronizationManager> synchronizationProvider;
    private final Provider<FilesFoldersDatabaseManager> virtualFilesystemProvider;
    /**
     * queueProvider holds the Provider<HandlerProvider> and is passed last.
     */
    private final Provider<HandlerProvider> queueProvider;

    public RanFileUploaderFactoryFactory(ProviderModule providerModule, Provider<OnlineStateManager> provider, Provider<LocalFileManager> provider2, Provider<SynchronizationManager> provider3, Provider<FilesFoldersDatabaseManager> provider4, Provider<HandlerProvider> provider5) {
        this.module = providerModule;
        this.recorderProvider = provider;
        this.filesystemProvider = provider2;
        this.synchronizationProvider = provider3;
        this.virtualFilesystemProvider = provider4;
        this.queueProvider = provider5;
    }

    public static RanFileUploaderFactoryFactory create(ProviderModule providerModule, Provider<OnlineStateManager> provider, Provider<LocalFileManager> provider2, Provider<SynchronizationManager> provider3, Provider<FilesFoldersDatabaseManager> provider4, Provider<HandlerProvider> provider5) {
        return new RanFileUploaderFactoryFactory(providerModule, provider, provider2, provider3, provider4, provider5);
    }

    /**
     * Takes Provider arguments to match the module method's signature, and none of them is called
     * here. A null result makes checkNotNull throw a NullPointerException carrying the message
     * below.
     */
    public static RanFileUploaderFactory provideRanFileUploaderFactory(ProviderModule providerModule, Provider<OnlineStateManager> provider, Provider<LocalFileManager> provider2, Provider<SynchronizationManager> provider3, Provider<FilesFoldersDatabaseManager> provider4, Provider<HandlerProvider> provider5) {
        RanFileUploaderFactory uploaderFactory = providerModule.provideRanFileUploaderFactory(provider, provider2, provider3, provider4, provider5);
        Preconditions.checkNotNull(uploaderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (RanFileUploaderFactory) uploaderFactory;
    }

    @Override
    public RanFileUploaderFactory get() {
        // Passes the stored providers in declaration order without calling get on any of them.
        return provideRanFileUploaderFactory(this.module, this.recorderProvider, this.filesystemProvider, this.synchronizationProvider, this.virtualFilesystemProvider, this.queueProvider);
    }
}

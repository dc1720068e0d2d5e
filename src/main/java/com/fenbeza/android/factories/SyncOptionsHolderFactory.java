package com.fenbeza.android.factories;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ExternalStorage;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies the SyncOptionsHolder built by AppModule.provideSyncOptionsHolder from an ExternalStorage
 * and an OnlineStateManager.
 */
public final class SyncOptionsHolderFactory implements Factory<SyncOptionsHolder> {
    private final Provider<OnlineStateManager> accountProvider;
    private final AppModule module;
    private final Provider<ExternalStorage> utilsProvider;

    public SyncOptionsHolderFactory(AppModule module, Provider<ExternalStorage> provider, Provider<OnlineStateManager> provider2) {
        this.module = module;
        this.utilsProvider = provider;
        this.accountProvider = provider2;
    }

    public static SyncOptionsHolderFactory create(AppModule module, Provider<ExternalStorage> provider, Provider<OnlineStateManager> provider2) {
        return new SyncOptionsHolderFactory(module, provider, provider2);
    }

    /**
     * Static so a caller that already holds the dependencies can build without a factory instance.
     * A null result throws NullPointerException, so provideSyncOptionsHolder must never return null.
     */
    public static SyncOptionsHolder provideSyncOptionsHolder(AppModule module, ExternalStorage externalStorage, OnlineStateManager onlineStateManager) {
        SyncOptionsHolder provideSyncOptionsHolder = module.provideSyncOptionsHolder(externalStorage, onlineStateManager);
        Preconditions.checkNotNull(provideSyncOptionsHolder, "Cannot return null from a non-@Nullable @Provides method");
        return provideSyncOptionsHolder;
    }

    @Override // javax.inject.Provider
    public SyncOptionsHolder get() {
        // Each call resolves both providers, left to right, and asks the module again. Nothing is
        // cached here.
        return provideSyncOptionsHolder(this.module, this.utilsProvider.get(), this.accountProvider.get());
    }
}

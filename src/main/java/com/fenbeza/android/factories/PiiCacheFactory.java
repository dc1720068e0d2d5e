package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.pii.PiiCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider of PiiCache, built by AppModule.providePiiCache from an EndpointManager and a
 * RolSyncManager.
 */
public final class PiiCacheFactory implements Factory<PiiCache> {
    private final AppModule module;
    private final Provider<EndpointManager> endpointManager;
    private final Provider<RolSyncManager> rolSyncManager;

    public PiiCacheFactory(AppModule appModule, Provider<EndpointManager> provider, Provider<RolSyncManager> provider2) {
        this.module = appModule;
        this.endpointManager = provider;
        this.rolSyncManager = provider2;
    }

    public static PiiCacheFactory create(AppModule appModule, Provider<EndpointManager> provider, Provider<RolSyncManager> provider2) {
        return new PiiCacheFactory(appModule, provider, provider2);
    }

    public static PiiCache providePiiCache(AppModule instance, EndpointManager endpointManager, RolSyncManager rolSyncManager) {
        PiiCache providePiiCache = instance.providePiiCache(endpointManager, rolSyncManager);
        Preconditions.checkNotNull(providePiiCache, "Cannot return null from a non-@Nullable @Provides method");
        return providePiiCache;
    }

    @Override // javax.inject.Provider
    public PiiCache get() {
        // Both dependencies are resolved on every call, EndpointManager first, before the module
        // runs. A null PiiCache throws NullPointerException in providePiiCache.
        return providePiiCache(this.module, this.endpointManager.get(), this.rolSyncManager.get());
    }
}

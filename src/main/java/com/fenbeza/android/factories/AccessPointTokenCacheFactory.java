/*
 * Builds an AccessPointTokenCache through AppModule.provideAccessPointTokenCache, passing the
 * Clock as a resolved instance and the EndpointManager and AccessPointSyncManager only as Lazy
 * wrappers. The constructor and create() store the providers, and get() turns them into the
 * arguments for the static provide method. That static method can also be called directly with
 * ready-made values.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.utils.Clock;

import javax.inject.Provider;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AccessPointTokenCacheFactory implements Factory<AccessPointTokenCache> {
    private final AppModule module;

    private final Provider<EndpointManager> endpointManagerProvider;

    /**
     * Unlike the other two providers, this one is resolved eagerly in get(), before the module
     * method runs.
     */
    private final Provider<Clock> utilsProvider;

    private final Provider<AccessPointSyncManager> fileSystemProvider;

    public AccessPointTokenCacheFactory(AppModule module, Provider<EndpointManager> endpointManagerProvider, Provider<Clock> utilsProvider, Provider<AccessPointSyncManager> fileSystemProvider) {
        this.module = module;
        this.endpointManagerProvider = endpointManagerProvider;
        this.utilsProvider = utilsProvider;
        this.fileSystemProvider = fileSystemProvider;
    }

    public static AccessPointTokenCacheFactory create(AppModule module, Provider<EndpointManager> endpointManagerProvider, Provider<Clock> utilsProvider, Provider<AccessPointSyncManager> fileSystemProvider) {
        return new AccessPointTokenCacheFactory(module, endpointManagerProvider, utilsProvider, fileSystemProvider);
    }

    public static AccessPointTokenCache provideAccessPointTokenCache(AppModule instance, Lazy<EndpointManager> endpointManagerProvider, Clock utils, Lazy<AccessPointSyncManager> fileSystemProvider) {
        // If provideAccessPointTokenCache returns null, this throws NullPointerException with the message
        // below, so a null is never injected.
        return Preconditions.checkNotNull(instance.provideAccessPointTokenCache(endpointManagerProvider, utils, fileSystemProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccessPointTokenCache get() {
        // DoubleCheck.lazy defers each provider until the cache first calls Lazy.get(), and that
        // Lazy then reuses the first value; the Clock is fetched right away. Each get() makes new
        // wrappers and calls the module again, so results share nothing unless the module makes
        // them.
        return provideAccessPointTokenCache(module, DoubleCheck.lazy(endpointManagerProvider), utilsProvider.get(), DoubleCheck.lazy(fileSystemProvider));
    }
}

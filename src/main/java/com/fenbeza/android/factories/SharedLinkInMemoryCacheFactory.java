/*
 * Builds a SharedLinkInMemoryCache from a PiiCache and a Clock through the app module. get()
 * resolves the PiiCache first and the Clock second, as Java evaluates arguments left to right. It
 * then calls the static method, which returns the module's object or throws NullPointerException
 * on null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.pii.PiiCache;
import com.fenbeza.android.sharedlink.SharedLinkInMemoryCache;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SharedLinkInMemoryCacheFactory implements Factory<SharedLinkInMemoryCache> {
    private final Provider<Clock> clockProvider;
    private final AppModule module;
    private final Provider<PiiCache> piiCacheProvider;

    /**
     * provider supplies the PiiCache and provider2 the Clock. The fields are declared in a
     * different order, which has no effect on behavior.
     */
    public SharedLinkInMemoryCacheFactory(AppModule appModule, Provider<PiiCache> provider, Provider<Clock> provider2) {
        this.module = appModule;
        this.piiCacheProvider = provider;
        this.clockProvider = provider2;
    }

    public static SharedLinkInMemoryCacheFactory create(AppModule appModule, Provider<PiiCache> provider, Provider<Clock> provider2) {
        return new SharedLinkInMemoryCacheFactory(appModule, provider, provider2);
    }

    public static SharedLinkInMemoryCache provideSharedLinkInMemoryCache(AppModule appModule, PiiCache piiCache, Clock clock) {
        // The local holds the shared-link cache returned by the module, whatever its name
        // suggests.
        SharedLinkInMemoryCache provideTokenStore = appModule.provideSharedLinkInMemoryCache(piiCache, clock);
        Preconditions.checkNotNull(provideTokenStore, "Cannot return null from a non-@Nullable @Provides method");
        return provideTokenStore;
    }

    @Override
    public SharedLinkInMemoryCache get() {
        return provideSharedLinkInMemoryCache(this.module, this.piiCacheProvider.get(), this.clockProvider.get());
    }
}

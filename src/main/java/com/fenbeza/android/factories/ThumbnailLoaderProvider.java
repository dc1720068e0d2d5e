/*
 * Builds a ThumbnailLoader by passing resolved collaborators to AppModule.provideThumbnailLoader:
 * an icon loader, an SVA auth intent factory, the endpoint and access point managers, an office
 * app resolver and an access point token cache. The constructor and create only store the module
 * and the Provider handles. get() resolves every handle on each call, in declaration order, and
 * the static method null-checks the module's result before it is returned.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.auth.AccessPointTokenCache;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a ThumbnailLoader from AppModule from six collaborators, one of which is the
 * FileIconLoader supplied by FileIconLoaderFactory's binding.
 */
public final class ThumbnailLoaderProvider implements Factory<ThumbnailLoader> {
    /**
     * The module whose provideThumbnailLoader runs on every get(). It is fixed for the lifetime of
     * this factory.
     */
    private final AppModule module;

    /**
     * Resolved first in get(), so its binding is built before any other collaborator is requested.
     */
    private final Provider<FileIconLoader> fileIconLoaderProvider;

    private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;

    private final Provider<EndpointManager> endpointManagerProvider;

    private final Provider<AccessPointManager> accessPointManagerProvider;

    private final Provider<OfficeAppResolver> officeAppResolverProvider;

    private final Provider<AccessPointTokenCache> accessPointTokenCacheProvider;

    /**
     * Stores handles without resolving or checking them. A null handle surfaces as a
     * NullPointerException only when get() calls it.
     */
    public ThumbnailLoaderProvider(AppModule module,
                                   Provider<FileIconLoader> fileIconLoaderProvider,
                                   Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider,
                                   Provider<EndpointManager> endpointManagerProvider,
                                   Provider<AccessPointManager> accessPointManagerProvider,
                                   Provider<OfficeAppResolver> officeAppResolverProvider,
                                   Provider<AccessPointTokenCache> accessPointTokenCacheProvider) {
        this.module = module;
        this.fileIconLoaderProvider = fileIconLoaderProvider;
        this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.accessPointManagerProvider = accessPointManagerProvider;
        this.officeAppResolverProvider = officeAppResolverProvider;
        this.accessPointTokenCacheProvider = accessPointTokenCacheProvider;
    }

    /**
     * Returns a new factory per call; nothing is shared between factories except the handles
     * passed in.
     */
    public static ThumbnailLoaderProvider create(AppModule module,
                                                 Provider<FileIconLoader> fileIconLoaderProvider,
                                                 Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider,
                                                 Provider<EndpointManager> endpointManagerProvider,
                                                 Provider<AccessPointManager> accessPointManagerProvider,
                                                 Provider<OfficeAppResolver> officeAppResolverProvider,
                                                 Provider<AccessPointTokenCache> accessPointTokenCacheProvider) {
        return new ThumbnailLoaderProvider(module, fileIconLoaderProvider, svaAuthIntentFactoryProvider, endpointManagerProvider, accessPointManagerProvider, officeAppResolverProvider, accessPointTokenCacheProvider);
    }

    /**
     * Callable directly with ready instances. Its parameter order matches the order get() uses, so
     * each value lands in the same slot as it does when reached through get().
     */
    public static ThumbnailLoader provideThumbnailLoader(AppModule instance,
                                                         FileIconLoader iconLoader,
                                                         SvaAuthIntentFactory svaAuthIntentFactory,
                                                         EndpointManager endpointManager,
                                                         AccessPointManager accessPointManager,
                                                         OfficeAppResolver officeAppResolver,
                                                         AccessPointTokenCache accessPointTokenCache) {
        // A null from the module raises a NullPointerException with this message; otherwise the
        // loader is returned as is.
        return Preconditions.checkNotNull(instance.provideThumbnailLoader(iconLoader, svaAuthIntentFactory, endpointManager, accessPointManager, officeAppResolver, accessPointTokenCache), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ThumbnailLoader get() {
        // Arguments are evaluated left to right. If accessPointManagerProvider.get() throws, the
        // icon loader, intent factory and endpoint manager have already been resolved, the
        // resolver and token cache have not, and no ThumbnailLoader is built.
        return provideThumbnailLoader(module, fileIconLoaderProvider.get(), svaAuthIntentFactoryProvider.get(), endpointManagerProvider.get(), accessPointManagerProvider.get(), officeAppResolverProvider.get(), accessPointTokenCacheProvider.get());
    }
}

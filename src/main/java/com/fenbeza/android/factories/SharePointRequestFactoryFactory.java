/*
 * Builds a SharePointRequestFactory by resolving a SecureSettingsReader and an ApiHelper on each
 * get(), passing both to ProviderModule.provideSharePointRequestFactory, and throwing if it
 * returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.webapi.SharePointRequestFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class SharePointRequestFactoryFactory implements dagger.internal.Factory<SharePointRequestFactory> {
    private final ProviderModule module;
    private final javax.inject.Provider<SecureSettingsReader> utilsProvider;
    private final javax.inject.Provider<ApiHelper> webApiHelperProvider;

    public SharePointRequestFactoryFactory(ProviderModule module, javax.inject.Provider<SecureSettingsReader> utilsProvider, javax.inject.Provider<ApiHelper> webApiHelperProvider) {
        this.module = module;
        this.utilsProvider = utilsProvider;
        this.webApiHelperProvider = webApiHelperProvider;
    }

    public static SharePointRequestFactoryFactory create(ProviderModule module, javax.inject.Provider<SecureSettingsReader> utilsProvider, javax.inject.Provider<ApiHelper> webApiHelperProvider) {
        return new SharePointRequestFactoryFactory(module, utilsProvider, webApiHelperProvider);
    }

    public static SharePointRequestFactory provideSharePointRequestFactory(ProviderModule module, SecureSettingsReader utils, ApiHelper webApiHelper) {
        // A null from the module becomes a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(module.provideSharePointRequestFactory(utils, webApiHelper), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SharePointRequestFactory get() {
        // Both providers are called on every get(), settings reader first. Unlike the
        // ProviderModule factories that forward raw providers, nothing here is deferred.
        return provideSharePointRequestFactory(module, utilsProvider.get(), webApiHelperProvider.get());
    }
}

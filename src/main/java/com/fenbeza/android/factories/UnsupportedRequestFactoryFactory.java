/*
 * Supplies an UnsupportedRequestFactory for injection. get resolves a SecureSettingsReader, a
 * Clock and an ApiHelper, in that order. The static provideUnsupportedRequestFactory passes them
 * to the stored ProviderModule and null-checks the result, and each get call builds through the
 * module again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.SecureSettingsReader;
import com.fenbeza.android.webapi.UnsupportedRequestFactory;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UnsupportedRequestFactoryFactory implements Factory<UnsupportedRequestFactory> {
    private final ProviderModule module;
    /**
     * The names follow none of the types: settingsProvider yields SecureSettingsReader,
     * utilsProvider yields Clock and helperProvider yields ApiHelper.
     */
    private final Provider<SecureSettingsReader> settingsProvider;
    private final Provider<Clock> utilsProvider;
    private final Provider<ApiHelper> helperProvider;

    public UnsupportedRequestFactoryFactory(ProviderModule providerModule, Provider<SecureSettingsReader> provider, Provider<Clock> provider2, Provider<ApiHelper> provider3) {
        this.module = providerModule;
        this.settingsProvider = provider;
        this.utilsProvider = provider2;
        this.helperProvider = provider3;
    }

    public static UnsupportedRequestFactoryFactory create(ProviderModule providerModule, Provider<SecureSettingsReader> provider, Provider<Clock> provider2, Provider<ApiHelper> provider3) {
        return new UnsupportedRequestFactoryFactory(providerModule, provider, provider2, provider3);
    }

    /**
     * Can be called without a factory instance. The module receives the three instances in the
     * same order, and a null result makes checkNotNull throw a NullPointerException with the
     * message below.
     */
    public static UnsupportedRequestFactory provideUnsupportedRequestFactory(ProviderModule providerModule, SecureSettingsReader secureSettingsReader, Clock clock, ApiHelper apiHelper) {
        UnsupportedRequestFactory requestFactory = providerModule.provideUnsupportedRequestFactory(secureSettingsReader, clock, apiHelper);
        Preconditions.checkNotNull(requestFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (UnsupportedRequestFactory) requestFactory;
    }

    @Override
    public UnsupportedRequestFactory get() {
        return provideUnsupportedRequestFactory(this.module, this.settingsProvider.get(), this.utilsProvider.get(), this.helperProvider.get());
    }
}

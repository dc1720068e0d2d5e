/*
 * Supplies an UploadLoaderFactory for injection by passing the Context provider itself,
 * unresolved, to ProviderModule.provideUploadLoaderFactory. The module therefore decides when a
 * Context is fetched, and the result is null-checked before it is returned.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.uploader.ran.UploadLoaderFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class UploadLoaderFactoryFactory implements Factory<UploadLoaderFactory> {
    private final ProviderModule module;
    private final Provider<Context> contextProvider;

    public UploadLoaderFactoryFactory(ProviderModule providerModule, Provider<Context> provider) {
        this.module = providerModule;
        this.contextProvider = provider;
    }

    public static UploadLoaderFactoryFactory create(ProviderModule providerModule, Provider<Context> provider) {
        return new UploadLoaderFactoryFactory(providerModule, provider);
    }

    /**
     * The Provider is passed on as it is and never called here. A null result makes checkNotNull
     * throw a NullPointerException with the message below.
     */
    public static UploadLoaderFactory provideUploadLoaderFactory(ProviderModule providerModule, Provider<Context> provider) {
        UploadLoaderFactory loaderFactory = providerModule.provideUploadLoaderFactory(provider);
        Preconditions.checkNotNull(loaderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (UploadLoaderFactory) loaderFactory;
    }

    @Override
    public UploadLoaderFactory get() {
        return provideUploadLoaderFactory(this.module, this.contextProvider);
    }
}

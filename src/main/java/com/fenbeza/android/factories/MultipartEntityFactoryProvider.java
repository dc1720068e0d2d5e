package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a MultipartEntityFactory from ProvidersModule.createMultipartEntityFactory, which takes
 * no dependencies.
 */
public final class MultipartEntityFactoryProvider implements Factory<MultipartEntityFactory> {
    private final ProvidersModule module;

    public MultipartEntityFactoryProvider(ProvidersModule providersModule) {
        this.module = providersModule;
    }

    public static MultipartEntityFactoryProvider create(ProvidersModule providersModule) {
        return new MultipartEntityFactoryProvider(providersModule);
    }

    public static MultipartEntityFactory provideMultipartEntityFactory(ProvidersModule providersModule) {
        MultipartEntityFactory createMultipartEntityFactory = providersModule.createMultipartEntityFactory();
        Preconditions.checkNotNull(createMultipartEntityFactory, "Cannot return null from a non-@Nullable @Provides method");
        return createMultipartEntityFactory;
    }

    @Override
    public MultipartEntityFactory get() {
        return provideMultipartEntityFactory(this.module);
    }
}

/*
 * Adapts one module call to Dagger's Factory interface. The class name ends in Provider, but it
 * implements Factory like the other classes here. get() routes through the static method, so the
 * null check on the module's result applies to both entry points.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.requests.multipart.MultipartEntityFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a MultipartEntityFactory from ProviderModule.createMultipartEntityFactory, which takes
 * no dependencies.
 */
public final class MultipartEntityFactoryProvider implements Factory<MultipartEntityFactory> {
    private final ProviderModule module;

    public MultipartEntityFactoryProvider(ProviderModule providersModule) {
        this.module = providersModule;
    }

    public static MultipartEntityFactoryProvider create(ProviderModule providersModule) {
        return new MultipartEntityFactoryProvider(providersModule);
    }

    /**
     * Static, so it can be called with a module alone. The factory instance adds nothing but the
     * stored module reference.
     */
    public static MultipartEntityFactory provideMultipartEntityFactory(ProviderModule providersModule) {
        MultipartEntityFactory createMultipartEntityFactory = providersModule.createMultipartEntityFactory();
        Preconditions.checkNotNull(createMultipartEntityFactory, "Cannot return null from a non-@Nullable @Provides method");
        return createMultipartEntityFactory;
    }

    @Override
    public MultipartEntityFactory get() {
        return provideMultipartEntityFactory(this.module);
    }
}

package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.requests.multipart.StringPartFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a StringPartFactory from ProvidersModule.createStringPartFactory, which takes no
 * dependencies.
 */
public final class StringPartFactoryProvider implements Factory<StringPartFactory> {
    private final ProvidersModule module;

    public StringPartFactoryProvider(ProvidersModule providersModule) {
        this.module = providersModule;
    }

    public static StringPartFactoryProvider create(ProvidersModule providersModule) {
        return new StringPartFactoryProvider(providersModule);
    }

    public static StringPartFactory provideStringPartFactory(ProvidersModule providersModule) {
        StringPartFactory createStringPartFactory = providersModule.createStringPartFactory();
        Preconditions.checkNotNull(createStringPartFactory, "Cannot return null from a non-@Nullable @Provides method");
        return createStringPartFactory;
    }

    @Override
    public StringPartFactory get() {
        // Calls the module on every get(); nothing is cached in this class.
        return provideStringPartFactory(this.module);
    }
}

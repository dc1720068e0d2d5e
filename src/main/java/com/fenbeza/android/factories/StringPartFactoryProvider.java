/*
 * Implements Dagger's Factory for StringPartFactory by delegating to a module method, holding no
 * state besides the module reference. get() and the static provision method end in the same null
 * check, so neither can hand out null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.webapi.requests.multipart.StringPartFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies a StringPartFactory from ProviderModule.createStringPartFactory, which takes no
 * dependencies.
 */
public final class StringPartFactoryProvider implements Factory<StringPartFactory> {
    private final ProviderModule module;

    public StringPartFactoryProvider(ProviderModule providersModule) {
        this.module = providersModule;
    }

    public static StringPartFactoryProvider create(ProviderModule providersModule) {
        return new StringPartFactoryProvider(providersModule);
    }

    public static StringPartFactory provideStringPartFactory(ProviderModule providersModule) {
        StringPartFactory createStringPartFactory = providersModule.createStringPartFactory();
        Preconditions.checkNotNull(createStringPartFactory, "Cannot return null from a non-@Nullable @Provides method");
        return createStringPartFactory;
    }

    @Override
    public StringPartFactory get() {
        // Each call reaches the module again; nothing is cached here.
        return provideStringPartFactory(this.module);
    }
}

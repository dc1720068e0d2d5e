/*
 * Supplies a ContextVfsItemFactoryProvider for injection. get() passes the stored Context,
 * VfsDatabase and Serializer providers, unresolved, to the static
 * provideContextVfsItemFactoryProvider. That method has ProviderModule build the result and throws
 * NullPointerException if the result is null. No dependency is created while the result is built
 * here, and nothing is cached, so each get() call asks the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ContextVfsItemFactoryProviderFactory implements Factory<ContextVfsItemFactoryProvider> {
    private final Provider<Context> contextProvider;
    /**
     * Supplies the VfsDatabase, the second argument to the module.
     */
    private final Provider<VfsDatabase> cacheProvider;
    private final ProviderModule module;
    /**
     * Supplies the Serializer, the third argument to the module.
     */
    private final Provider<Serializer> settingsProvider;

    /**
     * Takes the Context, VfsDatabase and Serializer providers in that order, the same order the
     * module method uses.
     */
    public ContextVfsItemFactoryProviderFactory(ProviderModule module, Provider<Context> provider, Provider<VfsDatabase> provider2, Provider<Serializer> provider3) {
        this.module = module;
        this.contextProvider = provider;
        this.cacheProvider = provider2;
        this.settingsProvider = provider3;
    }

    public static ContextVfsItemFactoryProviderFactory create(ProviderModule module, Provider<Context> provider, Provider<VfsDatabase> provider2, Provider<Serializer> provider3) {
        return new ContextVfsItemFactoryProviderFactory(module, provider, provider2, provider3);
    }

    public static ContextVfsItemFactoryProvider provideContextVfsItemFactoryProvider(ProviderModule module, Provider<Context> provider, Provider<VfsDatabase> provider2, Provider<Serializer> provider3) {
        ContextVfsItemFactoryProvider contextVfsItemFactoryProvider = module.provideContextVfsItemFactoryProvider(provider, provider2, provider3);
        Preconditions.checkNotNull(contextVfsItemFactoryProvider, "Cannot return null from a non-@Nullable @Provides method");
        return contextVfsItemFactoryProvider;
    }

    @Override // javax.inject.Provider
    public ContextVfsItemFactoryProvider get() {
        return provideContextVfsItemFactoryProvider(this.module, this.contextProvider, this.cacheProvider, this.settingsProvider);
    }
}

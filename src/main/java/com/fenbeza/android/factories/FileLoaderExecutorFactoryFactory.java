/*
 * Supplies a FileLoaderExecutorFactory from ProviderModule.provideFileLoaderExecutorFactory. Most
 * factories here resolve their inputs first, but get passes the CoroutineDispatcher provider
 * itself to the module. The module method therefore decides when and how often a dispatcher is
 * fetched.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.baseloader.FileLoaderExecutorFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineDispatcher;

import javax.inject.Provider;

public final class FileLoaderExecutorFactoryFactory implements Factory<FileLoaderExecutorFactory> {
    private final ProviderModule module;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public FileLoaderExecutorFactoryFactory(ProviderModule providerModule, Provider<CoroutineDispatcher> provider) {
        this.module = providerModule;
        this.dispatcherProvider = provider;
    }

    public static FileLoaderExecutorFactoryFactory create(ProviderModule providerModule, Provider<CoroutineDispatcher> provider) {
        return new FileLoaderExecutorFactoryFactory(providerModule, provider);
    }

    /**
     * Takes the Provider, not a resolved dispatcher, to match the module method's parameter. A
     * null result makes checkNotNull throw a NullPointerException with the message below.
     */
    public static FileLoaderExecutorFactory provideFileLoaderExecutorFactory(ProviderModule providerModule, Provider<CoroutineDispatcher> provider) {
        FileLoaderExecutorFactory loaderFactory = providerModule.provideFileLoaderExecutorFactory(provider);
        Preconditions.checkNotNull(loaderFactory, "Cannot return null from a non-@Nullable @Provides method");
        return (FileLoaderExecutorFactory) loaderFactory;
    }

    @Override
    public FileLoaderExecutorFactory get() {
        return provideFileLoaderExecutorFactory(this.module, this.dispatcherProvider);
    }
}

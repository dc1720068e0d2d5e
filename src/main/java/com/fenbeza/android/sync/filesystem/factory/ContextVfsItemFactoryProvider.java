/*
 * Builds a SyncOperationFactory for one account by combining the caller's account id with a
 * Context, VfsDatabase and Serializer taken from injected providers.
 */
package com.fenbeza.android.sync.filesystem.factory;

import android.content.Context;

import javax.inject.Provider;

import com.fenbeza.android.utils.json.Serializer;

public final class ContextVfsItemFactoryProvider {
    private final Provider<Context> contextProvider;
    private final Provider<VfsDatabase> factoryProvider;
    private final Provider<Serializer> sharedUtilsProvider;

    public ContextVfsItemFactoryProvider(
            Provider<Context> contextProvider,
            Provider<VfsDatabase> factoryProvider,
            Provider<Serializer> sharedUtilsProvider) {
        this.contextProvider = contextProvider;
        this.factoryProvider = factoryProvider;
        this.sharedUtilsProvider = sharedUtilsProvider;
    }

    /**
     * The constructor only stores the providers, and each call to create asks all three again, so
     * whether factories share instances depends on how those providers are bound.
     */
    public SyncOperationFactory create(int accountId) {
        return new SyncOperationFactory(
                accountId,
                contextProvider.get(),
                factoryProvider.get(),
                sharedUtilsProvider.get()
        );
    }
}

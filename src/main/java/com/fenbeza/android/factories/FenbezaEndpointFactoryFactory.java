/*
 * Builds FenbezaEndpointFactory on demand by passing a ProviderModule and four Provider handles
 * (LegacyEndpointFactory, VfsDatabaseHelperFactory, ContextVfsItemFactoryProvider,
 * FenbezaAccessProvider) to ProviderModule.provideFenbezaEndpointFactory. Control runs from get()
 * to the static provide method to the module, and the result is checked for null on the way back.
 * Nothing is cached, so each get() yields whatever the module returns on that call.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.LegacyEndpointFactory;
import com.fenbeza.android.endpoints.FenbezaEndpointFactory;
import com.fenbeza.android.sync.filesystem.VfsDatabaseHelperFactory;
import com.fenbeza.android.sync.filesystem.factory.ContextVfsItemFactoryProvider;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Provider of FenbezaEndpointFactory from ProviderModule. Like ConnectorEndpointFactoryFactory, it holds four
 * providers and never resolves them itself.
 */
public final class FenbezaEndpointFactoryFactory implements Factory<FenbezaEndpointFactory> {
    private final ProviderModule module;
    private final Provider<LegacyEndpointFactory> legacyEndpointFactory;
    private final Provider<VfsDatabaseHelperFactory> vfsDatabaseHelperFactory;
    private final Provider<ContextVfsItemFactoryProvider> contextVfsItemFactoryProvider;
    private final Provider<FenbezaAccessProvider> fenbezaAccessProvider;

    /**
     * Stores each provider by reference and calls none of them. The parameter order must match
     * create and the module call. Provider type arguments are invariant, so passing two of these
     * in swapped positions does not compile.
     */
    public FenbezaEndpointFactoryFactory(ProviderModule providerModule, Provider<LegacyEndpointFactory> provider, Provider<VfsDatabaseHelperFactory> provider2, Provider<ContextVfsItemFactoryProvider> provider3, Provider<FenbezaAccessProvider> provider4) {
        this.module = providerModule;
        this.legacyEndpointFactory = provider;
        this.vfsDatabaseHelperFactory = provider2;
        this.contextVfsItemFactoryProvider = provider3;
        this.fenbezaAccessProvider = provider4;
    }

    public static FenbezaEndpointFactoryFactory create(ProviderModule providerModule, Provider<LegacyEndpointFactory> provider, Provider<VfsDatabaseHelperFactory> provider2, Provider<ContextVfsItemFactoryProvider> provider3, Provider<FenbezaAccessProvider> provider4) {
        return new FenbezaEndpointFactoryFactory(providerModule, provider, provider2, provider3, provider4);
    }

    /**
     * Returns the module's result unchanged once it passes the non-null check. A null result
     * throws NullPointerException with the message below, so callers never receive null.
     */
    public static FenbezaEndpointFactory provideFenbezaEndpointFactory(ProviderModule providerModule, Provider<LegacyEndpointFactory> provider, Provider<VfsDatabaseHelperFactory> provider2, Provider<ContextVfsItemFactoryProvider> provider3, Provider<FenbezaAccessProvider> provider4) {
        FenbezaEndpointFactory fenbezaEndpointFactory = providerModule.provideFenbezaEndpointFactory(provider, provider2, provider3, provider4);
        Preconditions.checkNotNull(fenbezaEndpointFactory, "Cannot return null from a non-@Nullable @Provides method");
        return fenbezaEndpointFactory;
    }

    @Override // javax.inject.Provider
    public FenbezaEndpointFactory get() {
        return provideFenbezaEndpointFactory(this.module, this.legacyEndpointFactory, this.vfsDatabaseHelperFactory, this.contextVfsItemFactoryProvider, this.fenbezaAccessProvider);
    }
}

/*
 * Supplies ConnectorEndpointFactory objects by delegating each request to
 * ProviderModule.provideConnectorEndpointFactory. The constructor stores the module and three
 * providers. get() hands those Provider handles to the static provide method without calling get()
 * on any of them, so whoever receives them decides when the EndpointFactory, VfsItemFactory and
 * VfsItemFactoryProvider are built. The factory keeps no instance, so every get() runs the module
 * method again.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.ConnectorEndpointFactory;
import com.fenbeza.android.endpoints.EndpointFactory;
import com.fenbeza.android.sync.filesystem.VfsItemFactory;
import com.fenbeza.android.sync.filesystem.factory.VfsItemFactoryProvider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConnectorEndpointFactoryFactory implements Factory<ConnectorEndpointFactory> {
    private final ProviderModule module;
    private final Provider<EndpointFactory> endpointFactory;
    private final Provider<VfsItemFactory> vfsItemFactory;
    private final Provider<VfsItemFactoryProvider> vfsItemFactoryProvider;

    public ConnectorEndpointFactoryFactory(ProviderModule providerModule, Provider<EndpointFactory> provider, Provider<VfsItemFactory> provider2, Provider<VfsItemFactoryProvider> provider3) {
        this.module = providerModule;
        this.endpointFactory = provider;
        this.vfsItemFactory = provider2;
        this.vfsItemFactoryProvider = provider3;
    }

    public static ConnectorEndpointFactoryFactory create(ProviderModule providerModule, Provider<EndpointFactory> provider, Provider<VfsItemFactory> provider2, Provider<VfsItemFactoryProvider> provider3) {
        return new ConnectorEndpointFactoryFactory(providerModule, provider, provider2, provider3);
    }

    /**
     * Static, so a caller that holds the module and providers can build the value without a
     * factory object. A null from the module throws NullPointerException here instead of being
     * returned.
     */
    public static ConnectorEndpointFactory provideConnectorEndpointFactory(ProviderModule providerModule, Provider<EndpointFactory> provider, Provider<VfsItemFactory> provider2, Provider<VfsItemFactoryProvider> provider3) {
        ConnectorEndpointFactory connectorEndpointFactory = providerModule.provideConnectorEndpointFactory(provider, provider2, provider3);
        Preconditions.checkNotNull(connectorEndpointFactory, "Cannot return null from a non-@Nullable @Provides method");
        return connectorEndpointFactory;
    }

    @Override // javax.inject.Provider
    public ConnectorEndpointFactory get() {
        return provideConnectorEndpointFactory(this.module, this.endpointFactory, this.vfsItemFactory, this.vfsItemFactoryProvider);
    }
}

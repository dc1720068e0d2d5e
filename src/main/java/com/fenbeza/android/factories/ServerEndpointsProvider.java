/*
 * Supplies an EndpointFactory by resolving an Android Context and passing it to
 * AppModule.provideEndpointFactory, with a null check on the result.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.database.rows.EndpointFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ServerEndpointsProvider implements Factory<EndpointFactory> {
    private final AppModule module;

    private final Provider<Context> contextProvider;

    public ServerEndpointsProvider(AppModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public static ServerEndpointsProvider create(AppModule module, Provider<Context> contextProvider) {
        return new ServerEndpointsProvider(module, contextProvider);
    }

    public static EndpointFactory provideEndpointFactory(AppModule instance, Context context) {
        return Preconditions.checkNotNull(instance.provideEndpointFactory(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public EndpointFactory get() {
        // The Context is fetched on every call. The type this class supplies is fixed by
        // Factory<EndpointFactory>, not by its class name.
        return provideEndpointFactory(module, contextProvider.get());
    }
}

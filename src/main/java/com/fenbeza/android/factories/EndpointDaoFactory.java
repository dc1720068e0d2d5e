package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.database.EndpointDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EndpointDao from AppModule.provideEndpointConfig, given a Context.
 */
public final class EndpointDaoFactory implements Factory<EndpointDao> {
    private final Provider<Context> contextProvider;
    private final AppModule module;

    public EndpointDaoFactory(AppModule module, Provider<Context> provider) {
        this.module = module;
        this.contextProvider = provider;
    }

    public static EndpointDaoFactory create(AppModule module, Provider<Context> provider) {
        return new EndpointDaoFactory(module, provider);
    }

    /**
     * A null EndpointDao from the module throws NullPointerException.
     */
    public static EndpointDao provideEndpointConfig(AppModule module, Context context) {
        EndpointDao provideEndpointConfig = module.provideEndpointConfig(context);
        Preconditions.checkNotNull(provideEndpointConfig, "Cannot return null from a non-@Nullable @Provides method");
        return provideEndpointConfig;
    }

    @Override // javax.inject.Provider
    public EndpointDao get() {
        // The Context provider is resolved on each call before the module runs. This factory holds
        // no instance between calls.
        return provideEndpointConfig(this.module, this.contextProvider.get());
    }
}

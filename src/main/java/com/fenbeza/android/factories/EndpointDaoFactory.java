/*
 * get() resolves a Context from its provider and passes it to the static provideEndpointDao, which
 * asks AppModule for the EndpointDao and throws NullPointerException if none is returned.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.database.EndpointDao;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies EndpointDao from AppModule.provideEndpointDao, given a Context.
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
     * Can be called directly with an existing Context, with no provider involved.
     */
    public static EndpointDao provideEndpointDao(AppModule module, Context context) {
        EndpointDao provideEndpointDao = module.provideEndpointDao(context);
        Preconditions.checkNotNull(provideEndpointDao, "Cannot return null from a non-@Nullable @Provides method");
        return provideEndpointDao;
    }

    @Override // javax.inject.Provider
    public EndpointDao get() {
        // The Context is resolved on every call, so the provider given at construction decides
        // which Context is handed to the module each time.
        return provideEndpointDao(this.module, this.contextProvider.get());
    }
}

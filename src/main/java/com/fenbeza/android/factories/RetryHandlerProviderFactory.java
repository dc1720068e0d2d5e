/*
 * get() delegates to the static provideRetryHandlerProvider. That method calls the stored
 * AppModule and passes the result through Preconditions.checkNotNull, so a null
 * RetryHandlerProvider ends in a NullPointerException rather than reaching a caller.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.RetryHandlerProvider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies RetryHandlerProvider from AppModule.provideRetryHandlerProvider, which needs no dependencies.
 */
public final class RetryHandlerProviderFactory implements Factory<RetryHandlerProvider> {
    private final AppModule module;

    public RetryHandlerProviderFactory(AppModule module) {
        this.module = module;
    }

    public static RetryHandlerProviderFactory create(AppModule module) {
        return new RetryHandlerProviderFactory(module);
    }

    /**
     * Can be used without a factory instance when the module is at hand.
     */
    public static RetryHandlerProvider provideRetryHandlerProvider(AppModule module) {
        RetryHandlerProvider provideRetryHandlerProvider = module.provideRetryHandlerProvider();
        Preconditions.checkNotNull(provideRetryHandlerProvider, "Cannot return null from a non-@Nullable @Provides method");
        return provideRetryHandlerProvider;
    }

    @Override // javax.inject.Provider
    public RetryHandlerProvider get() {
        // Each call reaches the module again; this factory holds no instance of its own.
        return provideRetryHandlerProvider(this.module);
    }
}

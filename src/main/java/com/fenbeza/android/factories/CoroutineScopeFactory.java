/*
 * get() and the static provideCoroutineScope share one path: both end in the module call and a
 * null check that throws NullPointerException.
 */
package com.fenbeza.android.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineScope;

/**
 * Supplies the CoroutineScope returned by AppModule.provideCoroutineScope. No other dependencies are needed.
 */
public final class CoroutineScopeFactory implements Factory<CoroutineScope> {
    private final AppModule module;

    public CoroutineScopeFactory(AppModule module) {
        this.module = module;
    }

    public static CoroutineScopeFactory create(AppModule module) {
        return new CoroutineScopeFactory(module);
    }

    /**
     * Static, so it can be called with a module alone and no factory instance.
     */
    public static CoroutineScope provideCoroutineScope(AppModule module) {
        CoroutineScope provideCoroutineScope = module.provideCoroutineScope();
        Preconditions.checkNotNull(provideCoroutineScope, "Cannot return null from a non-@Nullable @Provides method");
        return provideCoroutineScope;
    }

    @Override // javax.inject.Provider
    public CoroutineScope get() {
        // No caching happens here; whether callers share one scope depends on what
        // provideCoroutineScope returns each time.
        return provideCoroutineScope(this.module);
    }
}

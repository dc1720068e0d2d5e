/*
 * Supplies a CoroutineDispatcher for injection by calling AppModule.provideIoDispatcher with no
 * arguments and rejecting a null result; each get() call goes to the module again.
 */
package com.fenbeza.android.factories;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class CoroutineDispatcherFactory implements Factory<CoroutineDispatcher> {
    private final AppModule module;

    public CoroutineDispatcherFactory(AppModule module) {
        this.module = module;
    }

    public static CoroutineDispatcherFactory create(AppModule module) {
        return new CoroutineDispatcherFactory(module);
    }

    public static CoroutineDispatcher provideCoroutineDispatcher(AppModule module) {
        // The dispatcher comes from provideIoDispatcher, so any CoroutineDispatcher obtained
        // through this factory is whatever that module method returns.
        CoroutineDispatcher provideIoDispatcher = module.provideIoDispatcher();
        Preconditions.checkNotNull(provideIoDispatcher, "Cannot return null from a non-@Nullable @Provides method");
        return provideIoDispatcher;
    }

    @Override // javax.inject.Provider
    public CoroutineDispatcher get() {
        return provideCoroutineDispatcher(this.module);
    }
}

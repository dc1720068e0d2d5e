package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ThreadPriorityRunnable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ThreadPriorityRunnable.PriorityThreadFactory from AppModule.provideBackoffPolicy, with
 * no dependencies.
 */
public final class PriorityThreadFactoryFactory implements Factory<ThreadPriorityRunnable.PriorityThreadFactory> {
    private final AppModule module;

    public PriorityThreadFactoryFactory(AppModule module) {
        this.module = module;
    }

    public static PriorityThreadFactoryFactory create(AppModule module) {
        return new PriorityThreadFactoryFactory(module);
    }

    public static ThreadPriorityRunnable.PriorityThreadFactory provideLogger(AppModule module) {
        ThreadPriorityRunnable.PriorityThreadFactory provideBackoffPolicy = module.provideBackoffPolicy();
        Preconditions.checkNotNull(provideBackoffPolicy, "Cannot return null from a non-@Nullable @Provides method");
        return provideBackoffPolicy;
    }

    @Override // javax.inject.Provider
    public ThreadPriorityRunnable.PriorityThreadFactory get() {
        // Calls the module on every request and keeps nothing.
        return provideLogger(this.module);
    }
}

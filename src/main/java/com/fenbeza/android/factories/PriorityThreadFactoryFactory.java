/*
 * Both routes to a PriorityThreadFactory, get() on an instance and the static
 * providePriorityThreadFactory, end in the same module call followed by a null check that throws
 * NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ThreadPriorityRunnable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ThreadPriorityRunnable.PriorityThreadFactory from AppModule.providePriorityThreadFactory, with
 * no dependencies.
 */
public final class PriorityThreadFactoryFactory implements Factory<ThreadPriorityRunnable.PriorityThreadFactory> {
    private final AppModule module;

    public PriorityThreadFactoryFactory(AppModule module) {
        this.module = module;
    }

    /**
     * create only calls the constructor.
     */
    public static PriorityThreadFactoryFactory create(AppModule module) {
        return new PriorityThreadFactoryFactory(module);
    }

    public static ThreadPriorityRunnable.PriorityThreadFactory providePriorityThreadFactory(AppModule module) {
        ThreadPriorityRunnable.PriorityThreadFactory providePriorityThreadFactory = module.providePriorityThreadFactory();
        Preconditions.checkNotNull(providePriorityThreadFactory, "Cannot return null from a non-@Nullable @Provides method");
        return providePriorityThreadFactory;
    }

    @Override // javax.inject.Provider
    public ThreadPriorityRunnable.PriorityThreadFactory get() {
        // The module is asked again on each call, so whether injection sites share one
        // PriorityThreadFactory depends on the module's implementation, not on this class.
        return providePriorityThreadFactory(this.module);
    }
}

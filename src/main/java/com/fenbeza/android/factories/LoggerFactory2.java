package com.fenbeza.android.factories;

import com.fenbeza.android.utils.ThreadPriorityRunnable;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies ThreadPriorityRunnable.PriorityThreadFactory from AppModule.provideBackoffPolicy, with
 * no dependencies.
 */
public final class LoggerFactory2 implements Factory<ThreadPriorityRunnable.PriorityThreadFactory> {
    private final AppModule module;

    public LoggerFactory2(AppModule namespace) {
        this.module = namespace;
    }

    public static LoggerFactory2 create(AppModule namespace) {
        return new LoggerFactory2(namespace);
    }

    public static ThreadPriorityRunnable.PriorityThreadFactory provideLogger(AppModule namespace) {
        ThreadPriorityRunnable.PriorityThreadFactory provideBackoffPolicy = namespace.provideBackoffPolicy();
        Preconditions.checkNotNull(provideBackoffPolicy, "Cannot return null from a non-@Nullable @Provides method");
        return provideBackoffPolicy;
    }

    @Override // javax.inject.Provider
    public ThreadPriorityRunnable.PriorityThreadFactory get() {
        // Calls the module on every request and keeps nothing.
        return provideLogger(this.module);
    }
}

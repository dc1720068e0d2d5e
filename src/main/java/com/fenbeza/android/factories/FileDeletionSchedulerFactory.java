/*
 * Dagger Factory around one app-module method that turns a Context into a FileDeletionScheduler.
 * create and the constructor only store references. get() feeds the resolved Context to the static
 * provision method, which throws NullPointerException if the module hands back null.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.services.FileDeletionScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a FileDeletionScheduler through AppModule.provideFileDeletionScheduler, with the Context taken
 * from a Provider when get() runs.
 */
public final class FileDeletionSchedulerFactory implements Factory<FileDeletionScheduler> {
    private final AppModule module;
    private final Provider<Context> contextProvider;

    public FileDeletionSchedulerFactory(AppModule appModule, Provider<Context> provider) {
        this.module = appModule;
        this.contextProvider = provider;
    }

    public static FileDeletionSchedulerFactory create(AppModule appModule, Provider<Context> provider) {
        return new FileDeletionSchedulerFactory(appModule, provider);
    }

    /**
     * Usable without a factory instance when a Context is already at hand. Beyond calling the
     * module, it adds only the null check, and it caches nothing, so each call asks the module
     * again.
     */
    public static FileDeletionScheduler provideFileDeletionScheduler(AppModule appModule, Context context) {
        FileDeletionScheduler provideFileDeletionScheduler = appModule.provideFileDeletionScheduler(context);
        Preconditions.checkNotNull(provideFileDeletionScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return provideFileDeletionScheduler;
    }

    @Override
    public FileDeletionScheduler get() {
        return provideFileDeletionScheduler(this.module, this.contextProvider.get());
    }
}

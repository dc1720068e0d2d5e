/*
 * Connects AppModule.provideCoroutineWorkerFactory to the injection graph. get resolves a
 * WorkerFactoryMap.Builder from the stored provider and passes it, with the module, to the static
 * provideCoroutineWorkerFactory. That method returns the module's result after a null check.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.jobs.CoroutineWorkerFactory;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a CoroutineWorkerFactory from AppModule.provideCoroutineWorkerFactory.
 */
public final class CoroutineWorkerFactoryFactory implements Factory<CoroutineWorkerFactory> {
    private final AppModule module;
    /**
     * This field holds a provider rather than a builder, so no builder is resolved until get runs.
     */
    private final Provider<WorkerFactoryMap.Builder> providerProvider;

    public CoroutineWorkerFactoryFactory(AppModule appModule, Provider<WorkerFactoryMap.Builder> provider) {
        this.module = appModule;
        this.providerProvider = provider;
    }

    public static CoroutineWorkerFactoryFactory create(AppModule appModule, Provider<WorkerFactoryMap.Builder> provider) {
        return new CoroutineWorkerFactoryFactory(appModule, provider);
    }

    /**
     * This can be called without a factory instance. If the module method returns null,
     * Preconditions.checkNotNull throws a NullPointerException with the message below instead of
     * returning.
     */
    public static CoroutineWorkerFactory provideCoroutineWorkerFactory(AppModule appModule, WorkerFactoryMap.Builder builder) {
        CoroutineWorkerFactory jobFactory = appModule.provideCoroutineWorkerFactory(builder);
        Preconditions.checkNotNull(jobFactory, "Cannot return null from a non-@Nullable @Provides method");
        return jobFactory;
    }

    @Override
    public CoroutineWorkerFactory get() {
        // The builder provider is asked on every call, and the module method runs again each time.
        return provideCoroutineWorkerFactory(this.module, this.providerProvider.get());
    }
}

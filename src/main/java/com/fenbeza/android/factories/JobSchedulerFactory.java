/*
 * Supplies the app's own com.fenbeza.android.jobs JobScheduler for injection. get resolves a
 * Context and an EndpointManager from their providers and passes them, with the stored AppModule,
 * to the static provideJobScheduler. That method returns AppModule.provideJobScheduler's result
 * after a null check.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.jobs.JobScheduler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class JobSchedulerFactory implements Factory<JobScheduler> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    private final Provider<EndpointManager> endpointManagerProvider;

    public JobSchedulerFactory(AppModule appModule, Provider<Context> provider, Provider<EndpointManager> provider2) {
        this.module = appModule;
        this.contextProvider = provider;
        this.endpointManagerProvider = provider2;
    }

    public static JobSchedulerFactory create(AppModule appModule, Provider<Context> provider, Provider<EndpointManager> provider2) {
        return new JobSchedulerFactory(appModule, provider, provider2);
    }

    /**
     * Can be called without a factory instance. context comes before endpointManager here and in
     * the module call, and a null result raises a NullPointerException with the message below.
     */
    public static JobScheduler provideJobScheduler(AppModule appModule, Context context, EndpointManager endpointManager) {
        JobScheduler jobScheduler = appModule.provideJobScheduler(context, endpointManager);
        Preconditions.checkNotNull(jobScheduler, "Cannot return null from a non-@Nullable @Provides method");
        return jobScheduler;
    }

    @Override
    public JobScheduler get() {
        return provideJobScheduler(this.module, this.contextProvider.get(), this.endpointManagerProvider.get());
    }
}

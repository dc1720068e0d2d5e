/*
 * Builds FileSystemService instances for Dagger. The get method resolves the Context,
 * WorkerParameters and FileDeletionScheduler providers and passes their values to newInstance. The
 * static create and newInstance methods let callers build the factory or the service directly,
 * without going through the providers.
 */
package com.fenbeza.android.services;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class FileSystemServiceFactory implements Factory<FileSystemService> {
    private final Provider<Context> context;
    private final Provider<WorkerParameters> workerParameters;
    private final Provider<FileDeletionScheduler> dependencyProvider;

    public FileSystemServiceFactory(Provider<Context> context,
                                    Provider<WorkerParameters> workerParameters,
                                    Provider<FileDeletionScheduler> dependencyProvider) {
        this.context = context;
        this.workerParameters = workerParameters;
        this.dependencyProvider = dependencyProvider;
    }

    public static FileSystemServiceFactory create(Provider<Context> context,
                                                  Provider<WorkerParameters> workerParameters,
                                                  Provider<FileDeletionScheduler> dependencyProvider) {
        return new FileSystemServiceFactory(context, workerParameters, dependencyProvider);
    }

    public static FileSystemService newInstance(Context context, WorkerParameters workerParams, FileDeletionScheduler dependency) {
        return new FileSystemService(context, workerParams, dependency);
    }

    @Override
    public FileSystemService get() {
        // Each call asks all three providers again, so the service gets whatever they return at
        // that moment; this factory caches nothing.
        return newInstance(context.get(), workerParameters.get(), dependencyProvider.get());
    }
}

/*
 * Builds a FileLoaderExecutor for a given listener, asking the injected provider for a dispatcher
 * on every create call rather than caching one.
 */
package com.fenbeza.android.baseloader;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class FileLoaderExecutorFactory {
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public FileLoaderExecutorFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public FileLoaderExecutor create(LoadingListener listener) {
        return new FileLoaderExecutor(listener, dispatcherProvider.get());
    }
}

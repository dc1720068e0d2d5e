/*
 * Lets a Dagger component obtain CheckInTaskFactory objects through the Factory interface. It
 * holds the four providers unresolved and passes them straight into each new CheckInTaskFactory,
 * so the dependencies are resolved per task inside that factory rather than here. The static
 * newFactory and newTaskFactory mirror the constructor and get for callers without an instance.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Creates {@link CheckInTaskFactory} instances.
 */
public final class CheckInTaskFactoryProvider implements Factory<CheckInTaskFactory> {
    /**
     * Same four providers, in the same order, as the CheckInTaskFactory constructor expects.
     */
    private final Provider<OnlineStateManager> settingsProvider;
    private final Provider<ActionsQueue> actionsQueueProvider;
    private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
    private final Provider<ApiHelper> webApiHelperProvider;

    /**
     * Keeps the providers unresolved; they are only handed on to each CheckInTaskFactory.
     */
    public CheckInTaskFactoryProvider(
            Provider<OnlineStateManager> settingsProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<ApiHelper> webApiHelperProvider
    ) {
        this.settingsProvider = settingsProvider;
        this.actionsQueueProvider = actionsQueueProvider;
        this.fileSystemProvider = fileSystemProvider;
        this.webApiHelperProvider = webApiHelperProvider;
    }

    /**
     * Static form of the constructor; it keeps the providers exactly as given and adds no checks.
     */
    public static CheckInTaskFactoryProvider newFactory(
            Provider<OnlineStateManager> settingsProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<ApiHelper> webApiHelperProvider
    ) {
        return new CheckInTaskFactoryProvider(
                settingsProvider, actionsQueueProvider, fileSystemProvider, webApiHelperProvider);
    }

    /**
     * Builds a CheckInTaskFactory straight from the providers, without needing a CheckInTaskFactoryProvider
     * instance.
     */
    public static CheckInTaskFactory newTaskFactory(
            Provider<OnlineStateManager> settingsProvider,
            Provider<ActionsQueue> actionsQueueProvider,
            Provider<FilesFoldersDatabaseManager> fileSystemProvider,
            Provider<ApiHelper> webApiHelperProvider
    ) {
        return new CheckInTaskFactory(
                settingsProvider, actionsQueueProvider, fileSystemProvider, webApiHelperProvider);
    }

    /**
     * Each call returns a new CheckInTaskFactory; no instance is cached.
     */
    @Override
    public CheckInTaskFactory get() {
        // Goes through newTaskFactory so that the instance and static paths build the factory
        // identically; the providers themselves, not their values, are handed over.
        return newTaskFactory(
                settingsProvider, actionsQueueProvider, fileSystemProvider, webApiHelperProvider);
    }
}

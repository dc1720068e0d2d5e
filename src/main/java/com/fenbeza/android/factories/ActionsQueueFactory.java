/*
 * Builds an ActionsQueue by passing seven dependencies to AppModule.provideActionsQueue and
 * rejecting a null result. The constructor and create only store the module and providers, so
 * nothing is resolved until get(). Each get() resolves six dependencies through their providers.
 * The SynchronizationManager provider is instead wrapped in a Lazy, so it is looked up only when
 * the built queue first asks for it. The static provideActionsQueue does the module call and null
 * check for callers that already hold the instances.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;

public final class ActionsQueueFactory implements dagger.internal.Factory<ActionsQueue> {
    /**
     * Module whose provideActionsQueue builds the result; it is called again on every get(), and
     * this class keeps no reference to the queue it returns.
     */
    private final AppModule module;
    private final javax.inject.Provider<Context> contextProvider;
    private final javax.inject.Provider<EndpointManager> endpointManagerProvider;
    private final javax.inject.Provider<QueueSerializer> syncStateProvider;
    private final javax.inject.Provider<VfsDatabase> filesystemAccessProvider;
    private final javax.inject.Provider<Serializer> helperProvider;
    /**
     * This provider's get() is never called here. get() wraps it in a fresh Lazy on each call, so
     * a SynchronizationManager is resolved at most once per Lazy, and only when that Lazy is asked
     * for it.
     */
    private final javax.inject.Provider<SynchronizationManager> synchronizationManagerProvider;
    private final javax.inject.Provider<LocalFileManager> filesystemProvider;

    public ActionsQueueFactory(AppModule module,
                               javax.inject.Provider<Context> contextProvider,
                               javax.inject.Provider<EndpointManager> endpointManagerProvider,
                               javax.inject.Provider<QueueSerializer> syncStateProvider,
                               javax.inject.Provider<VfsDatabase> filesystemAccessProvider,
                               javax.inject.Provider<Serializer> helperProvider,
                               javax.inject.Provider<SynchronizationManager> synchronizationManagerProvider,
                               javax.inject.Provider<LocalFileManager> filesystemProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.syncStateProvider = syncStateProvider;
        this.filesystemAccessProvider = filesystemAccessProvider;
        this.helperProvider = helperProvider;
        this.synchronizationManagerProvider = synchronizationManagerProvider;
        this.filesystemProvider = filesystemProvider;
    }

    public static ActionsQueueFactory create(AppModule module,
                                             javax.inject.Provider<Context> contextProvider,
                                             javax.inject.Provider<EndpointManager> endpointManagerProvider,
                                             javax.inject.Provider<QueueSerializer> syncStateProvider,
                                             javax.inject.Provider<VfsDatabase> filesystemAccessProvider,
                                             javax.inject.Provider<Serializer> helperProvider,
                                             javax.inject.Provider<SynchronizationManager> synchronizationManagerProvider,
                                             javax.inject.Provider<LocalFileManager> filesystemProvider) {
        return new ActionsQueueFactory(module, contextProvider, endpointManagerProvider, syncStateProvider, filesystemAccessProvider, helperProvider, synchronizationManagerProvider, filesystemProvider);
    }

    public static ActionsQueue provideActionsQueue(AppModule module, Context context, EndpointManager endpointManager, QueueSerializer syncState, VfsDatabase filesystemAccess, Serializer helper, dagger.Lazy<SynchronizationManager> synchronizationManagerProvider, LocalFileManager filesystem) {
        // checkNotNull turns a null from the module into a NullPointerException carrying this
        // message, so callers never receive null.
        return dagger.internal.Preconditions.checkNotNull(module.provideActionsQueue(context, endpointManager, syncState, filesystemAccess, helper, synchronizationManagerProvider, filesystem), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ActionsQueue get() {
        // Arguments are evaluated left to right. The Context, EndpointManager, QueueSerializer,
        // VfsDatabase and Serializer providers run in that order, then the Lazy is built, then the
        // LocalFileManager provider runs. If any get() throws, the later ones and the module are
        // not reached. Queues from two get() calls hold separate Lazy wrappers and so do not share
        // a cached SynchronizationManager through this class.
        return provideActionsQueue(module, contextProvider.get(), endpointManagerProvider.get(), syncStateProvider.get(), filesystemAccessProvider.get(), helperProvider.get(), dagger.internal.DoubleCheck.lazy(synchronizationManagerProvider), filesystemProvider.get());
    }
}

package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.QueueSerializer;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.LocalFileManager;
import com.fenbeza.android.sync.filesystem.factory.VfsDatabase;
import com.fenbeza.android.utils.json.Serializer;

/**
 * Dagger factory for ActionsQueue, built through AppModule.provideActionsQueue. Every dependency
 * except SynchronizationManager is fetched when get() runs. SynchronizationManager is handed over
 * in deferred form.
 */
public final class ActionsQueueFactory implements dagger.internal.Factory<ActionsQueue> {
    private final AppModule module;
    private final g.a.a<Context> contextProvider;
    private final g.a.a<EndpointManager> endpointManagerProvider;
    private final g.a.a<QueueSerializer> syncStateProvider;
    private final g.a.a<VfsDatabase> filesystemAccessProvider;
    private final g.a.a<Serializer> helperProvider;
    private final g.a.a<SynchronizationManager> synchronizationManagerProvider;
    private final g.a.a<LocalFileManager> filesystemProvider;

    public ActionsQueueFactory(AppModule module,
                               g.a.a<Context> contextProvider,
                               g.a.a<EndpointManager> endpointManagerProvider,
                               g.a.a<QueueSerializer> syncStateProvider,
                               g.a.a<VfsDatabase> filesystemAccessProvider,
                               g.a.a<Serializer> helperProvider,
                               g.a.a<SynchronizationManager> synchronizationManagerProvider,
                               g.a.a<LocalFileManager> filesystemProvider) {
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
                                             g.a.a<Context> contextProvider,
                                             g.a.a<EndpointManager> endpointManagerProvider,
                                             g.a.a<QueueSerializer> syncStateProvider,
                                             g.a.a<VfsDatabase> filesystemAccessProvider,
                                             g.a.a<Serializer> helperProvider,
                                             g.a.a<SynchronizationManager> synchronizationManagerProvider,
                                             g.a.a<LocalFileManager> filesystemProvider) {
        return new ActionsQueueFactory(module, contextProvider, endpointManagerProvider, syncStateProvider, filesystemAccessProvider, helperProvider, synchronizationManagerProvider, filesystemProvider);
    }

    /**
     * This is the static path for callers that already hold the instances. The
     * SynchronizationManager argument is the deferred form rather than an instance, so the module
     * decides when, or whether, it is built.
     */
    public static ActionsQueue provide(AppModule module, Context context, EndpointManager endpointManager, QueueSerializer syncState, VfsDatabase filesystemAccess, Serializer helper, f.a<SynchronizationManager> synchronizationManagerProvider, LocalFileManager filesystem) {
        // A null from provideActionsQueue is rethrown as a NullPointerException with this message.
        return dagger.internal.Preconditions.checkNotNull(module.provideActionsQueue(context, endpointManager, syncState, filesystemAccess, helper, synchronizationManagerProvider, filesystem), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ActionsQueue get() {
        // DoubleCheck.lazy wraps the provider, so SynchronizationManager is resolved on first use
        // and then reused by that wrapper. Each get() makes a new wrapper, so the reuse applies
        // per queue, not across queues. Calling get() on it here instead would build
        // SynchronizationManager before the queue.
        return provide(module, contextProvider.get(), endpointManagerProvider.get(), syncStateProvider.get(), filesystemAccessProvider.get(), helperProvider.get(), dagger.internal.DoubleCheck.lazy(synchronizationManagerProvider), filesystemProvider.get());
    }
}

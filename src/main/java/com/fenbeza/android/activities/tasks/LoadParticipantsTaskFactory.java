/*
 * Creates LoadParticipantsTask instances for a given endpoint and access point id, giving each one
 * a PiiCache and a CoroutineDispatcher taken from the providers.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.pii.PiiCache;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class LoadParticipantsTaskFactory {
    private final Provider<PiiCache> participantsRepositoryProvider;
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public LoadParticipantsTaskFactory(Provider<PiiCache> participantsRepositoryProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
        this.participantsRepositoryProvider = participantsRepositoryProvider;
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * Each call resolves both providers anew, so every task receives whatever instances the
     * providers return at that moment.
     */
    public LoadParticipantsTask createLoadTask(Endpoint endpoint, long accessPointId) {
        return new LoadParticipantsTask(endpoint, accessPointId, participantsRepositoryProvider.get(), dispatcherProvider.get());
    }
}

package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;

import g.a.a;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MSPlacesAuthTaskFactory {
    private final a<CoroutineDispatcher> dispatcherProvider;

    public MSPlacesAuthTaskFactory(a<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    /**
     * A new task per call, with the dispatcher obtained from get() at this call and the data map
     * passed through as given.
     */
    public MSPlacesAuthTask create(Endpoint endpoint, Map<String, String> data) {
        return new MSPlacesAuthTask(endpoint, data, dispatcherProvider.get());
    }
}

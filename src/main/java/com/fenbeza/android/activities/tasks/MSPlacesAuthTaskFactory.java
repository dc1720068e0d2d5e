/*
 * Creates an MSPlacesAuthTask for an endpoint and a string map. It supplies a CoroutineDispatcher
 * from the stored provider each time create is called.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;

import javax.inject.Provider;

import java.util.Map;

import kotlinx.coroutines.CoroutineDispatcher;

public final class MSPlacesAuthTaskFactory {
    private final Provider<CoroutineDispatcher> dispatcherProvider;

    public MSPlacesAuthTaskFactory(Provider<CoroutineDispatcher> dispatcherProvider) {
        this.dispatcherProvider = dispatcherProvider;
    }

    public MSPlacesAuthTask create(Endpoint endpoint, Map<String, String> data) {
        return new MSPlacesAuthTask(endpoint, data, dispatcherProvider.get());
    }
}

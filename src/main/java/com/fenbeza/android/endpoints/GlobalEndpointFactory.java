/*
 * Creates GlobalEndpoint instances from the caller's id, name, handler and manager, adding a
 * WebApiManager and an UnsupportedRequestFactory that are fetched from their providers on every
 * create call.
 */
package com.fenbeza.android.endpoints;

import android.os.Handler;

import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.UnsupportedRequestFactory;

import javax.inject.Provider;

public final class GlobalEndpointFactory {

    private final Provider<WebApiManager> webApiProvider;
    private final Provider<UnsupportedRequestFactory> apiProvider;

    public GlobalEndpointFactory(Provider<WebApiManager> webApiProvider,
                                 Provider<UnsupportedRequestFactory> apiProvider) {

        this.webApiProvider = webApiProvider;
        this.apiProvider = apiProvider;
    }

    public GlobalEndpoint create(int endpointId, String endpointName, Handler mainHandler, EndpointManager manager) {
        // Each call returns a new endpoint; nothing is cached.
        return new GlobalEndpoint(endpointId, endpointName, mainHandler, manager, webApiProvider.get(), apiProvider.get());
    }
}

package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;

import java.util.List;

/**
 * Proxy class to handle the task in different endpoints
 */
public abstract class MultiEndpointTask<Params, Progress, Result> extends EndpointAsyncTask<Params, Progress, Result> {
    private final List<Endpoint> endpoints;

    /**
     * Constructor
     *
     * @param endpoints list of endpoints
     */
    public MultiEndpointTask(List<Endpoint> endpoints) {
        // An empty list throws here. The first endpoint becomes the base endpoint, so
        // getEndpointId, getSession and isSessionReady refer to it alone.
        super(endpoints.get(0));
        // The caller's list is kept as passed, not copied, so later changes to it are seen here.
        this.endpoints = endpoints;

    }

    /**
     * Checks if the all the endpoints are ready to consume the api
     *
     * @return true if all endpoints are ready
     */
    public boolean areAllEndpointsReady() {
        for (Endpoint endpoint : endpoints) {
            if (!endpoint.getSession().isTokenValid() || !endpoint.getSession().isLoggedIn()) {
                return false;
            }
        }

        return true;
    }

    public List<Endpoint> getEndpoints() {
        return endpoints;
    }
}

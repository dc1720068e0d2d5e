package com.fenbeza.android.activities.tasks;

import android.os.AsyncTask;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.Session;

/**
 * Base AsyncTask bound to an endpoint. It keeps the endpoint and its ID and exposes the endpoint's session so that
 * sub-classes can check whether it is ready before talking to the server.
 */
public abstract class EndpointAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
    /**
     * Captured once in the constructor, so it keeps the value read at construction even if the
     * endpoint's ID changes later.
     */
    final int endpointId;
    private Endpoint endpoint;

    /**
     * Constructor
     *
     * @param endpoint The endpoint the task works on. Used to check the session.
     */
    public EndpointAsyncTask(Endpoint endpoint) {
        this.endpoint = endpoint;
        // A null endpoint throws NullPointerException here, so every task is built with an
        // endpoint.
        this.endpointId = endpoint.getEndpointId();
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    /**
     * Returns the endpoint ID passed to the task. Can be used instead of getEndpoint().getEndpointId().
     *
     * @return Endpoint ID
     */
    public int getEndpointId() {
        return endpointId;
    }

    public Session getSession() {
        // Not cached. Each call asks the endpoint again.
        return endpoint.getSession();
    }

    /**
     * Check if session is valid and can be used to perform tasks at the moment.
     *
     * @return true if session can be used to perform task
     */
    public boolean isSessionReady() {
        // A null session yields false before the token and login checks run.
        return this.getSession() != null && this.getSession().isTokenValid()
                && this.getSession().isLoggedIn();
    }
}

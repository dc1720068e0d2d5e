package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.Session;

/**
 * Base of the tasks that work on one endpoint and run their own background steps (an inner AsyncTask, a
 * queued synchronization action, a dialog first). It keeps the endpoint and tells whether its session can be
 * used now.
 */
public abstract class EndpointTask {
    private final Endpoint endpoint;
    private final int endpointId;

    public EndpointTask(Endpoint endpoint) {
        this.endpoint = endpoint;
        this.endpointId = endpoint.getEndpointId();
    }

    /** Starts the task; tasks that start from a dialog or another entry point leave it empty. */
    public void execute() {
    }

    public Endpoint getEndpoint() {
        return endpoint;
    }

    public int getEndpointId() {
        return endpointId;
    }

    public Session getSession() {
        return endpoint.getSession();
    }

    /**
     * @return true if the session holds a valid token and is logged in
     */
    public boolean isSessionReady() {
        Session session = getSession();
        return session != null && session.isTokenValid() && session.isLoggedIn();
    }
}

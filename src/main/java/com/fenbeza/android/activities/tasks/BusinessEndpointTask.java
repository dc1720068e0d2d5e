package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.SessionConnector;

/**
 * Endpoint task that additionally requires the endpoint's session to be a {@link SessionConnector}.
 */
public abstract class BusinessEndpointTask<Params, Progress, Result> extends EndpointAsyncTask<Params, Progress, Result> {
    /**
     * Constructor
     *
     * @param endpoint endpoint
     */
    public BusinessEndpointTask(Endpoint endpoint) {
        super(endpoint);
    }

    /**
     * Check if session is valid and can be used to perform tasks at the moment.
     *
     * @return true if session can be used to perform task
     */
    @Override
    public boolean isSessionReady() {
        // instanceof is false for null, so a missing session or any other session type returns
        // false before the base token and login checks run.
        return (getSession() instanceof SessionConnector) && super.isSessionReady();
    }
}

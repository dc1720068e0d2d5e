package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;

/**
 * Endpoint task that additionally requires the endpoint's session to be a {@link FenbezaSession}.
 */
public abstract class PersonalEndpointTask<Params, Progress, Result> extends EndpointAsyncTask<Params, Progress, Result> {
    /**
     * Constructor
     *
     * @param endpoint endpoint
     */
    public PersonalEndpointTask(Endpoint endpoint) {
        super(endpoint);
    }

    /**
     * Check if session is valid and can be used to perform tasks at the moment.
     *
     * @return true if session can be used to perform task
     */
    @Override
    public boolean isSessionReady() {
        // Only a FenbezaSession passes. A null session or any other session type fails before
        // the base token and login checks run.
        return (getSession() instanceof FenbezaSession) && super.isSessionReady();
    }
}

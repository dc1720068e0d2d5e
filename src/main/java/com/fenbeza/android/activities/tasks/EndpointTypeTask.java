/*
 * Restricts endpoint tasks to sessions that are a SessionConnector; a null or other session fails
 * the instanceof test, and the base readiness check then never runs.
 */
package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.SessionConnector;

public abstract class EndpointTypeTask extends EndpointTask {
    /**
     * Constructor.
     * @param endpoint endpoint.
     */
    public EndpointTypeTask(final Endpoint endpoint) {
        super(endpoint);
    }

    @Override
    public boolean isSessionReady() {
        return (getSession() instanceof SessionConnector) && super.isSessionReady();
    }
}

package com.fenbeza.android.activities.tasks;

import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.FenbezaSession;

public abstract class PersonalEndpointTask2 extends EndpointTask {

    /**
     * Constructor.
     * @param endpoint endpoint.
     */
    public PersonalEndpointTask2(final Endpoint endpoint) {
        super(endpoint);
    }

    @Override
    public boolean isSessionReady() {
        // Ready only with a FenbezaSession and when the base task also reports ready.
        return getSession() instanceof FenbezaSession && super.isSessionReady();
    }
}

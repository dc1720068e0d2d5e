package com.fenbeza.android.companyusers.groups;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.Session;

/**
 * Provides group services based on {@link Session} that is obtained from
 * endpoint manager.
 */
public class EndpointGroupServiceProvider implements GroupServiceProvider {

    private final EndpointManager endpointManager;

    public EndpointGroupServiceProvider(EndpointManager endpointManager) {
        this.endpointManager = endpointManager;
    }

    @Override
    public GroupService getGroupService() {
        // Reads the active endpoint on every call, so each returned service uses whichever session
        // is active at that moment.
        final Session session = endpointManager.getActiveEndpoint().getSession();
        return new SessionGroupService(session);
    }
}

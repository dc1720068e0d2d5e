/*
 * Builds SyncEvents for an endpoint and item, fetching a fresh Clock and VfsItemActions from their
 * providers on each create call. SyncEvent's constructor reads the date from that clock, so each
 * event is stamped with the time of its own create call.
 */
package com.fenbeza.android.webapi.models;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.utils.Clock;

import javax.inject.Provider;

public final class SyncEventCreator {

    private final Provider<Clock> clockProvider;
    private final Provider<VfsItemActions> idHelperProvider;

    public SyncEventCreator(Provider<Clock> clockProvider, Provider<VfsItemActions> idHelperProvider) {
        this.clockProvider = clockProvider;
        this.idHelperProvider = idHelperProvider;
    }

    public SyncEvent create(Endpoint endpoint, VfsRealItem realItem) {
        return new SyncEvent(endpoint, realItem, clockProvider.get(), idHelperProvider.get());
    }

}

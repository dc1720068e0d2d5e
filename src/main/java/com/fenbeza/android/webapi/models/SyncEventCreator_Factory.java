/*
 * Dagger factory for SyncEventCreator. get builds a new creator on every call rather than caching
 * one, and hands over the same two providers without resolving them, so a Clock and VfsItemActions
 * are only obtained when the creator's create runs. The static create builds this factory itself,
 * and newInstance builds a creator directly from the given providers.
 */
package com.fenbeza.android.webapi.models;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SyncEventCreator_Factory implements Factory<SyncEventCreator> {

    private final Provider<Clock> clockProvider;
    private final Provider<VfsItemActions> idHelperProvider;

    public SyncEventCreator_Factory(Provider<Clock> clockProvider, Provider<VfsItemActions> idHelperProvider) {
        this.clockProvider = clockProvider;
        this.idHelperProvider = idHelperProvider;
    }

    @Override public SyncEventCreator get() {
        return newInstance(clockProvider, idHelperProvider);
    }

    public static SyncEventCreator_Factory create(
            Provider<Clock> clockProvider, Provider<VfsItemActions> idHelperProvider) {
        return new SyncEventCreator_Factory(clockProvider, idHelperProvider);

    }

    public static SyncEventCreator newInstance(
            Provider<Clock> clockProvider, Provider<VfsItemActions> idHelperProvider) {
        return new SyncEventCreator(clockProvider, idHelperProvider);

    }
}

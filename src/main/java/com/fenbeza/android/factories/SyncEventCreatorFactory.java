/*
 * Supplies a SyncEventCreator from ProviderModule.provideSyncEventCreator, handing over the Clock
 * and VfsItemActions providers unresolved so the module decides when to fetch them. get()
 * delegates to the static method, which throws NullPointerException if the module returns null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.models.SyncEventCreator;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SyncEventCreatorFactory implements Factory<SyncEventCreator> {
    private final ProviderModule module;

    private final Provider<Clock> utilsProvider;

    /**
     * Name aside, this supplies VfsItemActions.
     */
    private final Provider<VfsItemActions> viewHelperProvider;

    public SyncEventCreatorFactory(ProviderModule module, Provider<Clock> utilsProvider, Provider<VfsItemActions> viewHelperProvider) {
        this.module = module;
        this.utilsProvider = utilsProvider;
        this.viewHelperProvider = viewHelperProvider;
    }

    public static SyncEventCreatorFactory create(ProviderModule module, Provider<Clock> utilsProvider, Provider<VfsItemActions> viewHelperProvider) {
        return new SyncEventCreatorFactory(module, utilsProvider, viewHelperProvider);
    }

    public static SyncEventCreator provideSyncEventCreator(ProviderModule instance, Provider<Clock> utilsProvider, Provider<VfsItemActions> viewHelperProvider) {
        return Preconditions.checkNotNull(instance.provideSyncEventCreator(utilsProvider, viewHelperProvider), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SyncEventCreator get() {
        // Each call reaches the module again; this class keeps no result between calls.
        return provideSyncEventCreator(module, utilsProvider, viewHelperProvider);
    }
}

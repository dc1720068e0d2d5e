/*
 * Builds the FavoriteSyncPlannerFactory through ProviderModule.provideFavoriteSyncPlannerFactory.
 * Both get() and the static method end in that call, and neither calls the SynchronizationSettings
 * provider, so no settings object is created while the planner factory is built.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.tasks.FavoriteSyncPlannerFactory;
import com.fenbeza.android.preferences.SynchronizationSettings;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies FavoriteSyncPlannerFactory. The SynchronizationSettings provider is kept and passed on
 * unresolved.
 */
public final class FavoriteSyncPlannerFactoryFactory implements Factory<FavoriteSyncPlannerFactory> {
    private final ProviderModule module;
    /**
     * Holds the SynchronizationSettings provider; statsProvider is only stored and forwarded,
     * never called here.
     */
    private final Provider<SynchronizationSettings> statsProvider;

    public FavoriteSyncPlannerFactoryFactory(ProviderModule module, Provider<SynchronizationSettings> provider) {
        this.module = module;
        this.statsProvider = provider;
    }

    public static FavoriteSyncPlannerFactoryFactory create(ProviderModule module, Provider<SynchronizationSettings> provider) {
        return new FavoriteSyncPlannerFactoryFactory(module, provider);
    }

    /**
     * Throws NullPointerException if provideFavoriteSyncPlannerFactory returns null.
     */
    public static FavoriteSyncPlannerFactory provideFavoriteSyncPlannerFactory(ProviderModule module, Provider<SynchronizationSettings> provider) {
        FavoriteSyncPlannerFactory serviceTaskFactory = module.provideFavoriteSyncPlannerFactory(provider);
        Preconditions.checkNotNull(serviceTaskFactory, "Cannot return null from a non-@Nullable @Provides method");
        return serviceTaskFactory;
    }

    @Override // javax.inject.Provider
    public FavoriteSyncPlannerFactory get() {
        // Because the provider is passed rather than its value, the module's result obtains
        // SynchronizationSettings at a time of its own choosing, if at all. Each get() calls the
        // module anew.
        return provideFavoriteSyncPlannerFactory(this.module, this.statsProvider);
    }
}

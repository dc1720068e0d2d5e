/*
 * Wraps a single app-module method as a Dagger Factory, so a component can get an
 * AccessPointFinder whenever it asks. The constructor and create only store the module and the
 * provider. get() passes the resolved manager to the static provision method, which throws
 * NullPointerException if the module returns null. Because both entry points go through that
 * static method, neither can hand out null.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.activities.sharing.sharefolder.AccessPointFinder;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Produces an AccessPointFinder via AppModule.provideAccessPointFinder. The AccessPointManager is
 * resolved through its Provider only when get() runs.
 */
public final class AccessPointFinderFactory implements Factory<AccessPointFinder> {
    /**
     * Asked once per get() call. Whether every call yields the same manager or a new one depends
     * on how the binding is scoped, not on this class.
     */
    private final Provider<AccessPointManager> accessPointManagerProvider;
    private final AppModule module;

    public AccessPointFinderFactory(AppModule appModule, Provider<AccessPointManager> provider) {
        this.module = appModule;
        this.accessPointManagerProvider = provider;
    }

    public static AccessPointFinderFactory create(AppModule appModule, Provider<AccessPointManager> provider) {
        return new AccessPointFinderFactory(appModule, provider);
    }

    public static AccessPointFinder provideAccessPointFinder(AppModule appModule, AccessPointManager accessPointManager) {
        AccessPointFinder provideAccessPointFinder = appModule.provideAccessPointFinder(accessPointManager);
        Preconditions.checkNotNull(provideAccessPointFinder, "Cannot return null from a non-@Nullable @Provides method");
        return provideAccessPointFinder;
    }

    @Override
    public AccessPointFinder get() {
        return provideAccessPointFinder(this.module, this.accessPointManagerProvider.get());
    }
}

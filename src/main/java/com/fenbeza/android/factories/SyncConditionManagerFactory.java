/*
 * Makes a SyncConditionManager available to a Dagger component, built by the app module from a
 * PolicyManager and an EndpointManager. The constructor only stores references. Each get()
 * resolves the PolicyManager, then the EndpointManager, and calls the static provision method,
 * which returns the module's result.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.SyncConditionManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class SyncConditionManagerFactory implements Factory<SyncConditionManager> {
    /**
     * Holds the AppModule. The field shares its name with the static create method, which Java
     * allows because fields and methods live in separate namespaces.
     */
    private final AppModule create;
    private final Provider<PolicyManager> policyProvider;
    private final Provider<EndpointManager> endpointManagerProvider;

    public SyncConditionManagerFactory(AppModule appModule, Provider<PolicyManager> provider, Provider<EndpointManager> provider2) {
        this.create = appModule;
        this.policyProvider = provider;
        this.endpointManagerProvider = provider2;
    }

    public static SyncConditionManagerFactory create(AppModule appModule, Provider<PolicyManager> provider, Provider<EndpointManager> provider2) {
        return new SyncConditionManagerFactory(appModule, provider, provider2);
    }

    /**
     * Only the returned object is null-checked; the two arguments go to
     * AppModule.provideSyncConditionManager unchecked. A null return throws NullPointerException here
     * instead of reaching the consumer.
     */
    public static SyncConditionManager provideSyncConditionManager(AppModule appModule, PolicyManager policyManager, EndpointManager endpointManager) {
        SyncConditionManager provideSyncConditionManager = appModule.provideSyncConditionManager(policyManager, endpointManager);
        Preconditions.checkNotNull(provideSyncConditionManager, "Cannot return null from a non-@Nullable @Provides method");
        return provideSyncConditionManager;
    }

    @Override
    public SyncConditionManager get() {
        // If the PolicyManager provider throws, the EndpointManager provider is not called and the
        // module is not reached.
        return provideSyncConditionManager(this.create, this.policyProvider.get(), this.endpointManagerProvider.get());
    }
}

/*
 * Connects a RolSyncManager to the injection graph. get resolves an EndpointManager,
 * AuthenticationManager, GlobalApplicationSettings and Clock from its providers, in that order. It
 * passes them, with the stored AppModule, to the static provideRolSyncManager. That method calls
 * AppModule.provideRolSyncManager and turns a null result into a NullPointerException.
 */
package com.fenbeza.android.factories;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.auth.AuthenticationManager;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.utils.Clock;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Supplies a RolSyncManager by delegating to AppModule.provideRolSyncManager. The factory holds
 * no built instance and caches nothing between calls.
 */
public final class RolSyncManagerFactory implements Factory<RolSyncManager> {
    private final AppModule module;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<AuthenticationManager> authenticationManagerProvider;
    /**
     * settingsProvider yields GlobalApplicationSettings and utilsProvider yields Clock. Neither
     * name follows its type, so order is what matches them to parameters three and four.
     */
    private final Provider<GlobalApplicationSettings> settingsProvider;
    private final Provider<Clock> utilsProvider;

    public RolSyncManagerFactory(AppModule appModule, Provider<EndpointManager> provider, Provider<AuthenticationManager> provider2, Provider<GlobalApplicationSettings> provider3, Provider<Clock> provider4) {
        this.module = appModule;
        this.endpointManagerProvider = provider;
        this.authenticationManagerProvider = provider2;
        this.settingsProvider = provider3;
        this.utilsProvider = provider4;
    }

    public static RolSyncManagerFactory create(AppModule appModule, Provider<EndpointManager> provider, Provider<AuthenticationManager> provider2, Provider<GlobalApplicationSettings> provider3, Provider<Clock> provider4) {
        return new RolSyncManagerFactory(appModule, provider, provider2, provider3, provider4);
    }

    /**
     * Static form for callers without a factory instance. The argument order matches the module
     * method, and checkNotNull throws with the message below when the module returns null.
     */
    public static RolSyncManager provideRolSyncManager(AppModule appModule, EndpointManager endpointManager, AuthenticationManager authenticationManager, GlobalApplicationSettings globalApplicationSettings, Clock clock) {
        RolSyncManager endpoints = appModule.provideRolSyncManager(endpointManager, authenticationManager, globalApplicationSettings, clock);
        Preconditions.checkNotNull(endpoints, "Cannot return null from a non-@Nullable @Provides method");
        return (RolSyncManager) endpoints;
    }

    @Override
    public RolSyncManager get() {
        // The four provider calls are evaluated left to right before the module runs. If one
        // throws, the build stops and later providers are not asked.
        return provideRolSyncManager(this.module, this.endpointManagerProvider.get(), this.authenticationManagerProvider.get(), this.settingsProvider.get(), this.utilsProvider.get());
    }
}

/*
 * Produces an SvaAuthIntentFactory by resolving a Context, an ApiHelper, an EndpointManager, an
 * AccessPointManager and a Clock. It passes them through the static provideSvaAuthIntentFactory to
 * AppModule.provideSvaAuthIntentFactory. That static method is shared by get() and by direct
 * callers, and it turns a null module result into a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import javax.inject.Provider;

import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Supplies SvaAuthIntentFactory through AppModule.provideSvaAuthIntentFactory. Its five dependencies are
 * resolved eagerly on every get().
 */
public final class SvaAuthIntentFactoryFactory implements Factory<SvaAuthIntentFactory> {
    private final AppModule module;
    private final Provider<Context> contextProvider;
    /**
     * Field names follow no fixed pattern against their types; helpersProvider supplies the
     * ApiHelper and utilsProvider the Clock, matched by position in get().
     */
    private final Provider<ApiHelper> helpersProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    private final Provider<AccessPointManager> filesystemProvider;
    private final Provider<Clock> utilsProvider;
    
    /**
     * Stores references only; a null provider is not caught here and fails with
     * NullPointerException when get() calls it.
     */
    public SvaAuthIntentFactoryFactory(AppModule module, Provider<Context> contextProvider, Provider<ApiHelper> helpersProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<Clock> utilsProvider) {
                this.module = module;
                this.contextProvider = contextProvider;
                this.helpersProvider = helpersProvider;
                this.endpointManagerProvider = endpointManagerProvider;
                this.filesystemProvider = filesystemProvider;
                this.utilsProvider = utilsProvider;
    }
    
    public static SvaAuthIntentFactoryFactory create(AppModule module, Provider<Context> contextProvider, Provider<ApiHelper> helpersProvider, Provider<EndpointManager> endpointManagerProvider, Provider<AccessPointManager> filesystemProvider, Provider<Clock> utilsProvider) {
                return new SvaAuthIntentFactoryFactory(module, contextProvider, helpersProvider, endpointManagerProvider, filesystemProvider, utilsProvider);
    }
    
    /**
     * Argument order must match the module method: context, API helper, endpoint manager, access
     * point manager, clock.
     */
    public static SvaAuthIntentFactory provideSvaAuthIntentFactory(AppModule module, Context context, ApiHelper apiHelper, EndpointManager endpointManager, AccessPointManager accessPointManager, Clock clock) {
                SvaAuthIntentFactory provideSvaAuthIntentFactory = module.provideSvaAuthIntentFactory(context, apiHelper, endpointManager, accessPointManager, clock);
                Preconditions.checkNotNull(provideSvaAuthIntentFactory, "Cannot return null from a non-@Nullable @Provides method");
                return provideSvaAuthIntentFactory;
    }
    
    @Override
    public SvaAuthIntentFactory get() {
                // Resolves providers left to right as written; a throw from one leaves the later
                // ones uncalled, and no factory is returned.
                return provideSvaAuthIntentFactory(this.module, this.contextProvider.get(), this.helpersProvider.get(), this.endpointManagerProvider.get(), this.filesystemProvider.get(), this.utilsProvider.get());
    }
}

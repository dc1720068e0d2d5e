/*
 * Dependency-injection Factory that produces SupportPresenterFactory instances. It stores eight
 * Providers and, on each get, passes them unresolved to a new SupportPresenterFactory. The values
 * are therefore resolved only later, when that factory's create method runs. Nothing is cached, so
 * each get builds a separate factory. The static create wraps the constructor, and newFactory
 * performs the construction used by get.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;

import com.fenbeza.android.GlobalApplicationSettings;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.RefreshEndpointTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SupportPresenterFactory_Factory implements Factory<SupportPresenterFactory> {
    private final Provider<Context> context;

    private final Provider<EndpointManager> endpointManager;

    /**
     * The field named pushRegistrar holds the MdmManager provider. It is passed on in the
     * accountInfo position of SupportPresenterFactory.
     */
    private final Provider<MdmManager> pushRegistrar;

    private final Provider<OnlineStateManager> networkState;

    private final Provider<RefreshEndpointTaskFactory> authTokenLoader;

    private final Provider<GlobalApplicationSettings> appSettings;

    private final Provider<LogHistory> logExporter;

    private final Provider<IntentHelper> shareIntentBuilder;

    /**
     * Only stores the Providers; none of them is called here.
     */
    public SupportPresenterFactory_Factory(Provider<Context> context, Provider<EndpointManager> endpointManager, Provider<MdmManager> pushRegistrar, Provider<OnlineStateManager> networkState, Provider<RefreshEndpointTaskFactory> authTokenLoader, Provider<GlobalApplicationSettings> appSettings, Provider<LogHistory> logExporter, Provider<IntentHelper> shareIntentBuilder) {
        this.context = context;
        this.endpointManager = endpointManager;
        this.pushRegistrar = pushRegistrar;
        this.networkState = networkState;
        this.authTokenLoader = authTokenLoader;
        this.appSettings = appSettings;
        this.logExporter = logExporter;
        this.shareIntentBuilder = shareIntentBuilder;
    }

    /**
     * Equivalent to the constructor, in the same argument order.
     */
    public static SupportPresenterFactory_Factory create(Provider<Context> context, Provider<EndpointManager> endpointManager, Provider<MdmManager> pushRegistrar, Provider<OnlineStateManager> networkState, Provider<RefreshEndpointTaskFactory> authTokenLoader, Provider<GlobalApplicationSettings> appSettings, Provider<LogHistory> logExporter, Provider<IntentHelper> shareIntentBuilder) {
        return new SupportPresenterFactory_Factory(context, endpointManager, pushRegistrar, networkState, authTokenLoader, appSettings, logExporter, shareIntentBuilder);
    }

    public static SupportPresenterFactory newFactory(Provider<Context> context, Provider<EndpointManager> endpointManager, Provider<MdmManager> pushRegistrar, Provider<OnlineStateManager> networkState, Provider<RefreshEndpointTaskFactory> authTokenLoader, Provider<GlobalApplicationSettings> appSettings, Provider<LogHistory> logExporter, Provider<IntentHelper> shareIntentBuilder) {
        // Positional arguments: the third one, pushRegistrar, fills SupportPresenterFactory's
        // MdmManager parameter.
        return new SupportPresenterFactory(context, endpointManager, pushRegistrar, networkState, authTokenLoader, appSettings, logExporter, shareIntentBuilder);
    }

    @Override
    public SupportPresenterFactory get() {
        // Every call returns a new SupportPresenterFactory built from the same stored Providers.
        return newFactory(context, endpointManager, pushRegistrar, networkState, authTokenLoader, appSettings, logExporter, shareIntentBuilder);
    }
}

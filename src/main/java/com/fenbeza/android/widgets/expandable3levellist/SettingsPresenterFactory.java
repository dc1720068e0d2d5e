/*
 * Provides FavoriteOptionsPresenterFactory instances to dependency injection. It stores twelve
 * Providers and, on each get, hands those Providers themselves, not values resolved from them, to
 * a new FavoriteOptionsPresenterFactory. Resolving each dependency is therefore left to the
 * created factory. Nothing is cached, so every get yields a separate instance. The static create
 * method only wraps the constructor, and newInstance performs the construction used by get.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * As a dagger Factory this type is itself a Provider, so injection can call get whenever a
 * FavoriteOptionsPresenterFactory is needed.
 */
public final class SettingsPresenterFactory implements Factory<FavoriteOptionsPresenterFactory> {
    private final Provider<Context> context;

    private final Provider<WebApiManager> webApiClient;

    private final Provider<SynchronizationManager> syncManager;

    private final Provider<SyncConditionManager> syncController;

    private final Provider<SynchronizationSettings> sessionStore;

    private final Provider<PolicyManager> policyManager;

    private final Provider<EndpointManager> endpointManager;

    private final Provider<PushRegistration> pushRegistrar;

    /**
     * The field named connectivityMonitor holds the InsightNotificationManager provider and is
     * passed on in that same position.
     */
    private final Provider<InsightNotificationManager> connectivityMonitor;

    private final Provider<OnlineStateManager> networkState;

    private final Provider<ApiHelper> requestHelper;

    private final Provider<Utility> utility;

    /**
     * Only stores the twelve Providers; none of them is called here.
     */
    public SettingsPresenterFactory(Provider<Context> context, Provider<WebApiManager> webApiClient, Provider<SynchronizationManager> syncManager, Provider<SyncConditionManager> syncController, Provider<SynchronizationSettings> sessionStore, Provider<PolicyManager> policyManager, Provider<EndpointManager> endpointManager, Provider<PushRegistration> pushRegistrar, Provider<InsightNotificationManager> connectivityMonitor, Provider<OnlineStateManager> networkState, Provider<ApiHelper> requestHelper, Provider<Utility> utility) {
        this.context = context;
        this.webApiClient = webApiClient;
        this.syncManager = syncManager;
        this.syncController = syncController;
        this.sessionStore = sessionStore;
        this.policyManager = policyManager;
        this.endpointManager = endpointManager;
        this.pushRegistrar = pushRegistrar;
        this.connectivityMonitor = connectivityMonitor;
        this.networkState = networkState;
        this.requestHelper = requestHelper;
        this.utility = utility;
    }

    /**
     * Equivalent to the constructor, in the same argument order.
     */
    public static SettingsPresenterFactory create(Provider<Context> context, Provider<WebApiManager> webApiClient, Provider<SynchronizationManager> syncManager, Provider<SyncConditionManager> syncController, Provider<SynchronizationSettings> sessionStore, Provider<PolicyManager> policyManager, Provider<EndpointManager> endpointManager, Provider<PushRegistration> pushRegistrar, Provider<InsightNotificationManager> connectivityMonitor, Provider<OnlineStateManager> networkState, Provider<ApiHelper> requestHelper, Provider<Utility> utility) {
        return new SettingsPresenterFactory(context, webApiClient, syncManager, syncController, sessionStore, policyManager, endpointManager, pushRegistrar, connectivityMonitor, networkState, requestHelper, utility);
    }

    public static FavoriteOptionsPresenterFactory newInstance(Provider<Context> context, Provider<WebApiManager> webApiClient, Provider<SynchronizationManager> syncManager, Provider<SyncConditionManager> syncController, Provider<SynchronizationSettings> sessionStore, Provider<PolicyManager> policyManager, Provider<EndpointManager> endpointManager, Provider<PushRegistration> pushRegistrar, Provider<InsightNotificationManager> connectivityMonitor, Provider<OnlineStateManager> networkState, Provider<ApiHelper> requestHelper, Provider<Utility> utility) {
        // Arguments are positional and must follow the order of FavoriteOptionsPresenterFactory's
        // constructor. Each provider type appears only once in that list.
        return new FavoriteOptionsPresenterFactory(context, webApiClient, syncManager, syncController, sessionStore, policyManager, endpointManager, pushRegistrar, connectivityMonitor, networkState, requestHelper, utility);
    }

    @Override
    public FavoriteOptionsPresenterFactory get() {
        // Builds a new factory on every call from the same stored Providers.
        return newInstance(context, webApiClient, syncManager, syncController, sessionStore, policyManager, endpointManager, pushRegistrar, connectivityMonitor, networkState, requestHelper, utility);
    }
}

/*
 * Builds FavoriteOptionsPresenter instances. The caller supplies the LoadingPresenter, and every
 * other constructor argument comes from a Provider held since this factory was constructed. Each
 * create call asks each provider once, so whether presenters share those objects depends on the
 * provider bindings.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;

import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;

public final class FavoriteOptionsPresenterFactory
{
    private final Provider<Context> contextProvider;
    private final Provider<WebApiManager> webApiClientProvider;
    private final Provider<SynchronizationManager> syncManagerProvider;
    private final Provider<SyncConditionManager> syncSettingsProvider;
    private final Provider<SynchronizationSettings> syncConditionStoreProvider;
    private final Provider<PolicyManager> policyManagerProvider;
    private final Provider<EndpointManager> endpointManagerProvider;
    /**
     * Despite the names, pushManagerProvider supplies the PushRegistration and
     * pushRegistrationProvider supplies the InsightNotificationManager.
     */
    private final Provider<PushRegistration> pushManagerProvider;
    private final Provider<InsightNotificationManager> pushRegistrationProvider;
    private final Provider<OnlineStateManager> networkMonitorProvider;
    private final Provider<ApiHelper> webApiErrorHelperProvider;
    private final Provider<Utility> utilityProvider;

    public FavoriteOptionsPresenterFactory(Provider<Context> contextProvider, Provider<WebApiManager> webApiClientProvider, Provider<SynchronizationManager> syncManagerProvider, Provider<SyncConditionManager> syncSettingsProvider, Provider<SynchronizationSettings> syncConditionStoreProvider, Provider<PolicyManager> policyManagerProvider, Provider<EndpointManager> endpointManagerProvider, Provider<PushRegistration> pushManagerProvider, Provider<InsightNotificationManager> pushRegistrationProvider, Provider<OnlineStateManager> networkMonitorProvider, Provider<ApiHelper> webApiErrorHelperProvider, Provider<Utility> utilityProvider) {
        this.contextProvider = contextProvider;
        this.webApiClientProvider = webApiClientProvider;
        this.syncManagerProvider = syncManagerProvider;
        this.syncSettingsProvider = syncSettingsProvider;
        this.syncConditionStoreProvider = syncConditionStoreProvider;
        this.policyManagerProvider = policyManagerProvider;
        this.endpointManagerProvider = endpointManagerProvider;
        this.pushManagerProvider = pushManagerProvider;
        this.pushRegistrationProvider = pushRegistrationProvider;
        this.networkMonitorProvider = networkMonitorProvider;
        this.webApiErrorHelperProvider = webApiErrorHelperProvider;
        this.utilityProvider = utilityProvider;
    }

    public FavoriteOptionsPresenter create(LoadingPresenter dialogs) {
        // Arguments follow the presenter constructor's order exactly. In particular, the
        // PushRegistration comes before the InsightNotificationManager, and swapping two providers
        // of the same type would compile but wire the wrong object.
        return new FavoriteOptionsPresenter(dialogs, contextProvider.get(), webApiClientProvider.get(), syncManagerProvider.get(), syncSettingsProvider.get(), syncConditionStoreProvider.get(), policyManagerProvider.get(), endpointManagerProvider.get(), pushManagerProvider.get(), pushRegistrationProvider.get(), networkMonitorProvider.get(), webApiErrorHelperProvider.get(), utilityProvider.get());
    }
}

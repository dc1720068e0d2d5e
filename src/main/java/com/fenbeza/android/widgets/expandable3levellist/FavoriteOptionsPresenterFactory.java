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

import g.a.a;

/**
 * create must pass its arguments in the presenter constructor's order, with dialogs first.
 */
public final class FavoriteOptionsPresenterFactory
{
    private final a<Context> contextProvider;
    private final a<WebApiManager> webApiClientProvider;
    private final a<SynchronizationManager> syncManagerProvider;
    private final a<SyncConditionManager> syncSettingsProvider;
    private final a<SynchronizationSettings> syncConditionStoreProvider;
    private final a<PolicyManager> policyManagerProvider;
    private final a<EndpointManager> endpointManagerProvider;
    /**
     * Despite the names, this holder supplies PushRegistration, which goes to pushRegistrar, and
     * the next one supplies InsightNotificationManager, which goes to tracker.
     */
    private final a<PushRegistration> pushManagerProvider;
    private final a<InsightNotificationManager> pushRegistrationProvider;
    private final a<OnlineStateManager> networkMonitorProvider;
    private final a<ApiHelper> webApiErrorHelperProvider;
    private final a<Utility> utilityProvider;

    public FavoriteOptionsPresenterFactory(a<Context> contextProvider, a<WebApiManager> webApiClientProvider, a<SynchronizationManager> syncManagerProvider, a<SyncConditionManager> syncSettingsProvider, a<SynchronizationSettings> syncConditionStoreProvider, a<PolicyManager> policyManagerProvider, a<EndpointManager> endpointManagerProvider, a<PushRegistration> pushManagerProvider, a<InsightNotificationManager> pushRegistrationProvider, a<OnlineStateManager> networkMonitorProvider, a<ApiHelper> webApiErrorHelperProvider, a<Utility> utilityProvider) {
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
        // get() is called on every holder each time create runs. Utility is used only inside the
        // presenter constructor, for the cellular check.
        return new FavoriteOptionsPresenter(dialogs, contextProvider.get(), webApiClientProvider.get(), syncManagerProvider.get(), syncSettingsProvider.get(), syncConditionStoreProvider.get(), policyManagerProvider.get(), endpointManagerProvider.get(), pushManagerProvider.get(), pushRegistrationProvider.get(), networkMonitorProvider.get(), webApiErrorHelperProvider.get(), utilityProvider.get());
    }
}

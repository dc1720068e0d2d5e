/*
 * Backs the sync settings screen as a bound view model. It holds the sync condition choices, the
 * data-limit summary and two switches: notifications and mobile sync. Changing a switch updates
 * its field and notifies the view. When a server round trip is needed, the new flag goes to every
 * shared endpoint session with a valid token, and each request ticket is kept in pendingSessions.
 * onGetResponse matches each response to its ticket. Once the last one arrives, it commits the
 * limits and mobile sync state to SyncConditionManager, or rolls the switches back, and hides the
 * progress dialog.
 */
package com.fenbeza.android.widgets.expandable3levellist;

import android.content.Context;
import android.content.res.Resources;

import com.google.auto.factory.AutoFactory;
import com.google.auto.factory.Provided;
import com.fenbeza.android.R;
import com.fenbeza.android.activities.binding.BaseViewModel;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.LoadingPresenter;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.push.PushRegistration;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.webapi.WebApiManager;
import com.fenbeza.android.webapi.WebApiResponse;
import com.fenbeza.android.webapi.t.ResponseCallback;
import com.fenbeza.android.webapi.WebApiTicket;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.webapi.models.syncp.Policy;
import com.fenbeza.android.widgets.EnumSelector;

import cz.msebera.android.httpclient.client.HttpResponseException;

import java.net.ConnectException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@AutoFactory
public class FavoriteOptionsPresenter extends BaseViewModel<SettingsView>
        implements ResponseCallback, SettingsView.CompletionListener {

    private final Resources resources;
    private final Context context;
    private final LoadingPresenter dialogs;

    private boolean endpointsEnabled;
    private boolean hasEndpoints;
    private List<EnumSelector.EnumItem> syncOptions;
    private VfsItemSynchronizationSettings.SynchronizationCondition syncCondition;
    private String dataLimitDetails;
    private boolean conditionLocked;
    private boolean notificationsEnabled;
    private boolean pushAllowed;

    private final WebApiManager webApi;
    /**
     * Maps each outstanding request ticket to its session. Responses whose context is not a key
     * here are ignored, and so is everything that arrives after the cancel button clears the map.
     */
    private Map<WebApiTicket, Session> pendingSessions = new HashMap<>();
    private final SynchronizationManager syncManager;
    private final InsightNotificationManager tracker;
    private final PushRegistration pushRegistrar;
    private final EndpointManager endpointManager;
    private final ApiHelper helper;
    private final SynchronizationSettings conditionStore;
    private final SyncConditionManager syncSettings;
    private final PolicyManager policyProvider;
    private final OnlineStateManager connectivity;
    /**
     * Per-round outcome flags, reset by enableNotifications. Both can be true when some sessions
     * succeed and others fail.
     */
    private boolean fetchSucceeded;
    private boolean fetchFailed;

    public FavoriteOptionsPresenter(
            LoadingPresenter dialogs,
            @Provided
            Context context,
            @Provided
            WebApiManager webApi,
            @Provided
            SynchronizationManager syncManager,
            @Provided
            SyncConditionManager syncSettings,
            @Provided
            SynchronizationSettings conditionStore,
            @Provided
            PolicyManager policyProvider,
            @Provided
            EndpointManager endpointManager,
            @Provided
            PushRegistration pushRegistrar,
            @Provided
            InsightNotificationManager tracker,
            @Provided
            OnlineStateManager connectivity,
            @Provided
            ApiHelper helper,
            @Provided
            Utility utility) {
        this.webApi = webApi;
        this.context = context;
        this.dialogs = dialogs;
        this.syncManager = syncManager;
        this.pushRegistrar = pushRegistrar;
        this.tracker = tracker;
        this.endpointManager = endpointManager;
        this.helper = helper;
        this.syncSettings = syncSettings;
        this.conditionStore = conditionStore;
        this.policyProvider = policyProvider;
        this.connectivity = connectivity;
        resources = context.getResources();
        Policy.MobileSyncPolicy mobileSyncPolicy;

        // The screen reads these values once, at construction, to enable its sections.
        endpointsEnabled = endpointManager.isFenbezaEnabled();
        hasEndpoints = !endpointManager.getAllEndpoints().isEmpty() &&
                       !endpointManager.getConnectorEndpoints().isEmpty();

        mobileSyncPolicy = policyProvider.getMobileSyncPolicy();
        boolean cellular = utility.isCellularReady();

        // The list holds WifiAndCellular before WifiOnly. It has two items only when the device
        // has cellular and the policy is Always or ExceptRoaming; only then is syncCondition read
        // from the store, and otherwise it stays null.
        syncOptions = new ArrayList<>();
        if (cellular &&
            (mobileSyncPolicy == Policy.MobileSyncPolicy.Always ||
             mobileSyncPolicy == Policy.MobileSyncPolicy.ExceptRoaming)) {
            syncOptions.add(new EnumSelector.EnumItem(
                    VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular,
                    R.string.favorites_settings_sync_on_wifi_and_cellular_short));
            syncCondition = this.conditionStore.getDefaultCondition();
        }
        syncOptions.add(new EnumSelector.EnumItem(
                VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly,
                R.string.favorites_settings_sync_on_wifi_short));

        // Locked without cellular, or when the policy is WiFiOnly or Disabled.
        conditionLocked = !cellular ||
                          mobileSyncPolicy == Policy.MobileSyncPolicy.WiFiOnly ||
                          mobileSyncPolicy == Policy.MobileSyncPolicy.Disabled;

        updateDataLimit(DataTransferLimitWidget.DataTransferLimit.fromSync(this.syncSettings));

        notificationsEnabled = this.syncSettings.isMobileSyncAllowed();
        // Mobile sync counts as allowed only when it is enabled in settings and the policy is not
        // Disabled.
        updatePushAllowed();
    }

    /**
     * If notifications are on, they are sent as off to every endpoint, and mobile sync is switched
     * off when the last response arrives, or here when no request was sent. Otherwise mobile sync is
     * switched off here directly, and a failure restores the switch from the stored state.
     */
    private void resetNotificationState() {
        if (notificationsEnabled) {
            setNotificationsState(false);
            enableNotifications(false, true);
            if (pendingSessions.isEmpty()) {
                syncSettings.setLimitsEnabled(false);
                if (!syncSettings.setMobileSyncAllowed(false)) {
                    setPushState(syncSettings.isMobileSyncEnabled());
                }
            }
        } else {
            if (!syncSettings.setMobileSyncAllowed(false)) {
                setPushState(syncSettings.isMobileSyncEnabled());
            }
        }
    }

    private void updatePushAllowed() {
        // The value is derived from current settings and policy, whereas setPushState writes
        // whatever value it is given.
        pushAllowed = !isPolicyDisabled() && syncSettings.isMobileSyncEnabled();
    }

    private void setNotificationsState(boolean state) {
        notificationsEnabled = state;
        notifyPropertyChanged(24);
    }

    private void setPushState(boolean state) {
        pushAllowed = state;
        notifyPropertyChanged(35);
    }

    private void showChangeError(boolean enable) {
        // The enable flag selects which message to show, naming the state the change was trying to
        // reach.
        if (enable) {
            getView().showErrorMessage(
                    R.string.favorites_settings_notifications_state_could_not_change_to_enable);
        } else {
            getView().showErrorMessage(
                    R.string.favorites_settings_notifications_state_could_not_change_to_disable);
        }
    }

    public String getDataLimitDetails() {
        return dataLimitDetails;
    }

    public VfsItemSynchronizationSettings.SynchronizationCondition getSyncCondition() {
        return syncCondition;
    }

    public List<EnumSelector.EnumItem> getSyncOptions() {
        return syncOptions;
    }

    /**
     * Returns true if fenbeza sync possible at all
     */
    public boolean isSyncPossible() {
        return endpointsEnabled;
    }

    public boolean isNotificationsEnabled() {
        return notificationsEnabled;
    }

    /**
     * Notifications of synced changes reach the device by push, so they are offered only once
     * the device holds a push token.
     */
    public boolean isNotificationsSupported() {
        return pushRegistrar.hasToken();
    }

    public boolean isSyncConditionLocked() {
        return conditionLocked;
    }

    public boolean isPushAllowed() {
        return pushAllowed;
    }

    public boolean isPolicyDisabled() {
        return policyProvider.getMobileSyncPolicy() == Policy.MobileSyncPolicy.Disabled;
    }

    public boolean hasEndpointsAvailable() {
        return hasEndpoints;
    }

    public void showClearSyncSettingsDialog() {
        getView().showConfirmDialog(
                R.string.favorites_settings_clear_sync_settings_dialog_title,
                R.string.favorites_settings_clear_sync_settings_dialog_text,
                false,
                this);
    }

    public void closeView() {
        getView().openPrivacyPolicy();
    }

    /**
     * @param limit Limit details
     */
    void updateDataLimit(DataTransferLimitWidget.DataTransferLimit limit) {
        // A disabled limit yields a null summary. The amount uses the application context and the
        // reset day uses the presenter's context. For the default limit, the pattern gets the GB
        // string for 1 and the ordinal of day 1.
        if (limit.isEnabled()) {
            dataLimitDetails = String.format(
                    resources.getString(R.string.favorites_settings_data_transfer_limit_description_pattern),
                    limit.formatAmount(context.getApplicationContext()),
                    limit.describeResetDay(context));
        } else {
            dataLimitDetails = null;
        }
        notifyPropertyChanged(6);
    }

    /**
     * Sends the notification flag to every shared endpoint session and shows a cancellable progress dialog.
     *
     * @param enable                   new notification state
     * @param enableSyncInstantOrAsync whether the progress text refers to synchronization instead of notifications
     */
    void enableNotifications(
            boolean enable,
            boolean enableSyncInstantOrAsync) {
        Logger.info("FavoriteOptions",
                (enable ? "Enabling" : "Disabling") + " notifications");
        // Clears the previous round's outcome so onGetResponse judges only this round.
        fetchSucceeded = false;
        fetchFailed = false;

        //First let`s update data flags in all endpoints
        for (Endpoint endpoint : endpointManager.getAllEndpoints()) {
            // Every endpoint must be a FenbezaEndpoint, or this cast throws
            // ClassCastException.
            FenbezaEndpoint syncp = (FenbezaEndpoint) endpoint;
            if (!syncp.isShared())
                continue;
            Session session = endpoint.getSession();
            // Sessions without a valid token are skipped. If none are left, no dialog appears and
            // no response arrives to finish a round.
            if (session != null && session.isTokenValid()) {
                WebApiTicket ticket = session.setFlagAsync(enable, session);
                // The ticket key lets onGetResponse find this session again, and this presenter is
                // registered to receive its response.
                pendingSessions.put(ticket, session);
                session.addListener(this);
            }
        }

        if (!pendingSessions.isEmpty()) {
            String progressText;

            if (!enableSyncInstantOrAsync) {
                progressText = enable ?
                        resources.getString(R.string.favorites_settings_sync_enabling_notifications) :
                        resources.getString(R.string.favorites_settings_sync_disabling_notifications);
            } else {
                progressText = enable ?
                        resources.getString(R.string.favorites_settings_sync_enabling_synchronization) :
                        resources.getString(R.string.favorites_settings_sync_disabling_synchronization);
            }
            // Cancel stops every pending request, refreshes each session's auth info and empties
            // the map, so late responses are dropped. No switch or stored setting is rolled back
            // here.
            dialogs.showWithCancel(progressText, true, dialog -> {
                for (Map.Entry<WebApiTicket, Session> entry : pendingSessions.entrySet()) {
                    webApi.cancelRequestForKey(entry.getKey());
                    entry.getValue().refreshAuthInfo();
                }
                pendingSessions.clear();
                dialog.dismiss();
            });
        }
    }

    @Override
    public void onComplete() {
        //User clear sync settings
        syncManager.clearSyncSettings();
    }

    public void setNotificationsEnabled(boolean notificationsEnabled) {
        // Only a real change does anything. The field is updated first, and a server round trip is
        // sent only when isDataLimitChanged reports that one is needed; otherwise the new value is
        // just kept locally.
        if (this.notificationsEnabled != notificationsEnabled) {
            this.notificationsEnabled = notificationsEnabled;
            if (syncSettings.isDataLimitChanged(notificationsEnabled)) {
                if (ensureNetwork(
                        R.string.favorites_settings_notifications_state_could_not_change_network)) {
                    enableNotifications(notificationsEnabled, false);
                } else {
                    // Offline, the switch is flipped back and the view is notified, so the screen
                    // shows the old state again.
                    setNotificationsState(!notificationsEnabled);
                    return;
                }
            }
        }
    }

    public void setSyncEnabled(boolean syncEnabled) {
        if (this.pushAllowed != syncEnabled) {
            // The switch is moved at once and reverted below if the change cannot proceed.
            this.pushAllowed = syncEnabled;
            notifyPropertyChanged(35);
            if (ensureNetwork(
                    R.string.favorites_settings_notifications_state_could_not_change_network)) {

                if (syncEnabled) {
                    // On success the summary is refreshed from storage, since enabling mobile sync
                    // can change the stored limit. Notifications are then turned on only when
                    // online and the endpoint manager reports sync as enabled. On failure, the
                    // switch is reset from the stored state.
                    if (syncSettings.setMobileSyncAllowed(true)) {
                        updateDataLimit(DataTransferLimitWidget.DataTransferLimit.fromSync(syncSettings));
                        if (connectivity.isConnected()) {
                            if (endpointManager.isFenbezaEnabled()) {
                                setNotificationsState(true);
                                enableNotifications(true, true);
                            }
                        } else {
                            getView().showErrorMessage(
                                    R.string.favorites_settings_notifications_state_could_not_change_to_enable_offline);
                        }
                    } else {
                        setPushState(syncSettings.isMobileSyncEnabled());
                    }
                } else {
                    resetNotificationState();
                }
            } else {
                setPushState(!syncEnabled);
                return;
            }
        }
    }

    @Override
    public void onGetResponse(WebApiResponse<?> webApiResponse) {
        // Drops responses that are null, that have no context, or that belong to no pending
        // ticket.
        if (webApiResponse == null || webApiResponse.getContext() == null ||
            !pendingSessions.containsKey(webApiResponse.getContext()))
            return;

        try {
            webApiResponse.getOrThrow();
            fetchSucceeded = true;
        } catch (ConnectException connectException) {
            fetchFailed = true;
            getView().showText(
                    helper.getConnectionErrorMessage(
                            connectException,
                            context.getString(R.string.favorites_settings_notifications_state_could_not_change_network))
            );
        } catch (HttpResponseException e) {
            fetchFailed = true;
        } finally {
            // Each response, whether it succeeded or failed, refreshes its session and removes the
            // ticket. The round is settled only when the map becomes empty.
            pendingSessions.get(webApiResponse.getContext()).refreshAuthInfo();
            pendingSessions.remove(webApiResponse.getContext());
            if (pendingSessions.isEmpty()) {
                // The target state is the one the switch was set to when the round began.
                boolean enable = notificationsEnabled;
                if (fetchSucceeded) {
                    // If any session succeeded, the limits are committed. When mobile sync is
                    // being turned off together with notifications, it is switched off here too.
                    // Insights are refreshed only when no session failed. For example, with one
                    // success and one HTTP error, the limits are committed and an error is shown
                    // when a push token exists, but the switch keeps its new state.
                    if (!syncSettings.setLimitsEnabled(enable)) {
                        showChangeError(enable);
                        setNotificationsState(!enable);
                    } else {
                        if (!pushAllowed && !enable &&
                            !syncSettings.setMobileSyncAllowed(false)) {
                            setPushState(syncSettings.isMobileSyncEnabled());
                        }
                    }

                    if (!fetchFailed) {
                        tracker.refreshInsights();
                    }
                }
                if (fetchFailed) {
                    if (this.pushRegistrar.hasToken()) {
                        showChangeError(enable);
                    }
                    // All sessions failed. With a push token the switch reverts; without one,
                    // limits are disabled and notifications forced off. A mobile sync switch that
                    // was turned off is turned back on, because the server never applied the
                    // change.
                    if (!fetchSucceeded) {
                        if (this.pushRegistrar.hasToken()) {
                            setNotificationsState(!enable);
                        } else {
                            syncSettings.setLimitsEnabled(false);
                            if (enable) {
                                getView().showErrorMessage(
                                        R.string.unable_to_contact_notification_service_due_to_push_service);
                            }
                            setNotificationsState(false);
                        }
                        if (!pushAllowed) {
                            setPushState(true);
                        }
                    }
                }
                dialogs.hide();
            }
        }
    }

    private boolean ensureNetwork(int messageResId) {
        if (connectivity.isConnected()) {
            return true;
        }
        // Shows the given message in an error dialog and tells the caller to stop.
        getView().showErrorDialog(0, messageResId, 0);
        return false;
    }

    public void onConditionSelected(Object condition) {
        VfsItemSynchronizationSettings.SynchronizationCondition enumItem =
                (VfsItemSynchronizationSettings.SynchronizationCondition) condition;
        // Choosing WifiAndCellular shows a warning dialog, but the choice is still stored.
        if (enumItem == VfsItemSynchronizationSettings.SynchronizationCondition.WifiAndCellular) {
            getView().showErrorDialog(
                    R.string.sync_options_warning,
                    R.string.sync_options_warning_wifi_and_cellular_selected,
                    0);
        }
        // The store is written only when the choice differs from the stored default.
        if (this.conditionStore.getDefaultCondition() != enumItem) {
            this.conditionStore.setDefaultCondition(enumItem);
        }
    }
}

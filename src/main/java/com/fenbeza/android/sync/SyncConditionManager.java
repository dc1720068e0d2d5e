/*
 * Reads and writes mobile-sync and data-limit flags through SynchronizationSettings, with
 * PolicyManager deciding whether user changes are applied. Each setter that actually changes a
 * stored value calls onComplete on every registered SyncCallback. Listeners sit in a
 * WeakHashMap-backed set, so one referenced only from here can disappear. Some pairs of methods
 * share one stored flag: setMobileSyncEnabled and isRoaming, and setLimitsEnabled,
 * isMobileSyncAllowed and isDataLimitChanged.
 */
package com.fenbeza.android.sync;

import android.content.Context;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.receivers.SynchronizationConditionChangedReceiver;
import com.fenbeza.android.preferences.SynchronizationSettings;
import com.fenbeza.android.webapi.models.syncp.Policy;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SyncConditionManager {

    private final Context context;

    private final PolicyManager policyManager;
    private final EndpointManager endpointManager;
    private final Set<SyncCallback> listeners;

    public SyncConditionManager(Context context, PolicyManager policyManager, EndpointManager endpointManager) {
        this.context = context;
        this.policyManager = policyManager;
        // Weak keys mean registering does not keep a listener alive. add returns false for a
        // listener already present.
        listeners = Collections.newSetFromMap(new WeakHashMap<SyncCallback, Boolean>());
        this.endpointManager = endpointManager;
    }

    private void notifyListeners() {
        for (SyncCallback value : listeners) {
            if (value != null) {
                value.onComplete();
            }
        }
    }

    public boolean addListener(SyncCallback listener) {
        return listeners.add(listener);
    }

    public void removeListener(SyncCallback listener) {
        listeners.remove(listener);
    }

    /**
     * Writes the upgrade-notification-pending flag, which is the same value isRoaming reads back.
     */
    public void setMobileSyncEnabled(boolean enabled) {
        SynchronizationSettings.setUpgradeNotificationPending(context, enabled);
    }

    /**
     * Returns false without writing when the stored value already equals the request, or when the
     * mobile sync policy is Disabled, even for a disable request. When enabling under the Enforce
     * limits policy, the forced setSyncLimits call may notify listeners itself, so they can
     * receive onComplete twice for one call.
     */
    public boolean setMobileSyncAllowed(boolean enabled) {
        boolean synchronizationEnabled = SynchronizationSettings.isSynchronizationEnabled(context);
        if (synchronizationEnabled == enabled) {
            return false;
        }
        if(policyManager.getMobileSyncPolicy() == Policy.MobileSyncPolicy.Disabled) {
            return false;
        }
        if (SynchronizationSettings.setSynchronizationEnabled(context, enabled)) {
            if (enabled && (policyManager.getMobileSyncLimitsPolicy() == Policy.MobileSyncLimitsPolicy.Enforce)) {
                setSyncLimits(policyManager.getMobileSyncLimitAmount(),
                        policyManager.getMobileSyncLimitBillingCycleResetDay(), true);
            }
            notifyListeners();
            return true;
        }
        return false;
    }

    /**
     * With no endpoints configured this is always true. Otherwise it returns the
     * notifications-enabled flag that setLimitsEnabled writes.
     */
    public boolean isMobileSyncAllowed() {
        if (!endpointManager.hasEndpoints()) {
            return true;
        }
        return SynchronizationSettings.isNotificationsEnabled(context);
    }

    public boolean isMobileSyncEnabled() {
        return SynchronizationSettings.isSynchronizationEnabled(context);
    }

    public boolean isRoaming() {
        return SynchronizationSettings.isUpgradeNotificationPending(context);
    }

    public void setSyncLimits(long bytesLimit, int resetDay) {
        setSyncLimits(bytesLimit,resetDay,false);
    }


    public int getBillingResetDay() {
        return SynchronizationSettings.getBillingCycleResetDay(context);
    }

    public long getDataLimit() {
        return SynchronizationSettings.getDataTransferLimit(context);
    }

    /**
     * User edits (force false) are ignored while sync is active under any limits policy other than
     * None. Old values are read before writing, and the alarm is rescheduled and listeners
     * notified only on a real change. Example: with 1000 bytes and day 5 stored and enabled,
     * (1000, 5) does nothing more, while (1000, 6) reschedules for day 6.
     */
    public void setSyncLimits(long bytesLimit, int resetDay, boolean force) {
        if (policyManager.isSyncActive() && policyManager.getMobileSyncLimitsPolicy() != Policy.MobileSyncLimitsPolicy.None && !force) {
            return;
        }
        long oldBytesLimit = SynchronizationSettings.getDataTransferLimit(context);
        long oldResetDay = SynchronizationSettings.getBillingCycleResetDay(context);
        boolean oldEnabled = isLimitEnforced();
        SynchronizationSettings.setDataTransferLimitEnabled(context, true);
        SynchronizationSettings.setDataTransferLimit(context, bytesLimit);
        SynchronizationSettings.setBillingCycleResetDay(context, resetDay);
        if (!oldEnabled || oldBytesLimit != bytesLimit || oldResetDay != resetDay) {
            SynchronizationConditionChangedReceiver.scheduleResetDay(context, resetDay);
            notifyListeners();
        }
    }

    /**
     * Listeners are notified only when the settings writer reports that the flag changed.
     */
    public boolean setLimitsEnabled(boolean enabled) {
        if (SynchronizationSettings.setNotificationsEnabled(context, enabled)) {
            notifyListeners();
            return true;
        }
        return false;
    }

    public boolean isLimitEnforced() {
        return SynchronizationSettings.isDataTransferLimitEnabled(context);
    }

    /**
     * Uses the same policy guard as setSyncLimits but offers no force option. The alarm and stored
     * limit are cleared only when disabling actually changed the flag, and no listener is
     * notified.
     */
    public void resetLimits() {
        if (policyManager.isSyncActive() && policyManager.getMobileSyncLimitsPolicy() != Policy.MobileSyncLimitsPolicy.None) {
            return;
        }
        if (!SynchronizationSettings.isDataTransferLimitEnabled(context)) {
            return;
        }
        if (SynchronizationSettings.setDataTransferLimitEnabled(context, false)) {
            SynchronizationConditionChangedReceiver.cancelResetAlarm(context);
            SynchronizationSettings.clearDataTransferLimit(context);
        }
    }

    /**
     * True when the given value differs from the stored notifications-enabled flag.
     */
    public boolean isDataLimitChanged(boolean value) {
        return SynchronizationSettings.isNotificationsEnabled(context) != value;
    }
}

/*
 * Reads and writes synchronization options in one preferences file: the master switch,
 * notifications, a pending post-upgrade notification setup, a default synchronization condition,
 * and a data transfer limit with its billing reset day. All but the default condition are static
 * and take a Context, while the instance methods use the Context given at construction. Setters
 * that return a boolean use commit and report whether the write succeeded. Turning synchronization
 * off wipes every other option in the file.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;

public class SynchronizationSettings {

    /**
     * Returned by getDefaultCondition when no condition id has been stored.
     */
    private static final VfsItemSynchronizationSettings.SynchronizationCondition defaultCondition = VfsItemSynchronizationSettings.SynchronizationCondition.WifiOnly;

    private final Context context;

    public SynchronizationSettings(Context context) {
        this.context = context;
    }

    public static boolean setNotificationsEnabled(Context context, boolean isNotificationEnabled) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putBoolean("is_notifications_enabled", isNotificationEnabled).commit();
    }

    public static void setUpgradeNotificationPending(Context context, boolean value) {
        // Uses apply, so unlike most setters here it reports no result.
        PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putBoolean("should_setup_notifications_after_upgrade", value).apply();
    }

    public static boolean setSynchronizationEnabled(Context context, boolean isSynchronizationEnabled) {
        if (!isSynchronizationEnabled) {
            // User disabling sync, clear all other Sync persisted settings
            PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().clear().apply();
        }

        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putBoolean("is_synchronization_enabled", isSynchronizationEnabled).commit();
    }

    public static boolean isSynchronizationEnabled(Context context) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences")
                .getBoolean("is_synchronization_enabled", true);
    }

    public static boolean clearDataTransferLimit(Context context) {
        // Removes the limit and the reset day in one commit, so their getters fall back to 1 GiB
        // and day 1; the enabled flag keeps its stored value.
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().remove("data_transfer_limit_in_bytes").remove("billing_cycle_reset_day").commit();
    }

    public static boolean isUpgradeNotificationPending(Context context) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").getBoolean("should_setup_notifications_after_upgrade", false);
    }

    public VfsItemSynchronizationSettings.SynchronizationCondition getDefaultCondition() {
        SharedPreferences sharedPreferences = PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences");
        int defaultSynchronizationConditionId = sharedPreferences.getInt("DEFAULT_SYNCHRONIZATION_CONDITION",
                -1);
        // -1 marks an absent entry; any other stored value, such as the id written by
        // setDefaultCondition, is passed to getSynchronizationCondition.
        if (defaultSynchronizationConditionId == -1) {
            return defaultCondition;
        }

        return VfsItemSynchronizationSettings
                .SynchronizationCondition.getSynchronizationCondition(defaultSynchronizationConditionId);
    }

    public static boolean isDataTransferLimitEnabled(Context context) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").getBoolean("is_data_transfer_limit_enabled",
                false);
    }

    public static long getDataTransferLimit(Context context) {
        // Default is 1024 * 1024 * 1024 = 1073741824 bytes; the product still fits in an int
        // before widening to long.
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").getLong("data_transfer_limit_in_bytes", 1024 * 1024 * 1024);
    }

    public boolean setDefaultCondition(VfsItemSynchronizationSettings.SynchronizationCondition defaultCondition) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putInt("DEFAULT_SYNCHRONIZATION_CONDITION",
                defaultCondition.getId()).commit();
    }

    public static boolean isNotificationsEnabled(Context context) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").getBoolean("is_notifications_enabled",
                false);
    }

    public static int getBillingCycleResetDay(Context context) {
        // Day 1 when never stored or after clearDataTransferLimit.
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").getInt("billing_cycle_reset_day", 1);
    }

    public static boolean setBillingCycleResetDay(Context context, int billingCycleResetDay) {
        // Accepts 1 to 31 only: 0 or 32 throws IllegalArgumentException and writes nothing, while
        // 31 is stored as given.
        if (billingCycleResetDay < 1 || billingCycleResetDay > 31) {
            throw new IllegalArgumentException("dayOfMonth: Billing cycle reset day should be in range between 1 and 31!");
        }
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putInt(
                "billing_cycle_reset_day", billingCycleResetDay).commit();
    }

    public static boolean setDataTransferLimit(Context context, long dataTransferLimit) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putLong("data_transfer_limit_in_bytes",
                dataTransferLimit).commit();
    }

    public static boolean setDataTransferLimitEnabled(Context context,
                                                      boolean isDataTransferLimitEnabled) {
        return PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().putBoolean("is_data_transfer_limit_enabled",
                isDataTransferLimitEnabled).commit();
    }
}

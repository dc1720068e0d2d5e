/*
 * Keeps three boolean "already used" flags, one key per account kind, in one private preferences
 * file. Readers are static and take a Context; writers are instance methods and use the Context
 * given at construction. Both sides go through readAccountFlag and writeAccountFlag, so every flag
 * lands in the same file.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class AccountUsagePreferences {

    private final Context context;

    public AccountUsagePreferences(Context context) {
        this.context = context;
    }

    public static boolean isNsAccountUsed(Context context) {
        return readAccountFlag(context, "is_ns_account_already_used");
    }

    public static boolean isSpAccountUsed(Context context) {
        return readAccountFlag(context, "is_sp_account_already_used");
    }

    public static boolean isSyncAccountUsed(Context context) {
        return readAccountFlag(context, "is_sync_account_already_used");
    }

    public void setNsAccountUsed(boolean state) {
        writeAccountFlag(context, "is_ns_account_already_used", state);
    }

    public void setSpAccountUsed(boolean state) {
        writeAccountFlag(context, "is_sp_account_already_used", state);
    }

    public void setSyncAccountUsed(boolean state) {
        writeAccountFlag(context, "is_sync_account_already_used", state);
    }

    /**
     * A flag that was never written reads as false.
     */
    private static boolean readAccountFlag(Context context, String key) {
        return PreferenceStore
            .getPreferences(context, "is_ran_account_already_used_prefs")
            .getBoolean(key, false);
    }

    /**
     * apply() updates the in-memory copy at once and writes to disk in the background, so a read
     * right after a write already sees the new value.
     */
    private static void writeAccountFlag(Context context, String key, boolean state) {
        PreferenceStore
            .getPreferences(context, "is_ran_account_already_used_prefs")
            .edit()
            .putBoolean(key, state)
            .apply();
    }
}

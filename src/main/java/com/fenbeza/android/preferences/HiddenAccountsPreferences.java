/*
 * Holds one flag, default true, for whether hidden account names are shown; the class has no
 * state, so each call passes its own Context and writes go through apply().
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class HiddenAccountsPreferences {
    public boolean isHiddenAccountsNameVisible(Context context) {
        return PreferenceStore
            .getPreferences(context, "hidden_accounts_preferences")
            .getBoolean("hidden_accounts_name", true);
    }

    public void setHiddenAccountsNameVisible(Context context, boolean state) {
        PreferenceStore
            .getPreferences(context, "hidden_accounts_preferences")
            .edit()
            .putBoolean("hidden_accounts_name", state)
            .apply();
    }
}

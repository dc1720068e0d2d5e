/*
 * Reads and writes one string under one key in its own preferences file, using the Context kept
 * from construction.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class ApidPreferences {

    private final Context context;

    public ApidPreferences(Context context) {
        this.context = context;
    }

    public String getApid() {
        // Returns an empty string, not null, when nothing has been stored.
        return PreferenceStore.getPreferences(context, "apid_preferences")
            .getString("apid_recievied_from_ua", "");
    }

    public void setApid(String apid) {
        PreferenceStore.getPreferences(context, "apid_preferences")
            .edit()
            .putString("apid_recievied_from_ua", apid)
            .apply();
    }
}

package com.fenbeza.android.preferences;

import android.content.Context;

/**
 * App-wide switches kept in their own file. Nothing in the app writes them, so each reads its
 * default.
 */
public class AppSettings {

    private final Context context;

    public AppSettings(Context context) {
        this.context = context;
    }

    /**
     * Read by Utility.verifySignature. False (the check runs) when never set.
     */
    public boolean isSignatureCheckDisabled() {
        return PreferenceStore
            .getPreferences(context, "app_settings")
            .getBoolean("signature_check_disabled", false);
    }
}

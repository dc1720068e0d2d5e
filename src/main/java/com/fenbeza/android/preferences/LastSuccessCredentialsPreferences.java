/*
 * Reads a saved connector and token from one preferences file through PreferenceStore's
 * encoded-string helpers, and can wipe that file in a single step.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class LastSuccessCredentialsPreferences {
    private static final String LAST_SUCCESS_CONNECTOR = "LAST_SUCCESS_CONNECTOR";
    private static final String LAST_SUCCESS_TOKEN = "LAST_SUCCESS_TOKEN";
    private static final String pref_name = "LAST_SUCCESS_CREDENTIALS_PREFERENCE";
    /**
     * Both defaults are null, so callers get null for either value when nothing is stored.
     */
    private static final String defaultToken = null;
    private static final String defaultConnector = null;

    /**
     * clear() removes every key in this file, not only the two read here.
     */
    public static void clearLastSuccessCredentials(Context context) {
        PreferenceStore.getPreferences(context, pref_name).edit().clear().apply();
    }

    public static String getLastSuccessConnector(Context context) {
        return PreferenceStore.getObfuscatedString(context, pref_name, LAST_SUCCESS_CONNECTOR, defaultConnector);
    }

    public static String getLastSuccessToken(Context context) {
        return PreferenceStore.getObfuscatedString(context, pref_name, LAST_SUCCESS_TOKEN, defaultToken);
    }
}

/*
 * Keeps the saved app version name and one boolean update flag in one "version_preferences" file,
 * each with a static setter using apply() and a getter with a fixed default.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class VersionPreferences {
    /**
     * Null default, so getAppVersionName returns null until setAppVersionName has run.
     */
    private static final String defaultAppVersionName = null;

    public static void setAppVersionName(Context context, String appVersionName) {
        PreferenceStore.getPreferences(context, "version_preferences")
            .edit()
            .putString("app_version_name", appVersionName)
            .apply();
    }

    public static String getAppVersionName(Context context) {
        return PreferenceStore.getPreferences(context, "version_preferences")
            .getString("app_version_name", defaultAppVersionName);
    }

    public static void setSharePointUpdate(Context context, boolean state) {
        PreferenceStore.getPreferences(context, "version_preferences")
            .edit()
            .putBoolean("is_sharepoint_update", state)
            .apply();
    }

    /**
     * Reads false until the setter has stored true.
     */
    public static boolean isSharePointUpdate(Context context) {
        return PreferenceStore.getPreferences(context, "version_preferences")
            .getBoolean("is_sharepoint_update", false);
    }
}

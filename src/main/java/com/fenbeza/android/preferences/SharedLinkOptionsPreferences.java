/*
 * Keeps one flag, default true, for whether advanced shared-link options are on; it shares the
 * "shared_link_preferences" file with the shared-link sort keys used by FilesPreferences.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class SharedLinkOptionsPreferences {
    public static boolean isAdvancedOptionsEnabled(Context context) {
        return PreferenceStore
            .getPreferences(context, "shared_link_preferences")
            .getBoolean("advanced_options_enabled", true);

    }

    public static void setAdvancedOptionsEnabled(Context context, boolean state) {
        PreferenceStore
            .getPreferences(context, "shared_link_preferences")
            .edit()
            .putBoolean("advanced_options_enabled", state)
            .apply();
    }
}

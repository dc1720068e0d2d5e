/*
 * Stores one boolean, with apply(), recording whether sync was active, in its own preferences
 * file.
 */
package com.fenbeza.android.preferences;

import android.content.Context;

public class StickyPreferences {
    public static void setSyncWasActive(Context context, boolean isActive) {
        PreferenceStore.getPreferences(context, "sticky_preferences")
            .edit()
            .putBoolean("sync_was_active_flag", isActive)
            .apply();
    }
}

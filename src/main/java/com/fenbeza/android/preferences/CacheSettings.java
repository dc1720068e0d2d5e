package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheSettings {

    public static long getEncryptedStorageSize(Context context) {
        // The default is 50 * 1024 * 1024 = 52,428,800 bytes (50 MiB).
        return PreferenceStore.getPreferences(context, "cache_preferences").getLong("encrypted_storage_size", 50 * 1024 * 1024);
    }

    public static void setEncryptedStorageSize(Context context, long value) {
        PreferenceStore.getPreferences(context, "cache_preferences").edit().putLong("encrypted_storage_size", value).apply();
    }

    /** Tells the listener of each stored change; the preferences hold it weakly, so the caller keeps it. */
    public static void addListener(Context context, SharedPreferences.OnSharedPreferenceChangeListener listener) {
        PreferenceStore.getPreferences(context, "cache_preferences").registerOnSharedPreferenceChangeListener(listener);
    }
}

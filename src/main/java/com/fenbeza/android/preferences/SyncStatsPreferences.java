/*
 * Keeps sync statistics in the "synchronization_preferences" file: the last sync time as a long
 * and two monthly byte counts as strings. Every accessor but getLastSyncTime goes through
 * getSyncPreferences; that one opens the same file directly.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class SyncStatsPreferences {

    public static String getBytesSyncThisMonth(Context context) {
        // Byte counts are stored as strings and read back unparsed; both default to an empty
        // string when unset.
        return getSyncPreferences(context).getString("bytes_sync_this_month", "");
    }

    public static String getBytesSyncThisMonthOverCellular(Context context) {
        return getSyncPreferences(context).getString("bytes_sync_this_month_over_cellular_network", "");
    }

    /* last sync */
    public static long getLastSyncTime(Context context) {
        // Returns 0 when no sync time has been stored.
        return PreferenceStore
            .getPreferences(context, "synchronization_preferences")
            .getLong("last_sync_time", 0L);
    }

    /* Private API */
    private static SharedPreferences getSyncPreferences(Context context) {
        return PreferenceStore.getPreferences(context, "synchronization_preferences");
    }

    public static void setLastSyncTime(Context context, long time) {
        getSyncPreferences(context)
            .edit()
            .putLong("last_sync_time", time)
            .apply();
    }

    /* Sync over Cellular Data */
    public static void setBytesSyncThisMonthOverCellular(Context context, String value) {
        getSyncPreferences(context)
            .edit()
            .putString("bytes_sync_this_month_over_cellular_network", value)
            .apply();
    }

    public static void setBytesSyncThisMonth(Context context, String value) {
        getSyncPreferences(context)
            .edit()
            .putString("bytes_sync_this_month", value)
            .apply();
    }
}

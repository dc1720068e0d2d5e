package com.fenbeza.android.sync;

import android.content.Context;

import com.fenbeza.android.preferences.SyncStatsPreferences;

/**
 * The data synchronized in the current billing month, as SyncStatsPreferences keeps it.
 */
public class DataUsageTracker {

    private final Context context;

    public DataUsageTracker(Context context) {
        this.context = context;
    }

    /**
     * A new billing month (or a changed reset day): both monthly counters start again, as never
     * set ("").
     */
    public void reset() {
        SyncStatsPreferences.setBytesSyncThisMonth(context, "");
        SyncStatsPreferences.setBytesSyncThisMonthOverCellular(context, "");
    }
}

/*
 * Persists one refresh time in its own preferences file; clear empties the whole file, after which
 * the time reads as 0.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class CompanyUsersRefreshStore {
    private final SharedPreferences preferences;

    public CompanyUsersRefreshStore(Context context) {
        preferences = PreferenceStore.getPreferences(context, "company_users_preferences");
    }

    public void setLastRefreshTime(long time) {
        preferences.edit().putLong("LAST_REFRESH_TIME_KEY", time).apply();
    }

    public long getLastRefreshTime() {
        // Units are whatever the caller passed to setLastRefreshTime.
        return preferences.getLong("LAST_REFRESH_TIME_KEY", 0L);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}

/*
 * Saves and restores the newsfeed filter, made of the selected syncpoint id and name and whether
 * the user's own events are included, plus a follow-all flag, all in one preferences file.
 */
package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbeza.android.R;
import com.fenbeza.android.filters.FilterStateStore;

public class NewsfeedPreferences {
    /**
     * All three values go through one editor and one apply(), so they are stored together.
     */
    public static void saveNewsfeedFilter(Context context, FilterStateStore.FilterState filter) {
        PreferenceStore
            .getPreferences(context, "newsfeed_preferences")
            .edit()
            .putLong("selected_syncpoint_id", filter.getSyncpointId())
            .putBoolean("include_my_events", filter.isIncludeMyEvents())
            .putString("selected_syncpoint_name", filter.getSyncpointName())
            .apply();
    }

    /**
     * With nothing saved the id is -1, own events are included, and the name falls back to a
     * string resource looked up through the given Context, so the Context must be able to resolve
     * app resources.
     */
    public static FilterStateStore.FilterState loadNewsfeedFilter(Context context) {
        SharedPreferences preferences = PreferenceStore.getPreferences(context, "newsfeed_preferences");
        long selectedSyncpointId = preferences.getLong("selected_syncpoint_id", -1L);
        boolean includeMyEvents = preferences.getBoolean("include_my_events", true);
        String syncpointName = preferences.getString(
            "selected_syncpoint_name",
            context.getString(R.string.newsfeed_all_fenbeza_folders)
        );
        // The second constructor argument is always -3; it is neither stored nor read from
        // preferences.
        return new FilterStateStore.FilterState(
            includeMyEvents,
            -3,
            selectedSyncpointId,
            syncpointName
        );
    }

    /**
     * Reads false until setFollowAllState has stored a value.
     */
    public static boolean isFollowAllState(Context context) {
        return PreferenceStore
            .getPreferences(context, "newsfeed_preferences")
            .getBoolean("is_follow_all_state", false);

    }

    public static void setFollowAllState(Context context, boolean state) {
        PreferenceStore
            .getPreferences(context, "newsfeed_preferences")
            .edit()
            .putBoolean("is_follow_all_state", state)
            .apply();
    }
}

package com.fenbeza.android.widgets.expandable3levellist;

import android.app.Activity;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;

import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.preferences.SharedLinkOptionsPreferences;

/**
 * The switch of the shared links section in the settings: it shows and changes whether the
 * advanced options of a new shared link (password, expiry, access) are offered, a setting kept in
 * SharedLinkOptionsPreferences. The settings screen hands in its SharedLinksUtils too; the
 * switch needs only the preference.
 */
public class SharedLinksSwitchController {

    private final Activity activity;
    private final SwitchCompat advancedOptionsSwitch;

    public SharedLinksSwitchController(@NonNull Activity activity, @NonNull SwitchCompat advancedOptionsSwitch,
                                       @NonNull SharedLinksUtils sharedLinksUtils) {
        this.activity = activity;
        this.advancedOptionsSwitch = advancedOptionsSwitch;

        // The listener is set after the state, so showing the stored value writes nothing.
        advancedOptionsSwitch.setOnCheckedChangeListener(null);
        advancedOptionsSwitch.setChecked(SharedLinkOptionsPreferences.isAdvancedOptionsEnabled(activity));
        advancedOptionsSwitch.setOnCheckedChangeListener((button, isChecked) ->
                SharedLinkOptionsPreferences.setAdvancedOptionsEnabled(this.activity, isChecked));
    }
}

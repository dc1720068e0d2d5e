/*
 * Reports whether the private auth_prefs preferences contain the machine id key; only the key's
 * presence is checked, not its value.
 */
package com.fenbeza.android;

import android.content.Context;
import android.content.SharedPreferences;

public class AuthStateChecker {
    public static boolean hasMachineId(final Context context) {
        SharedPreferences preferences = context.getSharedPreferences("auth_prefs",
                Context.MODE_PRIVATE);
        return preferences.contains("auth_prefs_machine_id");
    }
}

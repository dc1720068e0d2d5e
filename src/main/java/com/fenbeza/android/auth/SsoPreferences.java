/*
 * Stores the last email used for SSO login and a home role in a private SharedPreferences file,
 * and returns empty strings for missing values.
 */
package com.fenbeza.android.auth;

import android.content.Context;
import android.content.SharedPreferences;

public class SsoPreferences {
    private SharedPreferences getPreferences (Context context) {
        return context.getSharedPreferences("SSO_PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Both values are written in one editor; apply updates memory at once and writes to disk
     * asynchronously.
     */
    public void saveLoginInfo (Context context, String email, String userRole) {
        getPreferences(context)
            .edit()
            .putString("LAST_KNOWN_EMAIL_USED_FOR_SSO_LOGIN_KEY", email)
            .putString("HOME_ROL_KEY", userRole)
            .apply();
    }

    public String getLastKnownEmail (Context context) {
        return getPreferences(context).getString("LAST_KNOWN_EMAIL_USED_FOR_SSO_LOGIN_KEY", "");
    }

    /**
     * Removes only the role; the stored email stays.
     */
    public void clearHomeRole (Context context) {
        getPreferences(context).edit().remove("HOME_ROL_KEY").apply();
    }

    public String getHomeRole (Context context) {
        return getPreferences(context).getString("HOME_ROL_KEY", "");
    }
}

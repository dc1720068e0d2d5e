package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.vending.licensing.PreferenceObfuscator;
import com.android.vending.licensing.Obfuscator;
import com.fenbeza.android.endpoints.ObfuscatorFactory;
import com.fenbeza.android.factories.DaggerInitializer;

public class PreferenceStore {

    /**
     * Static cache; once set it is never replaced, so a later change of access token does not
     * change how stored values are decoded.
     */
    private static Obfuscator obfuscator;

    public static String getObfuscatedString(Context context, String prefs_name, String key, String defaultValue) {
        final PreferenceObfuscator preferences = getObfuscatedPreferences(context, prefs_name);
        return preferences.getString(key, defaultValue);
    }

    public static void putObfuscatedString(Context context, String prefs_name, String key, String value) {
        final PreferenceObfuscator preferences = getObfuscatedPreferences(context, prefs_name);
        preferences.putString(key, value);
        // commit() writes synchronously, unlike the apply() calls elsewhere in this package, so
        // the value is on disk when this method returns.
        preferences.commit();
    }

    public static SharedPreferences getPreferences(Context context, String prefs_name) {
        // MODE_PRIVATE limits the file to this app, and the same name returns the same underlying
        // SharedPreferences.
        return context.getSharedPreferences(prefs_name, Context.MODE_PRIVATE);
    }

    public static String getObfuscatedString(Context context, String prefs_name, String key) {
        return getObfuscatedPreferences(context, prefs_name).getString(key);
    }

    private static PreferenceObfuscator getObfuscatedPreferences(Context context, String prefs_name) {
        // The obfuscator is created once and keyed by the access token, or the fallback token if none is available
        if (obfuscator == null) {
            String accessToken = DaggerInitializer.getLegacyComponent().getTokenProvider().getAccessToken();
            if (accessToken == null) {
                accessToken = DaggerInitializer.getLegacyComponent().getTokenProvider().getFallbackToken();
            }
            obfuscator = new ObfuscatorFactory(context).getObfuscator(accessToken);
        }

        SharedPreferences aSharedPref = getPreferences(context, prefs_name);
        return new PreferenceObfuscator(aSharedPref, obfuscator);
    }
}

package com.fenbeza.android.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.util.Date;

public class AuthPreferences {
    private final Context context;
    /**
     * Every default below is null, so getters return null for a key that was never stored.
     */
    private static final String defaultMachineId = null;
    private static final String defaultMachineToken = null;
    private static final String defaultUserEmail = null;
    private static final String defaultGolEnvironment = null;
    private static final String defaultEnvironment = null;
    private static final String defaultServiceSuffix = null;
    private static final String defaultCustomUrl = null;
    private static final String defaultGlobalToken = null;
    private static final String defaultAndroidId = null;

    /**
     * Memo for getUserEmail; null means not read yet, so a stored null is read again on every
     * call.
     */
    private String cachedUserEmail = null;

    public AuthPreferences(Context context) {
        this.context = context;
    }

    public void setMachineTokenBackward(String value) {
        PreferenceStore.putObfuscatedString(context, "auth_preferences", "machine_token_backward", value);
    }

    public void setCustomUrl(String customUrl) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("custom_url", customUrl).apply();
    }

    public void setGolEnvironment(String golEnvironment) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("gol_environment", golEnvironment).apply();
    }

    public String getMachineTokenBackward() {
        return PreferenceStore.getObfuscatedString(context, "auth_preferences", "machine_token_backward", defaultMachineToken);
    }

    public Context getContext() {
        return context;
    }

    public void setMachineToken(String value) {
        PreferenceStore.putObfuscatedString(context, "auth_preferences", "machine_token", value);
    }

    public void setEnvironment(String environment) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("environment", environment).apply();
    }

    public String getGolEnvironment() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("gol_environment", defaultGolEnvironment);
    }

    public String getHomeRolXmlUrl() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("HOME_ROL_XML_URL", null);
    }

    public String getMachineId() {
        return PreferenceStore.getObfuscatedString(context, "auth_preferences", "machine_id", defaultMachineId);
    }

    public String getMachineToken() {
        return PreferenceStore.getObfuscatedString(context, "auth_preferences", "machine_token", defaultMachineToken);
    }

    public long getMachineTokenExpirationTime() {
        String value = PreferenceStore.getObfuscatedString(context, "auth_preferences", "machine_token_expiration_time", "0");
        return Long.parseLong(value);
    }

    public String getEnvironment() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("environment", defaultEnvironment);
    }

    public String getServiceSuffix() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("service_suffix", defaultServiceSuffix);
    }

    public int getServiceBranchType() {
        // 0 when never stored or after resetKeepingGlobalToken, which does not keep this key.
        return PreferenceStore.getPreferences(context, "auth_preferences").getInt("service_branch_type", 0);
    }

    public String getAndroidId() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("android_id", defaultAndroidId);
    }

    public boolean isTokenExpiredServer() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getBoolean("TOKEN_EXPIRED_SERVER", false);
    }

    public String getUserEmail() {
        if(cachedUserEmail == null) {
            SharedPreferences preferences = PreferenceStore.getPreferences(context, "auth_preferences");

            if (preferences.contains("machine_id")) {
                cachedUserEmail = PreferenceStore.getObfuscatedString(context, "auth_preferences", "user_email", defaultUserEmail);
            } else {
                // no machine_id stored: read the e-mail as a plain value
                cachedUserEmail = preferences.getString("user_email", defaultUserEmail);
            }
        }

        return cachedUserEmail;
    }

    public boolean isWebviewLoginUsed() {
        // True when never stored, so login uses the web view by default, also after any reset,
        // since none of them keeps this key.
        return PreferenceStore.getPreferences(context, "auth_preferences").getBoolean("USE_WEBVIEW_FOR_LOGIN_KEY", true);
    }

    private void setGlobalToken(String token) {
        // Private: only getGlobalToken writes the token here; the resets put it back through their
        // own edits.
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("global_token", token).apply();
    }

    public void setMachineTokenExpirationTime(long value) {
        PreferenceStore.putObfuscatedString(context, "auth_preferences", "machine_token_expiration_time", String.valueOf(value));
    }

    public void setHomeRolXmlUrl(String value) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("HOME_ROL_XML_URL", value).apply();
    }

    public void setMachineId(String value) {
        PreferenceStore.putObfuscatedString(context, "auth_preferences", "machine_id", value);
    }

    public String getCustomUrl() {
        return PreferenceStore.getPreferences(context, "auth_preferences").getString("custom_url", defaultCustomUrl);
    }

    public void setAndroidId(String androidId) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("android_id", androidId).apply();
    }

    public void setTokenExpiredServer(boolean value) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putBoolean("TOKEN_EXPIRED_SERVER", value).apply();
    }

    public void setServiceSuffix(String value) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putString("service_suffix", value).apply();
    }

    public void setServiceBranchType(int value) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putInt("service_branch_type", value).apply();
    }

    public void backupPreferences() {
        // Read before the clear below, which would otherwise erase them; getGlobalToken may create
        // and store a token at this point, and the edit then writes it back.
        String userEmail = getUserEmail();
        String golEnvironment = getGolEnvironment();
        String environment = getEnvironment();
        int serviceBranchType = getServiceBranchType();
        String serviceSuffix = getServiceSuffix();
        String customUrl = getCustomUrl();
        String globalToken = getGlobalToken();

        SharedPreferences preferences = PreferenceStore.getPreferences(context, "auth_preferences");
        // Clear and puts form one edit, so the file goes straight from its old content to only
        // these keys; machine id, tokens, expiry, company id and android id are dropped, and a
        // null given to putString leaves that key absent.
        preferences.edit()
                .clear()
                .putString("user_email", userEmail)
                .putString("gol_environment", golEnvironment)
                .putString("environment", environment)
                .putInt("service_branch_type", serviceBranchType)
                .putString("service_suffix", serviceSuffix)
                .putString("global_token", globalToken)
                .putString("custom_url", customUrl)
                .apply();
    }

    public void resetKeepingSession() {
        cachedUserEmail = null; // drop the cached e-mail, it is cleared below
        // fields to save
        String golEnvironment = getGolEnvironment();
        String environment = getEnvironment();
        int serviceBranchType = getServiceBranchType();
        String serviceSuffix = getServiceSuffix();
        String customUrl = getCustomUrl();
        String globalToken = getGlobalToken();

        SharedPreferences preferences = PreferenceStore.getPreferences(context, "auth_preferences");
        // Same as backupPreferences without the user e-mail, so the next getUserEmail returns
        // null.
        preferences.edit()
                .clear()
                .putString("gol_environment", golEnvironment)
                .putString("environment", environment)
                .putInt("service_branch_type", serviceBranchType)
                .putString("service_suffix", serviceSuffix)
                .putString("global_token", globalToken)
                .putString("custom_url", customUrl)
                .apply();
    }

    public String getGlobalToken() {
        String token = PreferenceStore.getPreferences(context, "auth_preferences").getString("global_token", defaultGlobalToken);
        if(token == null) {
            // With no stored token at 1000 ms the token becomes "android_id1000"; it is stored, so
            // later calls return the same text until the entry is removed.
            token = "android_id" + (new Date()).getTime();
            setGlobalToken(token);
        }

        return token;
    }

    public void resetKeepingGlobalToken() {
        // fields to save
        String globalToken = getGlobalToken();

        SharedPreferences preferences = PreferenceStore.getPreferences(context, "auth_preferences");
        // Keeps only the global token; environment, service settings, custom URL and the user
        // e-mail are all dropped.
        preferences.edit()
                .clear()
                .putString("global_token", globalToken)
                .apply();
    }

    public void setWebviewForLogin(boolean useWebviewForLogin) {
        PreferenceStore.getPreferences(context, "auth_preferences").edit().putBoolean("USE_WEBVIEW_FOR_LOGIN_KEY", useWebviewForLogin).apply();
    }

    public String getCompanyId() {
        return PreferenceStore.getObfuscatedString(context, "auth_preferences", "company_id", null);
    }

    public void setCompanyId(String value) {
        PreferenceStore.putObfuscatedString(context, "auth_preferences", "company_id", value);
    }

    /**
     * The token that keys the obfuscated preferences (PreferenceStore): the device's android id,
     * read from the system and never from those preferences. Null when the device has none.
     */
    public String getAccessToken() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Keys the obfuscated preferences when there is no android id: the kept global token. */
    public String getFallbackToken() {
        return getGlobalToken();
    }
}

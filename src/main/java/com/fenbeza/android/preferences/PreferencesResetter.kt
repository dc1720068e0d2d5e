/*
 * Wipes the app's locally stored settings on sign-out, after letting AuthPreferences handle its
 * own data first. Both entry points clear the same fixed list of named stores and differ only in
 * that first step.
 */
package com.fenbeza.android.preferences

import android.content.Context

class PreferencesResetter(private val context: Context, private val authenticationPreferences: AuthPreferences) {

    /**
     * Normal sign-out: authentication data is reset except the global token, then every listed
     * store is emptied.
     */
    fun logout() {
        authenticationPreferences.resetKeepingGlobalToken()
        clearAllPreferences()
    }

    /**
     * Forced sign-out backs up the authentication preferences instead of resetting them, then does
     * the same clearing.
     */
    fun forceLogout() {
        authenticationPreferences.backupPreferences()
        clearAllPreferences()
    }

    /**
     * Each store is fetched by name and cleared in its own edit, so a name missing from this list
     * keeps its data across logout.
     */
    private fun clearAllPreferences() {
        PreferenceStore.getPreferences(context, "synchronization_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "global_synchronization_settings_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "cache_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "files_and_folders_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "files_and_folders_preferences_ns").edit().clear().apply()
        PreferenceStore.getPreferences(context, "files_and_folders_preferences_sp").edit().clear().apply()
        PreferenceStore.getPreferences(context, "newsfeed_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "passcode_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "favorites_folder_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "sticky_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "shared_link_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "hidden_accounts_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "LAST_SUCCESS_CREDENTIALS_PREFERENCE").edit().clear().apply()
        PreferenceStore.getPreferences(context, "InsightsWorker").edit().clear().apply()
        PreferenceStore.getPreferences(context, "extra_tutorial_preferences").edit().clear().apply()
        PreferenceStore.getPreferences(context, "is_ran_account_already_used_prefs").edit().clear().apply()
        PreferenceStore.getPreferences(context, "MixPanelManager").edit().clear().apply()
        // WopiPreferences writes this store, so its flags read false again and wopiExtensions
        // falls back to DEFAULT_WOPI_EXTENSIONS.
        PreferenceStore.getPreferences(context, "wopi_preferences").edit().clear().apply()
    }
}

/*
 * Persists the state of a logout in SharedPreferences. The state covers the endpoint id, whether
 * the endpoint is a Fenbeza endpoint, a connector GUID, the logout type code, and three flags:
 * main logout, dependent-endpoint logout and clear-all-data. Every write uses apply, so values are
 * visible in memory at once, in the order written. finishLogout and finishAdditionalLogout each
 * clear their own part while keeping the other's, and both keep the clear-all-data flag; only
 * clearAllData removes that flag.
 */
package com.fenbeza.android.auth.logout;

import android.content.Context;
import android.content.SharedPreferences;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.preferences.PreferenceStore;

@SuppressWarnings("PMD.ApplicationLogConcatenationRule")
public class LogoutInfoPreferences {
    private static final String logTag = LogoutInfoPreferences.class.getSimpleName();
    private static final String LOGOUT_ENDPOINT_ID_KEY = "logout_endpoint_id";
    private static final String LOGOUT_TYPE_KEY = "logout_type";
    private static final String CONNECTOR_GUID_KEY = "connector_guid";
    private static final String IS_FENBEZA_ENDPOINT_KEY = "is_fenbeza_endpoint";
    private static final String LOGOUT_IN_PROGRESS_KEY = "logout_in_progress";
    private static final String CLEAR_ALL_DATA_IN_PROGRESS_KEY = "clear_all_data_in_progress";
    private static final String LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY = "logout_of_dependent_endpoints_in_progress";
    /**
     * Obtained once from PreferenceStore for the file named logout_info_prefs and shared by all
     * methods.
     */
    private SharedPreferences prefs;

    public LogoutInfoPreferences (Context context) {
        prefs = PreferenceStore.getPreferences(context, "logout_info_prefs");
    }

    /**
     * Writes every field in one editor and also raises the main logout flag. The dependent and
     * clear-all flags keep their current values.
     */
    public void saveLogoutInfo (int logoutEndpointId,
                                boolean isFenbezaEndpoint,
                                String connectorGuid,
                                int logoutType) {
        Logger.info(logTag, "Save logout info for correct logout.");
        prefs.edit()
            .putInt(LOGOUT_ENDPOINT_ID_KEY, logoutEndpointId)
            .putBoolean(IS_FENBEZA_ENDPOINT_KEY, isFenbezaEndpoint)
            .putString(CONNECTOR_GUID_KEY, connectorGuid)
            .putInt(LOGOUT_TYPE_KEY, logoutType)
            .putBoolean(LOGOUT_IN_PROGRESS_KEY, true)
            .apply();
    }

    public void setLogoutEndpointId (int logoutEndpointId) {
        prefs.edit().putInt(LOGOUT_ENDPOINT_ID_KEY, logoutEndpointId).apply();
    }

    public void setLogoutType (int logoutType) {
        prefs.edit().putInt(LOGOUT_TYPE_KEY, logoutType).apply();
    }

    /**
     * Returns an empty string when no GUID was stored.
     */
    public String getConnectorGuid () {
        return prefs.getString(CONNECTOR_GUID_KEY, "");
    }

    // -111 means that no endpoint is being logged out
    public int getLogoutEndpointId () {
        return prefs.getInt(LOGOUT_ENDPOINT_ID_KEY, -111);
    }

    /**
     * Raised only by setClearAllDataInProgress. No method writes false here, so only clearAllData
     * clears it.
     */
    public boolean isClearAllDataInProgress () {
        return prefs.getBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, false);
    }

    public boolean isLogoutInProgress () {
        return prefs.getBoolean(LOGOUT_IN_PROGRESS_KEY, false);
    }

    public boolean isDependentLogoutInProgress () {
        return prefs.getBoolean(LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY, false);
    }

    public boolean isFenbezaEndpoint () {
        return prefs.getBoolean(IS_FENBEZA_ENDPOINT_KEY, false);
    }

    public void setClearAllDataInProgress () {
        Logger.info(logTag, "Move to login screen and clear all data.");
        prefs.edit().putBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, true).apply();
    }

    public void setDependentLogoutInProgress () {
        Logger.info(logTag, "Save additional logout info for correct logout.");
        prefs.edit().putBoolean(LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY, true).apply();
    }

    public void setFenbezaEndpoint (boolean isFenbezaEndpoint) {
        prefs.edit().putBoolean(IS_FENBEZA_ENDPOINT_KEY, isFenbezaEndpoint).apply();
    }

    /**
     * Ends a dependent-endpoint logout. Example: if the main flag is true, everything is kept and
     * only the dependent flag is dropped; if the main flag is false, the whole file is wiped. In
     * both cases the clear-all flag read first is written back, since clear() would otherwise lose
     * it.
     */
    public void finishAdditionalLogout () {
        boolean clearAllDataInProgress = prefs.getBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, false);
        if (prefs.getBoolean(LOGOUT_IN_PROGRESS_KEY, false)) {
            Logger.info(logTag, "Clear additional logout info after finish." +
                " Clear only additional logout info without main logout info.");
            prefs.edit().putBoolean(LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY, false).apply();
        } else {
            Logger.info(logTag, "Clear additional logout info after finish. Clear all.");
            prefs.edit().clear().apply();
        }
        prefs.edit().putBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, clearAllDataInProgress).apply();
    }

    /**
     * Ends the main logout. If clear-all is pending, nothing is removed. Otherwise, if a dependent
     * logout is running, the Fenbeza flag, GUID, type and dependent flag survive while the
     * endpoint id and main flag are dropped. For example, type 4 stays 4 and getLogoutEndpointId
     * then returns -111. With no dependent logout, the whole file is wiped.
     */
    public void finishLogout () {
        boolean clearAllDataInProgress = prefs.getBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, false);
        if (!clearAllDataInProgress) {
            if (prefs.getBoolean(LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY, false)) {
                Logger.info(logTag, "Clear logout info after finish." +
                    " Clear only logout info without additional logout info.");
                boolean isFenbezaEndpoint = prefs.getBoolean(IS_FENBEZA_ENDPOINT_KEY, false);
                String connectorGuid = prefs.getString(CONNECTOR_GUID_KEY, "");
                int logoutType = prefs.getInt(LOGOUT_TYPE_KEY, LogoutType.NONE.getType());
                // clear() and the puts that follow go through separate editors applied in order,
                // so the saved values are present afterwards.
                prefs.edit().clear().apply();
                prefs.edit()
                    .putBoolean(IS_FENBEZA_ENDPOINT_KEY, isFenbezaEndpoint)
                    .putString(CONNECTOR_GUID_KEY, connectorGuid)
                    .putInt(LOGOUT_TYPE_KEY, logoutType)
                    .putBoolean(LOGOUT_OF_DEPENDENT_ENDPOINTS_IN_PROGRESS_KEY, true)
                    .apply();
            } else {
                Logger.info(logTag, "Clear logout info after finish. Clear all.");
                prefs.edit().clear().apply();
            }
        } else {
            Logger.info(logTag, "Clear logout info after finish. Wait clear all data.");
        }
        // Restores the clear-all flag that the clear() calls remove; in the clear-all branch it
        // rewrites the same value.
        prefs.edit().putBoolean(CLEAR_ALL_DATA_IN_PROGRESS_KEY, clearAllDataInProgress).apply();
    }

    public int getLogoutType (int defValue) {
        return prefs.getInt(LOGOUT_TYPE_KEY, defValue);
    }

    public void setConnectorGuid (String connectorGuid) {
        prefs.edit().putString(CONNECTOR_GUID_KEY, connectorGuid).apply();
    }

    public void setLogoutInProgress (boolean logoutInProgress) {
        prefs.edit().putBoolean(LOGOUT_IN_PROGRESS_KEY, logoutInProgress).apply();
    }

    /**
     * Wipes every key, the clear-all flag included.
     */
    public void clearAllData () {
        Logger.info(logTag, "All data was cleaned!");
        prefs.edit().clear().apply();
    }
}

/*
 * Listener that receives a LogoutInfo, which can be a ConnectorLogoutInfo.
 */
package com.fenbeza.android.auth.logout;

public interface LogoutListener {
    void onLogout(LogoutInfo logoutInfo);
}

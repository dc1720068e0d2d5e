/*
 * Immutable holder of the reason for a logout, with the enum of possible reasons nested inside.
 */
package com.fenbeza.android.auth.logout;

public class LogoutInfo {
    private final LogoutReason reason;

    public LogoutInfo (LogoutReason reason) {
        this.reason = reason;
    }

    public LogoutReason getReason () {
        return reason;
    }

    @Override
    public String toString () {
        return "LogoutInfo{" + "logoutReason_=" + reason + '}';
    }

    /**
     * ConnectorLogoutInfo adds a connector GUID to any of these reasons.
     */
    public enum LogoutReason {
        ManualLogout, RemoteWipe, LocalWipe, LoginCleanup, AccessProhibited, PaymentRequired
    }
}

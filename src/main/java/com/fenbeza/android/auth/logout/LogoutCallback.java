/*
 * Callback with a single no-argument method, onLogoutComplete.
 */
package com.fenbeza.android.auth.logout;

public interface LogoutCallback {
    void onLogoutComplete();
}

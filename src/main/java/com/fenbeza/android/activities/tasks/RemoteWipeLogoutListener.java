/*
 * Clears all WebView cookies when a logout's reason is a remote wipe; logouts for any other reason
 * leave cookies untouched.
 */
package com.fenbeza.android.activities.tasks;

import android.webkit.CookieManager;

import com.fenbeza.android.auth.logout.LogoutInfo;
import com.fenbeza.android.auth.logout.LogoutListener;

public class RemoteWipeLogoutListener implements LogoutListener {
    @Override
    public void onLogout(LogoutInfo info) {
        if (info.getReason() == LogoutInfo.LogoutReason.RemoteWipe) {
            clearCookies();
        }
    }

    public void clearCookies() {
        // The null callback means removal runs without reporting when it finishes.
        CookieManager.getInstance().removeAllCookies(null);
    }
}

/*
 * Sets the utility field of a SharedLinkDownloadsActivity, replacing any value it held.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import com.fenbeza.android.utils.Utility;

public final class SharedLinkDownloadsActivityInjector {
    public static void injectUtility(SharedLinkDownloadsActivity instance, Utility utility) {
        instance.utility = utility;
    }
}

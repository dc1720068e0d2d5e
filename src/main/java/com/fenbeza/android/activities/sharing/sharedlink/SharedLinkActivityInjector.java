/*
 * Static helpers that write each dependency straight into a package-visible field of
 * SharedLinkActivity. Each call sets one field and replaces any earlier value.
 */
package com.fenbeza.android.activities.sharing.sharedlink;

import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.Utility;

public final class SharedLinkActivityInjector {
    public static void injectFilterManager(SharedLinkActivity instance, FilesAndFoldersFilterManager filterManager) {
        instance.filterManager = filterManager;
    }

    public static void injectMixPanelManager(SharedLinkActivity instance, MixPanelManager mixPanelManager) {
        instance.mixPanelManager = mixPanelManager;
    }

    /**
     * Sets the utility used to attach the overflow button's tooltip.
     */
    public static void injectUtility(SharedLinkActivity instance, Utility utility) {
        instance.utility = utility;
    }
}

/*
 * In-memory switch shared across the process, false at each start and never persisted.
 */
package com.fenbeza.android.preferences;

public class SyncFlag {

    private static boolean enabled = false;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean enabled) {
        SyncFlag.enabled = enabled;
    }
}

/*
 * Looks up a MockHelpers class by name once, when the class is first initialized, and caches
 * whether it was found; isSupported always returns true and isMockMode always returns false.
 */
package com.fenbeza.android;

public class MockHelpersDetector {
    private static final boolean mockHelpersAvailable;

    static {
        boolean available;
        try {
            Class.forName("com.fenbeza.android.mockhelpers.MockHelpers");
            available = true;
        } catch (Exception ex) {
            available = false;
        }
        mockHelpersAvailable = available;
    }

    public static boolean isMockHelpersAvailable() {
        return mockHelpersAvailable;
    }

    public static boolean isSupported() {
        return true;
    }

    public boolean isMockMode() {
        return false;
    }
}

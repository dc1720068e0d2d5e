/*
 * Answers API-level questions against a stored level, the device's own by default, so callers can
 * also check against a level they choose.
 */
package com.fenbeza.android.utils;

import android.os.Build;

public class SdkLevel {
    private int sdkInt;

    public SdkLevel(int sdkInt) {
        this.sdkInt = sdkInt;
    }

    public SdkLevel() {
        this(Build.VERSION.SDK_INT);
    }

    public boolean isAtLeastNougat() {
        return sdkInt >= Build.VERSION_CODES.N;
    }

    public boolean isAtLeastOreo() {
        return sdkInt >= Build.VERSION_CODES.O;
    }

    public boolean isAtLeastQ() {
        return sdkInt >= Build.VERSION_CODES.Q;
    }
}

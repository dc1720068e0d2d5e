/*
 * A Handler bound to the main looper, whichever thread constructs it.
 */
package com.fenbeza.android.utils;

import android.os.Handler;
import android.os.Looper;

public class MainHandler extends Handler {
    public MainHandler() {
        super(Looper.getMainLooper());
    }
}

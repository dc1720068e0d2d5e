/*
 * Posts a task to the main thread after the given delay in milliseconds.
 */
package com.fenbeza.android.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThreadRunner {
    public static void postDelayed(Runnable runnable, long delay) {
        new Handler(Looper.getMainLooper()).postDelayed(runnable, delay);
    }
}

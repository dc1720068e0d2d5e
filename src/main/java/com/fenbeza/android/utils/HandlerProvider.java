/*
 * Creates a new Handler per call, bound to the calling thread's Looper.
 */
package com.fenbeza.android.utils;

import android.os.Handler;

public class HandlerProvider {

    public Handler createHandler() {
        return new Handler();
    }
}

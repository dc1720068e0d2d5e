/*
 * Wraps the wall clock, the uptime clock, the current date and the default time zone behind one
 * lazily created shared instance. Each reading goes through a Clock object rather than a direct
 * system call.
 */
package com.fenbeza.android.utils;

import android.os.SystemClock;

import java.util.Date;
import java.util.TimeZone;

public class Clock {

    private Clock() {
    }

    /**
     * Volatile so that a thread seeing a non-null reference also sees the fully built object.
     */
    private static volatile Clock instance;

    /**
     * Get the shared Clock instance.
     *
     * @return Clock object
     */
    @Deprecated()
    public static Clock getInstance() {
        Clock localInstance = instance;
        if (localInstance == null) {
            synchronized (Clock.class) {
                localInstance = instance;
                if (localInstance == null) {
                    instance = localInstance = new Clock();
                }
            }
        }
        return localInstance;
    }

    public long getCurrentTimeMillis() {
        return System.currentTimeMillis();
    }

    public long getUptimeMillis() {
        return SystemClock.uptimeMillis();
    }

    public Date getDate() {
        return new Date();
    }

    public long getDateMillis() {
        return new Date().getTime();
    }

    public TimeZone getTimeZone() { return TimeZone.getDefault(); }
}

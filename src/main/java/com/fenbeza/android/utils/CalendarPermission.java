/*
 * Reports whether the app currently holds the read-calendar runtime permission, asking the Context
 * it was built with each time it is called.
 */
package com.fenbeza.android.utils;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class CalendarPermission {
    private Context context;

    public CalendarPermission(Context context) {
        this.context = context;
    }

    public boolean hasCalendarPermission() {
        return context.checkSelfPermission(Manifest.permission.READ_CALENDAR) ==
                PackageManager.PERMISSION_GRANTED;
    }
}

package com.fenbeza.android.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.fenbeza.android.log.Logger;

/**
 * Registered by the application for the user unlocking the device (ACTION_USER_PRESENT). Nothing
 * in the app acts on it beyond the log line.
 */
public class UserPresentReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.debug("UserPresentReceiver", "User present");
    }
}

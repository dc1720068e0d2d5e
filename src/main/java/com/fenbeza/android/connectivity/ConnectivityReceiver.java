package com.fenbeza.android.connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by the application for connectivity changes: hands the active network's state to
 * the OnlineStateManager, which tells its listeners when the app goes online or offline.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    private final OnlineStateManager onlineStateManager;

    public ConnectivityReceiver(OnlineStateManager onlineStateManager) {
        this.onlineStateManager = onlineStateManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        onlineStateManager.setOnline(onlineStateManager.isConnected());
    }
}

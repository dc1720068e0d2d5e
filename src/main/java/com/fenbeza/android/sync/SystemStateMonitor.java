/*
 * Caches Wi-Fi connection, connectivity and roaming, charging, battery fraction and external
 * storage mount state. Each value is seeded in the constructor and then refreshed by broadcast
 * receivers registered on the given Context. Every update method compares the new value with the
 * cached one and notifies the weakly held SystemStateListener set only on change. The
 * SyncOptionsHolder getters return the cached fields: isBackground gives Wi-Fi, isEnabled and
 * isCharging give charging, and getThreshold gives the battery fraction. isMetered polls
 * onlineStateManager directly.
 */
package com.fenbeza.android.sync;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ExternalStorage;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class SystemStateMonitor implements SyncOptionsHolder {

    /**
     * Each callback receives the new value and fires only when it differs from the cached one,
     * from a receiver's onReceive or from isMetered.
     */
    public interface SystemStateListener {
        void onBatteryLevelChanged(double level);
        void onWifiChanged(boolean enabled);
        void onNetworkChanged(boolean online, boolean roaming);
        void onChargingChanged(boolean enabled);
        void onStorageChanged(boolean mounted);
    }

    private final ExternalStorage externalStorage;
    private final OnlineStateManager onlineStateManager;

    private boolean mobileRoaming;
    private boolean wifiConnected;
    private boolean charging;
    private boolean mobileOnline;
    private double batteryLevel;

    private boolean sdCardMounted;

    /**
     * Backed by a WeakHashMap, so a listener is held only weakly and disappears once nothing else
     * references it.
     */
    private final Set<SystemStateListener> listeners = Collections.newSetFromMap(
            new WeakHashMap<SystemStateListener, Boolean>());

    public SystemStateMonitor(Context context, ExternalStorage externalStorage, OnlineStateManager onlineStateManager) {
        this.externalStorage = externalStorage;
        this.onlineStateManager = onlineStateManager;

        wifiConnected = isWifiConnected(context);

        // Runs after the real Wi-Fi check so its override wins. It only ever sets true.
        checkEmulator();

        IntentFilter wifi = new IntentFilter();
        wifi.addAction("android.net.wifi.STATE_CHANGE");
        wifi.addAction("android.net.wifi.supplicant.CONNECTION_CHANGE");
        wifi.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        // Connected means DetailedState CONNECTED on the NetworkInfo found in the extras. A
        // broadcast carrying no NetworkInfo leaves the cached state untouched.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                NetworkInfo networkInfo = findNetworkInfo(intent);
                if (networkInfo != null) {
                    updateWifiState(networkInfo.getDetailedState() == NetworkInfo.DetailedState.CONNECTED);
                }
            }
        }, wifi);

        mobileOnline = onlineStateManager.isConnected();
        mobileRoaming = onlineStateManager.isRoaming();

        IntentFilter networkChanges = new IntentFilter();
        networkChanges.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        // Re-reads connection and roaming from onlineStateManager instead of parsing the intent.
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateMobileState(onlineStateManager.isConnected(), onlineStateManager.isRoaming());
            }
        }, networkChanges);

        IntentFilter batteryChanged = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // For ACTION_BATTERY_CHANGED, registerReceiver returns the current sticky broadcast, so
        // charging and battery level are seeded at once rather than on the next change.
        Intent batteryIntent = context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleBatteryChanged(intent);
            }
        }, batteryChanged);
        if (batteryIntent != null) {
            handleBatteryChanged(batteryIntent);
        }

        // The listener set is empty during construction, so none of these seeding updates notify
        // anyone.
        updateStorageState();
        Logger.debug("AndroidSystemState", " sd card mounted: " + sdCardMounted);

        IntentFilter mounting = new IntentFilter();
        // Media mount broadcasts carry a file data URI, so without the file scheme these actions
        // would not match the filter.
        mounting.addDataScheme("file");
        mounting.addAction(Intent.ACTION_MEDIA_MOUNTED);
        mounting.addAction(Intent.ACTION_MEDIA_UNMOUNTED);

        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updateStorageState();
            }
        }, mounting);
    }

    /**
     * Scans every extra and returns the first NetworkInfo value found, in the Bundle's key order,
     * or null if there is none.
     */
    private NetworkInfo findNetworkInfo(Intent intent) {
        for (String key : intent.getExtras().keySet()) {
            Object value = intent.getExtras().get(key);
            if (value instanceof NetworkInfo)
                return (NetworkInfo) value;
        }
        return null;
    }

    private void notifyNetworkChanged(boolean isOnline, boolean isRoaming) {
        for (SystemStateListener listener : listeners) {
            listener.onNetworkChanged(isOnline, isRoaming);
        }
    }

    private void notifyChargingChanged(boolean enabled) {
        for (SystemStateListener listener : listeners) {
            if (listener != null) {
                listener.onChargingChanged(enabled);
            }
        }
    }

    private void notifyWifiChanged(boolean enabled) {
        for (SystemStateListener listener : listeners) {
            if (listener != null) {
                listener.onWifiChanged(enabled);
            }
        }
    }

    private void notifyStorageChanged(boolean enabled) {
        for (SystemStateListener listener : listeners) {
            listener.onStorageChanged(enabled);
        }
    }

    private void notifyBatteryChanged(double level) {
        for (SystemStateListener listener : listeners) {
            if (listener != null) {
                listener.onBatteryLevelChanged(level);
            }
        }
    }

    private boolean isWifiConnected(Context context) {
        NetworkInfo netInfo = ((ConnectivityManager)context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return netInfo != null && netInfo.isConnected();
    }

    /**
     * Like the other update methods, it writes the field before notifying, so a listener that
     * reads a getter sees the new value.
     */
    private void updateWifiState(boolean connected) {
        if (wifiConnected != connected) {
            wifiConnected = connected;
            notifyWifiChanged(connected);
        }
    }

    private void updateCharging(boolean chargerConnected) {
        if (charging != chargerConnected) {
            charging = chargerConnected;
            notifyChargingChanged(chargerConnected);
        }
    }

    private void updateMobileState(boolean isMobileOnline, boolean isMobileRoaming) {
        if (mobileOnline != isMobileOnline || mobileRoaming != isMobileRoaming) {
            mobileOnline = isMobileOnline;
            mobileRoaming = isMobileRoaming;
            notifyNetworkChanged(isMobileOnline, isMobileRoaming);
        }
    }

    /**
     * Exact double comparison: moving from 0.45 to 0.46 notifies, while a repeated 0.45 does not.
     */
    private void updateBatteryLevel(double batteryLevel) {
        if (this.batteryLevel != batteryLevel) {
            this.batteryLevel = batteryLevel;
            notifyBatteryChanged(batteryLevel);
        }
    }

    private String getStorageState() {
        return externalStorage.getStorageState();
    }

    /**
     * Only MEDIA_MOUNTED counts as mounted; every other state string, read-only included, gives
     * false.
     */
    private void updateStorageState() {
        String state = getStorageState();
        boolean enabled = false;
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            enabled = true;
        } else if (state.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
            // read-only storage is not treated as mounted
            enabled = false;
        }
        if (sdCardMounted != enabled) {
            sdCardMounted = enabled;
            notifyStorageChanged(enabled);
        }
    }

    @Override
    public boolean isBackground() {
        return wifiConnected;
    }

    /**
     * Package-private. It forces Wi-Fi to connected for three Build.PRODUCT values and nothing
     * here resets it, although a later Wi-Fi broadcast can still change it.
     */
    void checkEmulator() {
        if (Build.PRODUCT.equals("google_sdk") || Build.PRODUCT.equals("sdk") || Build.PRODUCT.equals("sdk_x86")) {
            wifiConnected = true;
        }
    }

    /**
     * EXTRA_PLUGGED is 0 on battery, so any nonzero plug type counts as charging. Level is divided
     * by scale, so level 45 of scale 100 gives 0.45.
     */
    private void handleBatteryChanged(Intent intent) {
        int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
        updateCharging(plugged != 0);

        int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
        int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
        updateBatteryLevel((double) level / scale);
    }

    @Override
    public boolean isEnabled() {
        return charging;
    }

    @Override
    public boolean isRoaming() {
        return mobileRoaming;
    }

    @Override
    public boolean isSdCardMounted() {
        return sdCardMounted;
    }

    @Override
    public boolean isCharging() {
        return charging;
    }

    @Override
    public double getThreshold() {
        return batteryLevel;
    }

    /**
     * Polls onlineStateManager and returns its connected state. The cache is refreshed and
     * listeners notified only when connectivity differs from the cached value. A roaming-only
     * change is left to the connectivity receiver.
     */
    @Override
    public boolean isMetered() {
        boolean connected = onlineStateManager.isConnected();
        if (connected != mobileOnline)
            updateMobileState(connected, onlineStateManager.isRoaming());
        return connected;
    }

    @Override
    public void addOption(SystemStateListener listener) {
        listeners.add(listener);
    }

    @Override
    public synchronized void removeOption(SystemStateListener listener) {
        listeners.remove(listener);
    }

}

/*
 * Keeps an application-level online flag and, separately, reports the device's real network state.
 * The three network queries ask the system connectivity service on every call and never read or
 * change the flag. The flag changes only through setOnline, which logs the change and calls each
 * registered listener with the new value on the caller's thread. Listeners sit in a set backed by
 * a weak-keyed map, so a listener nothing else references can disappear without being removed.
 */
package com.fenbeza.android.connectivity;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.fenbeza.android.log.Logger;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class OnlineStateManager {
    private Context context;
    private boolean online;
    /**
     * Held weakly: a caller must keep its own reference to a listener for that listener to go on
     * receiving changes.
     */
    private final Set<OnlineStateListener> listeners;

    public OnlineStateManager(Context context) {
        this.context = context;
        online = true;
        listeners = Collections.newSetFromMap(new WeakHashMap<OnlineStateListener, Boolean>());
    }

    public boolean isConnected() {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when no network is active, and each query reports that case as false.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnected();
    }

    public boolean isConnectedOrConnecting() {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public boolean isRoaming() {
        ConnectivityManager manager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();

        return networkInfo != null && networkInfo.isRoaming();
    }

    /**
     * The state last set through setOnline; true until the first change.
     */
    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean isOnline) {
        // Passing the value already held does nothing, so listeners hear only real transitions.
        boolean changed = this.online != isOnline;
        if (changed) {
            this.online = isOnline;
            Logger.verbose("OnlineStateManager", String.format("Application is %s", isOnline ? "Online" : "Offline"));
            notifyListeners(isOnline);
        }
    }

    public void removeListener(OnlineStateListener listener){
        listeners.remove(listener);
    }

    private void notifyListeners(boolean isOnline) {
        for(OnlineStateListener l : listeners){
            l.onOnlineStateChanged(isOnline);
        }
    }

    public void addListener(OnlineStateListener listener) {
        listeners.add(listener);
    }
}

/*
 * Callback handed the new value whenever OnlineStateManager's online flag actually changes.
 */
package com.fenbeza.android.connectivity;

public interface OnlineStateListener {
    void onOnlineStateChanged(boolean isOnline);
}

package com.fenbeza.android.sync;

/**
 * Told by SyncConditionManager when a synchronization condition setting has changed.
 */
public interface SyncCallback {
    void onComplete();
}

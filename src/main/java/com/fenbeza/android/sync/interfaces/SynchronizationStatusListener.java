/*
 * Listener that receives each SynchronizationManager status change and a separate call when
 * synchronization finishes.
 */
package com.fenbeza.android.sync.interfaces;

import com.fenbeza.android.sync.SynchronizationManager;

public interface SynchronizationStatusListener {
    void onStatusChanged(SynchronizationManager.SynchronizationStatus status);

    void onFinished();
}

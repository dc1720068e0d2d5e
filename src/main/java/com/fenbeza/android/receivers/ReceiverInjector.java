/*
 * Assigns the receiver's package-visible fields directly, so code in this package can supply its
 * synchronization manager and condition settings by hand.
 */
package com.fenbeza.android.receivers;

import com.fenbeza.android.sync.SyncConditionManager;
import com.fenbeza.android.sync.SynchronizationManager;

public final class ReceiverInjector {

    public static void injectSynchronizationManager(SynchronizationConditionChangedReceiver receiver, SynchronizationManager synchronizationManager) {
        receiver.synchronizationManager = synchronizationManager;
    }

    public static void injectConditionSettings(SynchronizationConditionChangedReceiver receiver, SyncConditionManager conditionSettings) {
        receiver.conditionSettings = conditionSettings;
    }
}

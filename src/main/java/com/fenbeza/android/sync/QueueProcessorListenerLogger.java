/*
 * Turns each queue processor callback into one log line under a single tag, with the action
 * appended to the message.
 */
package com.fenbeza.android.sync;

import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

/**
 * Writes every queue processor event to the log.
 */
class QueueProcessorListenerLogger implements ActionsQueueProcessor.Listener {

    private static final String TAG = "ActionsQueueProcessor";

    @Override
    public void onActionAdded(SynchronizationAction action) {
        // String concatenation calls the action's toString(), or writes "null" when the action is
        // null.
        Logger.debug(TAG, "Action added: " + action);
    }

    @Override
    public void onActionChanged(SynchronizationAction action) {
        // Changes are logged at verbose level, unlike the debug lines around them, so they can be
        // filtered apart.
        Logger.verbose(TAG, "Action changed: " + action);
    }

    @Override
    public void onActionStarted(SynchronizationAction action) {
        Logger.debug(TAG, "Action started: " + action);
    }

    @Override
    public void onActionFailed(SynchronizationAction action) {
        // Failures are the only events logged as warnings.
        Logger.warning(TAG, "Action failed: " + action);
    }

    @Override
    public void onActionPaused(SynchronizationAction action) {
        Logger.debug(TAG, "Action paused: " + action);
    }

    @Override
    public void onActionReset(SynchronizationAction action) {
        Logger.debug(TAG, "Action reset: " + action);
    }

    @Override
    public void onIdle() {
        Logger.debug(TAG, "Queue idle");
    }
}

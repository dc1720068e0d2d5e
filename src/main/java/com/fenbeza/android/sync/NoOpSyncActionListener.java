/*
 * Each callback body is empty, so an event reaching a subclass that does not override it returns
 * at once with no effect.
 */
package com.fenbeza.android.sync;

import com.fenbeza.android.sync.interfaces.SynchronizationAction;

/**
 * A queue processor listener that ignores every event; subclasses override the ones they need.
 */
public abstract class NoOpSyncActionListener implements ActionsQueueProcessor.Listener {

    @Override
    public void onActionAdded(SynchronizationAction action) {
    }

    @Override
    public void onActionChanged(SynchronizationAction action) {
    }

    @Override
    public void onActionStarted(SynchronizationAction action) {
    }

    @Override
    public void onActionFailed(SynchronizationAction action) {
    }

    @Override
    public void onActionPaused(SynchronizationAction action) {
    }

    @Override
    public void onActionReset(SynchronizationAction action) {
    }

    /**
     * Unlike the other callbacks, onIdle takes no action, so an override cannot tell from it which
     * action finished last.
     */
    @Override
    public void onIdle() {
    }
}

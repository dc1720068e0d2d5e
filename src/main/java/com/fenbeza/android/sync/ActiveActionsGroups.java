/*
 * Maps each action group to the synchronization action currently running in it. Callers read
 * either one action or the combined synced byte count of the First and Second groups.
 */
package com.fenbeza.android.sync;

import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.util.HashMap;

public class ActiveActionsGroups extends HashMap<AndroidSynchronizationAction.Type.ActionGroup, SynchronizationAction> {

	public SynchronizationAction getActiveAction(AndroidSynchronizationAction.Type.ActionGroup actionGroup) {
		if (actionGroup != null) {
			return get(actionGroup);
		}
		// With no group given, First takes precedence. Second is used only when First has no
		// entry, and null is returned when neither has one.
		SynchronizationAction synchronizationAction = get(AndroidSynchronizationAction.Type.ActionGroup.First);
		if (synchronizationAction == null) {
			synchronizationAction = get(AndroidSynchronizationAction.Type.ActionGroup.Second);
		}
		return synchronizationAction;
	}

    /**
     * Get progress from actions that are currently active (executing).
     */
    public long getActiveActionsProgress() {
        // A group with no active action adds nothing; e.g. First at 100 bytes and no Second entry
        // gives 100.
        long progress = 0;
        final SynchronizationAction first   = get(AndroidSynchronizationAction.Type.ActionGroup.First);
        final SynchronizationAction second  = get(AndroidSynchronizationAction.Type.ActionGroup.Second);
        if (first != null) {
            progress += first.getBytesSynced();
        }
        if (second != null) {
            progress += second.getBytesSynced();
        }
        return progress;
    }
}

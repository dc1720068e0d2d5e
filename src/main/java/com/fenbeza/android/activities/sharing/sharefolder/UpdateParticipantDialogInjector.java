/*
 * Supplies an UpdateParticipantDialog with its dependencies by writing each one straight into a
 * field of the dialog through static setters, one setter per field; the class holds no state of
 * its own.
 */
package com.fenbeza.android.activities.sharing.sharefolder;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.DeleteItemTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

public final class UpdateParticipantDialogInjector {
    /**
     * None of these setters checks for null, and calling one again simply replaces the earlier
     * value.
     */
    public static void setAccessPointManager(UpdateParticipantDialog updateParticipantDialog, AccessPointManager provider) {
        updateParticipantDialog.accessPointManager = provider;
    }

    public static void setDeleteItemTaskFactory(UpdateParticipantDialog updateParticipantDialog, DeleteItemTaskFactory provider) {
        updateParticipantDialog.deleteItemTaskFactory = provider;
    }

    public static void setUpdateParticipantTaskFactory(UpdateParticipantDialog updateParticipantDialog, UpdateParticipantTaskFactory provider) {
        updateParticipantDialog.updateParticipantTaskFactory = provider;
    }
    
	/**
	 * The fields written here must be reachable from this package, since the setters assign them
	 * directly.
	 */
	public static void setEndpointManager(UpdateParticipantDialog updateParticipantDialog, EndpointManager endpointManager){
		updateParticipantDialog.endpointManager = endpointManager;
	}
	public static void setParentFolderFinder(UpdateParticipantDialog updateParticipantDialog, ParentFolderFinder parentFolderFinder){
		updateParticipantDialog.parentFolderFinder = parentFolderFinder;
	}
	/**
	 * Each setter touches a different field, so the calls can be made in any order.
	 */
	public static void setIntentHelper(UpdateParticipantDialog updateParticipantDialog, IntentHelper intentHelper) {
		updateParticipantDialog.intentHelper = intentHelper;
	}
	public static void setShareFolderHelper(UpdateParticipantDialog updateParticipantDialog, ShareFolderHelper shareFolderHelper) {
		updateParticipantDialog.shareFolderHelper = shareFolderHelper;
	}
}

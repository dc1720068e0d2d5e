package com.fenbeza.android.activities.sharing.sharefolder;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.DeleteItemTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;

/**
 * Static setters that assign dependencies straight into UpdateParticipantDialog fields. They must
 * run before the dialog reads those fields, and none of them checks for null.
 */
public final class UpdateParticipantDialogInjector {
    public static void setFileSystem(UpdateParticipantDialog updateParticipantDialog, AccessPointManager provider) {
        updateParticipantDialog.fileSystem = provider;
    }

    /**
     * The DeleteItemTaskFactory is stored in the field named taskQueue.
     */
    public static void setTaskQueue(UpdateParticipantDialog updateParticipantDialog, DeleteItemTaskFactory provider) {
        updateParticipantDialog.taskQueue = provider;
    }

    public static void setUpdateTask(UpdateParticipantDialog updateParticipantDialog, UpdateParticipantTaskFactory provider) {
        updateParticipantDialog.updateTask = provider;
    }
    
	public static void setEndpointManager(UpdateParticipantDialog updateParticipantDialog, EndpointManager endpointManager){
		updateParticipantDialog.endpointManager = endpointManager;
	}
	public static void setParentFolderFinder(UpdateParticipantDialog updateParticipantDialog, ParentFolderFinder parentFolderFinder){
		updateParticipantDialog.parentFolderFinder = parentFolderFinder;
	}
	public static void setDialogHelper(UpdateParticipantDialog updateParticipantDialog, IntentHelper dialogHelper) {
		updateParticipantDialog.dialogHelper = dialogHelper;
	}
	/**
	 * The ShareFolderHelper is stored in the field named participants, and the IntentHelper above
	 * goes into dialogHelper.
	 */
	public static void setParticipants(UpdateParticipantDialog updateParticipantDialog, ShareFolderHelper participants) {
		updateParticipantDialog.participants = participants;
	}
}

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
        updateParticipantDialog.folderService = provider;
    }

    /**
     * The DeleteItemTaskFactory is stored in the field named singleParticipantTask.
     */
    public static void setTaskQueue(UpdateParticipantDialog updateParticipantDialog, DeleteItemTaskFactory provider) {
        updateParticipantDialog.singleParticipantTask = provider;
    }

    public static void setUpdateTask(UpdateParticipantDialog updateParticipantDialog, UpdateParticipantTaskFactory provider) {
        updateParticipantDialog.participantTask = provider;
    }
    
	public static void setEndpointManager(UpdateParticipantDialog updateParticipantDialog, EndpointManager endpointManager){
		updateParticipantDialog.endpointManager = endpointManager;
	}
	public static void setParentFolderFinder(UpdateParticipantDialog updateParticipantDialog, ParentFolderFinder parentFolderFinder){
		updateParticipantDialog.folderRepository = parentFolderFinder;
	}
	public static void setDialogHelper(UpdateParticipantDialog updateParticipantDialog, IntentHelper dialogHelper) {
		updateParticipantDialog.intentHelper = dialogHelper;
	}
	/**
	 * The ShareFolderHelper is stored in the field named folderNavigator, and the IntentHelper above
	 * goes into intentHelper.
	 */
	public static void setParticipants(UpdateParticipantDialog updateParticipantDialog, ShareFolderHelper participants) {
		updateParticipantDialog.folderNavigator = participants;
	}
}

package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.activities.tasks.OpenFileCallback;
import com.fenbeza.android.activities.tasks.TaskCallbacks;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.webapi.models.FileFolderLocation;

/**
 * Interface for presenting check in conflict options
 */
public interface CheckInConflictPresenter {
	
	/**
	 * Shows a check in conflict dialog.
	 *
	 * @param requestId       the request ID
	 * @param mode            the check in conflict mode
	 * @param oldLocation     the location of the file
	 * @param fileName        the file name
	 * @param checkIn         flag passed on to the dialog
	 * @param callbacks       the task callbacks
	 * @param itemContext     the callback used to open files
	 * @param transferContext the loading presenter
	 * @param settings        the error presenter
	 */
	void showCheckInConflict(int requestId, CheckInConflictDialog.CheckInConflictMode mode, FileFolderLocation oldLocation, String fileName, boolean checkIn, TaskCallbacks callbacks, OpenFileCallback itemContext, LoadingPresenter transferContext, HttpErrorPresenter settings);
}

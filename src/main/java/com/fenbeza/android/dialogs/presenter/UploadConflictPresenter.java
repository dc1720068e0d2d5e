package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.dialogs.UploadConflictDialog;

/**
 * Interface for presenting the UploadConflictDialog
 */
public interface UploadConflictPresenter {
	
	/**
	 * Shows an upload conflict for the given file and calls the callback once it's resolved
	 *
	 * @param filePath             the file to upload
	 * @param monitorChildProgress flag passed on to the dialog
	 * @param callback             the callback to call once it's resolved
	 */
	void showUploadConflict(String filePath, boolean monitorChildProgress, UploadConflictDialog.UploadConflictCallback callback);
}

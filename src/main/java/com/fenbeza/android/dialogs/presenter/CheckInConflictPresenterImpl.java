/*
 * Opens a CheckInConflictDialog over the held activity. Each showCheckInConflict call builds a
 * fresh dialog and hands it the error presenter, the file-opening callback, the loading presenter
 * and this presenter. It then runs setup with the request data and shows the dialog through the
 * activity's support fragment manager.
 */
package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.tasks.OpenFileCallback;
import com.fenbeza.android.activities.tasks.TaskCallbacks;
import com.fenbeza.android.dialogs.CheckInConflictDialog;
import com.fenbeza.android.webapi.models.FileFolderLocation;

/**
 * Concrete implementation of the CheckInConflictPresenter interface.
 */
public class CheckInConflictPresenterImpl implements CheckInConflictPresenter {
	
	private androidx.fragment.app.FragmentActivity fragment;
	
	public CheckInConflictPresenterImpl(androidx.fragment.app.FragmentActivity fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void showCheckInConflict(int requestId, CheckInConflictDialog.CheckInConflictMode mode, FileFolderLocation oldLocation, String fileName, boolean checkIn, TaskCallbacks callbacks, OpenFileCallback itemContext, LoadingPresenter transferContext, HttpErrorPresenter settings) {
		CheckInConflictDialog dialog = new CheckInConflictDialog();
		dialog.setCheckOutSettings(settings);
		dialog.setItemContext(itemContext);
		// Passes this presenter itself, so the dialog keeps a reference back to the object that
		// opened it.
		dialog.setCheckOutCallback(this);
		dialog.setFileTransferContext(transferContext);
		dialog.setup(this.fragment, requestId, mode, oldLocation, fileName, checkIn, callbacks);
		// The tag comes from a single string resource, so every dialog shown here carries the same
		// tag in the fragment manager.
		dialog.show(this.fragment.getSupportFragmentManager(), fragment.getResources().getString(R.string.check_in_conflict_dialog_tag));
	}
}

/*
 * Shows an UploadConflictDialog over the held activity. Each showUploadConflict call creates a new
 * dialog from the file path, the flag and the callback, and displays it at once.
 */
package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.dialogs.UploadConflictDialog;

/**
 * Concrete implementation of the UploadConflictPresenter interface.
 */
public class UploadConflictPresenterImpl implements UploadConflictPresenter {
	
	private androidx.fragment.app.FragmentActivity fragment;
	
	public UploadConflictPresenterImpl(androidx.fragment.app.FragmentActivity fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public void showUploadConflict(String filePath, boolean monitorChildProgress, UploadConflictDialog.UploadConflictCallback callback) {
		UploadConflictDialog.create(filePath, monitorChildProgress, callback)
				.showDialog(this.fragment);
	}
}

package com.fenbeza.android.dialogs;

import android.view.View;

/**
 * Click listener that makes CheckInConflictDialog check in the file
 *
 */
class CheckInConflictCancelClickListener implements View.OnClickListener {
	final CheckInConflictDialog dialog;

	CheckInConflictCancelClickListener(CheckInConflictDialog dialog) {
		this.dialog = dialog;
	}
	@Override
	public void onClick(View view) {
		dialog.checkInFile();
	}
}

package com.fenbeza.android.dialogs;

import android.view.View;

/**
 * Click listener that makes CheckInConflictDialog perform its action
 */
class CheckInConflictSaveClickListener implements View.OnClickListener {
	final CheckInConflictDialog dialog;

	CheckInConflictSaveClickListener(CheckInConflictDialog dialog) {
		this.dialog = dialog;
	}

	/**
	 * Delegates to performAction; this listener does not dismiss the dialog.
	 */
	@Override
	public void onClick(View view) {
		dialog.performAction();
	}
}

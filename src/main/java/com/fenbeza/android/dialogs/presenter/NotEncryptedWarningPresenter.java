package com.fenbeza.android.dialogs.presenter;

import android.content.DialogInterface;

/**
 * Warns the user about a pending action on an unencrypted file
 */
public interface NotEncryptedWarningPresenter {
	
	/**
	 * Shows a not-encrypted file opening prompt.
	 *
	 * @param clickHandler  the click handler when the user chooses to open the unencrypted file anyway
	 * @param cancelHandler the handler when the prompt is cancelled
	 */
	void showWarning(DialogInterface.OnClickListener clickHandler, DialogInterface.OnCancelListener cancelHandler);
}

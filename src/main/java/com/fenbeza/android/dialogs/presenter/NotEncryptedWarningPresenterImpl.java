package com.fenbeza.android.dialogs.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.fenbeza.android.R;
import com.fenbeza.android.dialogs.BaseDialog;
import com.fenbeza.android.preferences.FilesPreferences;

/**
 * Implementation of the NotEncryptedWarningPresenter.
 */
public class NotEncryptedWarningPresenterImpl implements NotEncryptedWarningPresenter {
	
	private Activity activity;
	
	public NotEncryptedWarningPresenterImpl(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows a not-encrypted file opening prompt with a "do not show again" checkbox.
	 *
	 * @param clickHandler  the click handler when the user chooses to open the unencrypted file anyway
	 * @param cancelHandler the handler when the prompt is cancelled
	 */
	@Override
	public void showWarning(DialogInterface.OnClickListener clickHandler, DialogInterface.OnCancelListener cancelHandler) {
		// create the dialog
		androidx.appcompat.app.AlertDialog dlg = BaseDialog.newBuilderForContext(this.activity).create();
		// setup and show
		View rulesContainer = LayoutInflater.from(this.activity).inflate(R.layout.dialog_checkbox, null);
		// Final so that the button lambda below can read the checkbox state when the user clicks.
		final CheckBox doNotShowWarningAgain = rulesContainer.findViewById(R.id.dialog_checkbox);
		dlg.setView(rulesContainer);
		dlg.setMessage(this.activity.getString(R.string.files_and_folders_you_are_about_to_open_this_file_notencrypted));
		dlg.setButton(DialogInterface.BUTTON_POSITIVE, this.activity.getString(R.string.ok), (dialog, which) -> {
			// The preference is written only on the positive button, before clickHandler runs, so
			// the handler already sees the updated value. Cancelling never writes it.
			if (doNotShowWarningAgain.isChecked()) {
				FilesPreferences.setOpenUnencryptedFile(this.activity, false);
			}
			//open to the user
			clickHandler.onClick(dialog, which);
		});
		// Cancelling skips the preference write, so the warning appears again next time.
		dlg.setOnCancelListener(cancelHandler);
		dlg.show();
	}
}

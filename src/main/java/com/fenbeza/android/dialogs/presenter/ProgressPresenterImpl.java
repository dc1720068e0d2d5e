package com.fenbeza.android.dialogs.presenter;

import android.app.Activity;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.dialogs.FullscreenProgressDialog;

/**
 * This class presents a full-screen busy indicator dialog.
 */
@AutoFactory(allowSubclasses = true)
public class ProgressPresenterImpl implements ProgressPresenter {
	
	private Activity activity;
	private FullscreenProgressDialog dialog;
	
	public ProgressPresenterImpl(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Shows a full screen progress dialog with a title.
	 *
	 * @param title the title to display
	 */
	@Override
	public void show(String title) {
		// Each call first closes any dialog from an earlier show, so dismiss() closes the only
		// open one.
		dismiss();
		dialog = new FullscreenProgressDialog(this.activity);
		
		// set message
		if (title != null) {
			// With a null title the dialog keeps its own text.
			dialog.setProgressText(title);
		}
		
		// show dialog
		dialog.show();
	}
	
	/**
	 * Dismisses the shown progress dialog.
	 */
	@Override
	public void dismiss() {
		// dismiss dialog if showing
		if (dialog != null) {
			dialog.dismiss();
			// Cleared so that a second dismiss() does nothing.
			dialog = null;
		}
	}
}

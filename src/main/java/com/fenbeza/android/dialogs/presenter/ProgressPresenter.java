package com.fenbeza.android.dialogs.presenter;

/**
 * Interface for presenting a full screen progress indicator.
 */
public interface ProgressPresenter {
	
	/**
	 * Shows a progress dialog
	 *
	 * @param title the title to display
	 */
	void show(String title);
	
	/**
	 * Dismisses the shown progress dialog.
	 */
	void dismiss();
}

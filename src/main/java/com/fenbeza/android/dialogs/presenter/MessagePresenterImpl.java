package com.fenbeza.android.dialogs.presenter;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.dialogs.ProgressDialogFragment;

/**
 * Concrete implementation of the MessagePresenter interface for use with auto-factory bindings.
 */
@AutoFactory(allowSubclasses = true)
public class MessagePresenterImpl implements MessagePresenter {
	private androidx.fragment.app.FragmentActivity fragment;
	private ProgressDialogFragment dialog;
	private FragmentDialogController controller;
	private ProgressPresenter progress;
	
	public MessagePresenterImpl(androidx.fragment.app.FragmentActivity fragment, FragmentDialogController controller, ProgressPresenter progress) {
		this.fragment = fragment;
		this.controller = controller;
		this.progress = progress;
	}
	
	/**
	 * Show a message with a busy indicator
	 *
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 */
	@Override
	public void showProgress(String message, boolean indeterminate) {
		// A null title gives the same dialog as showTitledMessage without a title.
		this.dialog = ProgressDialogFragment.show(null, message, indeterminate, this.fragment.getSupportFragmentManager());
	}
	
	/**
	 * Show a message with a busy indicator
	 *
	 * @param title         the title to display
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 */
	@Override
	public void showTitledMessage(String title, String message, boolean indeterminate) {
		this.dialog = ProgressDialogFragment.show(title, message, indeterminate, this.fragment.getSupportFragmentManager());
	}
	
	/**
	 * Updates the current message of a message dialog fragment
	 *
	 * @param message the message to show
	 */
	@Override
	public void showMessage(String message) {
		// Requires a prior showProgress or showTitledMessage with no dismiss since; otherwise
		// dialog is null here.
		this.dialog.setMessage(message);
	}
	
	/**
	 * Dismisses the current progress dialog
	 *
	 * @param updateState whether to also dismiss the controller's dialog
	 */
	@Override
	public void dismiss(boolean updateState) {
		// dismiss the message dialog
		ProgressDialogFragment.dismissSafely(this.dialog);
		// Cleared so that the next show creates a fresh fragment.
		this.dialog = null;
		
		// The controller's dialog is closed only when updateState is true. Its return value is not
		// used.
		if (updateState) {
			// dismiss the controller's dialog
			if (this.controller != null) {
				this.controller.dismiss(false);
			}
		}
		// The full-screen progress dialog is always dismissed, whatever updateState is.
		if (this.progress != null) {
			this.progress.dismiss();
		}
	}
}

package com.fenbeza.android.dialogs.presenter;

import android.app.Activity;
import android.content.DialogInterface;

import com.fenbeza.android.dialogs.MessageProgressDialog;

public class LoadingPresenterImpl implements LoadingPresenter {
	
	private Activity activity;
	private MessageProgressDialog dialog;
	
	public LoadingPresenterImpl(Activity activity) {
		this.activity = activity;
	}
	
	//region Presentation
	
	/**
	 * Show a message with a busy indicator that can be aborted
	 *
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 * @param cancelHandler the cancellation callback
	 */
	@Override
	public void showWithCancel(String message, boolean indeterminate, DialogInterface.OnCancelListener cancelHandler) {
		// Each call replaces the stored dialog; hide() acts only on the latest one.
		this.dialog = MessageProgressDialog.showProgress(this.activity, message, indeterminate, cancelHandler);
	}
	
	/**
	 * Show a message with a busy indicator
	 *
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 */
	public void showWithoutCancel(String message, boolean indeterminate) {
		// A null cancel handler means no cancellation callback is registered.
		showWithCancel(message, indeterminate, null);
	}
	
	@Override
	public void showProgress(String message, boolean indeterminate) {
		showWithoutCancel(message, indeterminate);
	}
	
	//endregion
	
	/**
	 * Hides the currently displayed popup dialog, if any
	 */
	@Override
	public void hide() {
		// dismiss the popup if shown
		if (this.dialog != null) {
			// The reference is kept after dismissing, so a later hide() calls dismiss on the same
			// dialog again.
			this.dialog.dismiss();
		}
	}

	@Override
	public void dismiss(boolean updateState) {
		// The updateState flag is ignored; this always behaves like hide().
		hide();
	}
}

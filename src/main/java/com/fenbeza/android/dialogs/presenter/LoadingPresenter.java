package com.fenbeza.android.dialogs.presenter;

import android.content.DialogInterface;

/**
 * Interface for a modal progress indicator
 */
public interface LoadingPresenter extends BasePresenter {
	
	/**
	 * Show a message with a busy indicator that can be aborted
	 *
	 * @param aMessage      the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 * @param cancelHandler the cancellation callback
	 */
	void showWithCancel(String aMessage, boolean indeterminate, DialogInterface.OnCancelListener cancelHandler);
	
	/**
	 * Hides the currently displayed popup dialog, if any
	 */
	void hide();
}

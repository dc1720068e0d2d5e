package com.fenbeza.android.dialogs.presenter;

/**
 * Shared by LoadingPresenter and MessagePresenter. LoadingPresenterImpl ignores the updateState
 * flag passed to dismiss.
 */
public interface BasePresenter {
	
	/**
	 * Show a message with a busy indicator
	 *
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 */
	void showProgress(String message, boolean indeterminate);
	
	/**
	 * Dismisses the current progress dialog
	 *
	 * @param updateState flag passed on by the caller; implementations may ignore it
	 */
	void dismiss(boolean updateState);
}

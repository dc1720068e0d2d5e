package com.fenbeza.android.dialogs.presenter;

/**
 * Abstraction of UI operations related to simple message progress
 */
public interface MessagePresenter extends BasePresenter {
	
	/**
	 * Show a message with a busy indicator
	 *
	 * @param title         the title to display
	 * @param message       the message to display
	 * @param indeterminate whether or not to indicate an indeterminate progress indicator
	 */
	void showTitledMessage(String title, String message, boolean indeterminate);
	
	/**
	 * Updates the current message of a message dialog fragment
	 *
	 * @param message the message to show
	 */
	void showMessage(String message);
}

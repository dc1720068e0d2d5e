/*
 * Returns a new MessagePresenterImpl on every call, passing the activity, the dialog controller
 * and the progress presenter through unchanged.
 */
package com.fenbeza.android.dialogs.presenter;

public class MessagePresenterFactory {
	public MessagePresenterImpl create(androidx.fragment.app.FragmentActivity fragment, FragmentDialogController controller, ProgressPresenter progress) {
		return new MessagePresenterImpl(fragment, controller, progress);
	}
}

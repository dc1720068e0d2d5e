/*
 * Holds at most one DownloadProgressDialog for an activity. show() creates and displays it,
 * setListener and setMessage forward to it, and dismiss hides it and drops the reference.
 * setListener and setMessage do nothing unless show() has run since the last dismiss.
 */
package com.fenbeza.android.dialogs.presenter;

import com.google.auto.factory.AutoFactory;
import com.fenbeza.android.dialogs.DownloadProgressDialog;

/**
 * Implementation of the FragmentDialogController associated with an AutoFactory.
 */
@AutoFactory(allowSubclasses = true)
public class FragmentDialogControllerImpl implements FragmentDialogController {
	private androidx.fragment.app.FragmentActivity fragment;
	private DownloadProgressDialog dialog;
	
	public FragmentDialogControllerImpl(androidx.fragment.app.FragmentActivity fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public boolean isShowing() {
		return (dialog != null && dialog.isVisible());
	}
	
	@Override
	public boolean dismiss(boolean isCancelledByUser) {
		// returns the given value when no dialog exists, else whether the dialog was visible
		if(dialog != null) {
			isCancelledByUser = dialog.isVisible();
			dialog.hideFromActivity();
			// Clearing the field makes isShowing false and makes a second dismiss return its
			// argument, e.g. dismiss(true) then returns true.
			dialog = null;
		}

		return isCancelledByUser;
	}
	
	@Override
	public void show() {
		// Creation is skipped while the held dialog reports visible, so a visible dialog is not
		// replaced.
		if(!isShowing()) {
			dialog = new DownloadProgressDialog();
			dialog.showIn(fragment);
		}
	}
	
	@Override
	public void setListener(DownloadProgressDialog.SimpleProgressSource listener) {
		if(dialog != null)
			dialog.setProgressSource(listener);
	}
	
	@Override
	public void setMessage(String message) {
		if(dialog != null)
			dialog.setMessage(message);
	}
}

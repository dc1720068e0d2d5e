/*
 * Returns a new FragmentDialogControllerImpl for the given activity on every call; nothing is
 * cached.
 */
package com.fenbeza.android.dialogs.presenter;

public class FragmentDialogControllerFactory {
	public FragmentDialogControllerImpl create(androidx.fragment.app.FragmentActivity fragment) {
		return new FragmentDialogControllerImpl(fragment);
	}
}

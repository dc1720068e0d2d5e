package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.dialogs.NewFolderDialog;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Concrete implementation of the ItemDialogPresenter interface.
 */
public class ItemDialogPresenterImpl implements ItemDialogPresenter {
	
	private androidx.fragment.app.FragmentActivity fragment;
	
	public ItemDialogPresenterImpl(androidx.fragment.app.FragmentActivity fragment) {
		this.fragment = fragment;
	}
	
	/**
	 * Shows the new folder dialog with a tail (file extension) and an initial name.
	 *
	 * @param callback    the callback on an entered name
	 * @param siblings    the set of existing names
	 * @param tail        the tail (extension)
	 * @param initialName the initial name
	 * @param verified    flag passed on to the dialog
	 */
	@Override
	public void showItemDialogWithNames(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings, String tail, String initialName, boolean verified) {
		// The tail and the verified flag are passed through unchanged.
		NewFolderDialog.showWithExtension(this.fragment, callback, siblings, tail, initialName, verified);
	}
	
	/**
	 * Shows the new folder dialog.
	 *
	 * @param callback the callback on an entered name
	 * @param siblings the set of existing names
	 */
	@Override
	public void showItemDialog(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings) {
		// Uses neither a preset name nor a tail.
		NewFolderDialog.showCreate(this.fragment, callback, siblings);
	}
	
	/**
	 * Shows the new folder dialog with a default value.
	 *
	 * @param callback    the callback on an entered name
	 * @param siblings    the set of existing names
	 * @param initialName the default value
	 * @param verified    flag passed on to the dialog
	 */
	@Override
	public void showItemDialogWithName(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings, String initialName, boolean verified) {
		// The interface calls this argument defaultTitle; it is passed here as the initial name.
		NewFolderDialog.showWithName(this.fragment, callback, siblings, initialName, verified);
	}
}

package com.fenbeza.android.dialogs.presenter;

import com.fenbeza.android.dialogs.NewFolderDialog;

import java.util.concurrent.ConcurrentSkipListSet;

/**
 * Each method passes the set of existing sibling names to the dialog. The set is a
 * ConcurrentSkipListSet, so it is sorted and may be changed from other threads.
 */
public interface ItemDialogPresenter {
	
	/**
	 * Shows the new folder dialog.
	 *
	 * @param callback the callback on an entered name
	 * @param siblings the set of existing names
	 */
	void showItemDialog(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings);
	
	/**
	 * Shows the new folder dialog with a tail (file extension) and an initial name.
	 *
	 * @param callback    the callback on an entered name
	 * @param siblings    the set of existing names
	 * @param tail        the tail (extension)
	 * @param initialName the initial name
	 * @param verified    flag passed on to the dialog
	 */
	void showItemDialogWithNames(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings, String tail, String initialName, boolean verified);
	
	/**
	 * Shows the new folder dialog with a default value.
	 *
	 * @param callback     the callback on an entered name
	 * @param siblings     the set of existing names
	 * @param defaultTitle the default value
	 * @param verified     flag passed on to the dialog
	 */
	void showItemDialogWithName(NewFolderDialog.NameEnteredListener callback, ConcurrentSkipListSet<String> siblings, String defaultTitle, boolean verified);
}

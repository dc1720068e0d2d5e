/*
 * Holds the same mapping as SortOrderOrdinals, Ascending to 1 and Descending to 2, in an array of
 * its own, filled once when the class is initialized.
 */
package com.fenbeza.android.dialogs.sort;

import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

/**
 * Switch table for the sort order.
 */
public final class SortOrderOrdinalsAlt {
	/**
	 * Sized by values().length; constants other than the two set below read as 0, and writes to
	 * SortOrderOrdinals' array do not reach this one.
	 */
	public static final int[] $SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder = new int[FilesAndFoldersFilterManager.SortOrder.values().length];

	static {
		$SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder[FilesAndFoldersFilterManager.SortOrder.Ascending.ordinal()] = 1;
		$SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder[FilesAndFoldersFilterManager.SortOrder.Descending.ordinal()] = 2;
	}
}

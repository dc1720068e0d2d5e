/*
 * Maps each FilesAndFoldersFilterManager.SortOrder constant, by ordinal(), to a case number:
 * Ascending to 1 and Descending to 2.
 */
package com.fenbeza.android.dialogs.sort;

import com.fenbeza.android.filters.FilesAndFoldersFilterManager;

/**
 * Switch table for the sort order.
 */
public final class SortOrderOrdinals {
	/**
	 * Filled once on class initialization and sized by values().length, so every ordinal is in
	 * range; any other constant reads as 0.
	 */
	public static final int[] $SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder = new int[FilesAndFoldersFilterManager.SortOrder.values().length];

	static {
		$SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder[FilesAndFoldersFilterManager.SortOrder.Ascending.ordinal()] = 1;
		$SwitchMap$com$fenbeza$android$filters$FilesAndFoldersFilterManager$SortOrder[FilesAndFoldersFilterManager.SortOrder.Descending.ordinal()] = 2;
	}
}

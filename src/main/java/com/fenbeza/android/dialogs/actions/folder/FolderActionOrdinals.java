/*
 * Builds the folder menu's lookup table from IContextActionElement.Action ordinals to case numbers
 * 1 to 10. The set differs from the item menu: it includes Sort and Search but not Add or
 * InfoFile. The array is filled once, when the class is first initialized.
 */
package com.fenbeza.android.dialogs.actions.folder;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement;

/**
 * Switch table for the context actions of the folder menu.
 */
public final class FolderActionOrdinals {
	/**
	 * Sized by values().length, so every ordinal is in range; constants not set below, such as Add
	 * or InfoFile, read as 0.
	 */
	public static final int[] $SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action = new int[IContextActionElement.Action.values().length];

	static {
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Favorite.ordinal()] = 1;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.ShareFolder.ordinal()] = 2;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Sort.ordinal()] = 3;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Search.ordinal()] = 4;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Delete.ordinal()] = 5;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Follow.ordinal()] = 6;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.PermDelete.ordinal()] = 7;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Restore.ordinal()] = 8;
		// Activity maps to 9 here but to 7 in FileActionOrdinals, so a case number only has
		// meaning together with the table it came from.
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Activity.ordinal()] = 9;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Rename.ordinal()] = 10;
	}
}

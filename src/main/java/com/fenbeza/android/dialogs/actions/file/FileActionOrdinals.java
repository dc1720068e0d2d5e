/*
 * Builds a lookup table that turns each IContextActionElement.Action constant into a small case
 * number for the item menu, from 1 for Add up to 10 for Rename. The table is filled once, when the
 * class is first initialized, and afterwards it is only read by index.
 */
package com.fenbeza.android.dialogs.actions.file;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement;

/**
 * Switch table for the context actions of the item menu.
 */
public final class FileActionOrdinals {
	/**
	 * Sized by values().length, so every ordinal() is a valid index; any constant not set below
	 * keeps the int default 0, which matches none of the case numbers 1 to 10.
	 */
	public static final int[] $SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action = new int[IContextActionElement.Action.values().length];

	static {
		// Indexed by ordinal(), so each slot follows the enum's declared order while the case
		// number stays tied to its constant, e.g. Add always reads 1 wherever Add sits in the
		// enum.
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Add.ordinal()] = 1;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.InfoFile.ordinal()] = 2;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Favorite.ordinal()] = 3;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.ShareFolder.ordinal()] = 4;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Delete.ordinal()] = 5;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Follow.ordinal()] = 6;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Activity.ordinal()] = 7;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.PermDelete.ordinal()] = 8;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Restore.ordinal()] = 9;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Rename.ordinal()] = 10;
	}
}

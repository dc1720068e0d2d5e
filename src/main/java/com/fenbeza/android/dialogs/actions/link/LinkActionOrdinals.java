/*
 * Builds the shared link menu's table from IContextActionElement.Action ordinals to case numbers 1
 * to 4, filled once when the class is first initialized.
 */
package com.fenbeza.android.dialogs.actions.link;

import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement;

/**
 * Switch table for the context actions of the shared link menu.
 */
public final class LinkActionOrdinals {
	/**
	 * Sized for every constant, but only four are set below, so the rest, e.g. Delete or Rename,
	 * read as 0 and match no case.
	 */
	public static final int[] $SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action = new int[IContextActionElement.Action.values().length];

	static {
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.Follow.ordinal()] = 1;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.CopySharedLink.ordinal()] = 2;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.DeleteSharedLink.ordinal()] = 3;
		$SwitchMap$com$fenbeza$android$dialogs$bottomsheet$contextmenu$model$IContextActionElement$Action[IContextActionElement.Action.ResetPasswordSharedLink.ordinal()] = 4;
	}
}

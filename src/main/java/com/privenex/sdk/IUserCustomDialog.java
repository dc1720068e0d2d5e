/*
 * Factory for custom dialogs: given a dialog kind and an activity, it returns a Dialog and is
 * handed two Runnables, onClick and onClearFlag.
 */
package com.privenex.sdk;

import android.app.Activity;
import android.app.Dialog;

/**
 * Interface for implementing custom dialog.
 * 
 *
 */

public interface IUserCustomDialog {

	enum CUSTOM_DIALOG_TYPE {
		PRINT, ETC
	}

	public Dialog createCustomDialog(CUSTOM_DIALOG_TYPE eType, Activity act, Runnable onClick, Runnable onClearFlag);
	
}

/*
 * Shows a one-message dialog. handleEvent installs a DefaultHandler that takes the message text
 * from the caller's arguments. onCreateDialog fixes the positive button to the OK string before
 * the base builds the dialog, and a cancel is passed on to the installed callback.
 */
package com.privenex.common.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.polarisoffice6.StringRes;

public class BaseTypeDialog extends BaseDialogFragment
{
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... objects)
	{
		switch((DialogBaseType)type)
		{
		case DEFAULT:
			dialogCallback = new DefaultHandler();
			break;
		}
		dialogCallback.onDialogEvent(objects);
	}
	
	private class DefaultHandler extends DefaultDialogCallback
	{
		@Override
		public void onDialogEvent(Object...objects)
		{
			// Expects objects[0] to be a String; an empty argument array throws here.
			message = (String) objects[0];
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) 
	{
		positiveButtonRes = StringRes.cm_btn_ok;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onCancel(final DialogInterface dialog)
	{
		dialogCallback.onCancel(dialog);	
	}
}

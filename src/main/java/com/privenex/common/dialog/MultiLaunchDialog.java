/*
 * Shows one of two confirmation prompts chosen by DialogViewType. One has a message naming a file
 * with OK and Cancel buttons; the other has save, discard and cancel buttons. handleEvent installs
 * the handler and hands it the caller's listeners.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

public class MultiLaunchDialog extends BaseDialogFragment 
{	
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... objects) 
	{
		switch( (DialogViewType)type )
		{
		case MULTI_LAUNCH:
			dialogCallback = new CloseOnlyHandler();
			break;
		case MULTI_LAUNCH_SAVE:
			dialogCallback = new SaveChangesHandler();
			break;
		}
		dialogCallback.onDialogEvent(objects);
	}
	
	private class CloseOnlyHandler extends DefaultDialogCallback
	{
		private String fileName;
		
		public CloseOnlyHandler()
		{
			titleRes = StringRes.cm_btn_open;
			positiveButtonRes = StringRes.cm_btn_ok;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		/**
		 * Formats the file name into the message and pushes it onto the built dialog, so it runs
		 * from the created and updated hooks rather than from onDialogEvent.
		 */
		private void updateMessage()
		{
			message = String.format(getResources().getString(StringRes.cm_msg_multiple_close_only), fileName);
			dialog.setMessage(message);
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// Expects the file name, click listener and key listener in objects[0] through
			// objects[2].
			fileName = (String) objects[0];
			clickListener = (DialogInterface.OnClickListener) objects[1];
			keyListener = (DialogInterface.OnKeyListener) objects[2];
		}
		
		@Override
		public void onDialogCreated()
		{
			updateMessage();
		}
		
		@Override
		public void onDialogUpdated()
		{
			updateMessage();
		}
	}
	
	private class SaveChangesHandler extends DefaultDialogCallback
	{
		public SaveChangesHandler()
		{
			titleRes = StringRes.dm_save;
			messageRes = StringRes.dm_save_changes_confirm;
			positiveButtonRes = StringRes.dm_save;
			neutralButtonRes = StringRes.dm_discard;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// Expects the click listener first, then the key listener.
			clickListener = (DialogInterface.OnClickListener) objects[0];
			keyListener = (DialogInterface.OnKeyListener) objects[1];
		}
	}	
}

/*
 * Builds the cloud error dialog. handleEvent sets an OK button and installs a CloudErrorHandler,
 * whose constructor supplies a fixed title and message. It then passes the arguments on, so the
 * handler can take the click listener from objects[0].
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

public class CloudErrorDialog extends BaseDialogFragment
{
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... objects) 
	{
		positiveButtonRes = StringRes.cm_btn_ok;
		
		switch( (DialogFileManagerType)type )
		{
		case CLOUD_ERROR:
			dialogCallback = new CloudErrorHandler();
			break;
		}
		dialogCallback.onDialogEvent(objects);
	}
	
	private class CloudErrorHandler extends DefaultDialogCallback
	{
		public CloudErrorHandler()
		{
			titleRes = StringRes.cm_err_cloud_title;
			messageRes = StringRes.cm_err_cloud_content;
		}
				
		@Override
		public void onDialogEvent(Object...objects)
		{
			clickListener = (DialogInterface.OnClickListener) objects[0];
		}
	}
}

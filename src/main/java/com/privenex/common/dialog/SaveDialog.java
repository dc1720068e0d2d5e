/*
 * Save confirmation whose texts depend on the type. handleEvent picks a state object for SAVE,
 * CUSTOM_SAVEAS or DOORAY_EXIT. Its constructor fills the title, message and three button
 * resources on the outer fragment, and its onDialogEvent stores the click listener passed in args.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;

import com.privenex.polarisoffice6.StringRes;

public class SaveDialog extends BaseDialogFragment {

	@Override public void handleEvent(DialogFactory.DialogType type, Object... args) {
		// The cast requires a DialogViewType; one outside the three cases leaves dialogCallback as
		// it was before the call.
		switch((DialogViewType)type) {
		case SAVE:
			dialogCallback = new SaveState();
			break;
			
		case CUSTOM_SAVEAS:
			dialogCallback = new SaveAsState();
			break;
			
		case DOORAY_EXIT:
			dialogCallback = new DoorayExitState();
			break;
		}		
		dialogCallback.onDialogEvent(args);
	}	
	private class SaveState extends DefaultDialogCallback{
		
		public SaveState() {
			titleRes = StringRes.dm_save;
			messageRes = StringRes.dm_save_changes_confirm;
			positiveButtonRes = StringRes.dm_save;
			neutralButtonRes = StringRes.dm_discard;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		@Override public void onDialogEvent(Object... args){
			// args[0] must be a DialogInterface.OnClickListener; it is the only argument read.
			clickListener = (DialogInterface.OnClickListener)args[0];
		}
	}
	private class SaveAsState extends DefaultDialogCallback{
		public SaveAsState() {
			titleRes = StringRes.dm_save_as;
			messageRes = StringRes.dm_save_changes_confirm;
			positiveButtonRes = StringRes.dm_save_as;
			neutralButtonRes = StringRes.dm_discard;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		@Override public void onDialogEvent(Object... args){
			clickListener = (DialogInterface.OnClickListener)args[0];
		}
	}
	
	/**
	 * Dooray!	
	 */
	private class DoorayExitState extends DefaultDialogCallback {
		
		public DoorayExitState() {
			titleRes = StringRes.IDS_RBN_HOME_UPLOAD;
			messageRes = StringRes.IDS_MSG_DOORAY_UPLOAD_WANNING;
			positiveButtonRes = StringRes.IDS_MSG_BOX_CAPTION_UPLOAD;
			neutralButtonRes = StringRes.bc_tooltip_close;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		@Override public void onDialogEvent(Object... args){
			clickListener = (DialogInterface.OnClickListener)args[0];
		}
	}
}

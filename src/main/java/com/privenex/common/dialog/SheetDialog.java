/*
 * Confirmation dialog for sheet operations. handleEvent sets yes/no buttons, then a state object
 * for SHEET_MERGE, SHEET_DELETE or SHEET_DATAVALIDATION_ERROR replaces the button texts and sets
 * the message. Its onDialogEvent stores the listeners from args, and onStart narrows only the
 * delete dialog.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.util.TypedValue;
import android.view.WindowManager;

import com.privenex.polarisoffice6.StringRes;

public class SheetDialog extends BaseDialogFragment {

	@Override public void handleEvent(DialogFactory.DialogType type, Object... args) {
		
		// Each of the three states overrides both buttons, so these defaults remain only when the
		// type matches no case.
		positiveButtonRes = StringRes.cm_btn_yes;
		negativeButtonRes = StringRes.cm_btn_no;
		
		// A DialogEditType outside the three cases leaves dialogCallback as it was before the
		// call.
		switch((DialogEditType)type) {
		case SHEET_MERGE:
			dialogCallback = new SheetMergeState();
			break;
			
		case SHEET_DELETE:
			dialogCallback = new SheetDeleteState();
			break;
			
		case SHEET_DATAVALIDATION_ERROR :
			dialogCallback = new DataValidationState();
			break ;
			
        }
		
		dialogCallback.onDialogEvent(args);
	}
	
	@Override public void onStart() { 
		super.onStart();
		
		if(dialogCallback instanceof SheetDeleteState && dialog != null) {
			WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
			// 220 dp converted to pixels; at a density of 2.0 that is 440 px.
			lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220, getResources().getDisplayMetrics());

			dialog.getWindow().setAttributes(lp);
		}
	}
	
	private class SheetMergeState extends DefaultDialogCallback {
		public SheetMergeState() {
			messageRes = StringRes.dm_merge_cells_msg;
			positiveButtonRes = StringRes.cm_btn_ok;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		@Override public void onDialogEvent(Object... args){
			clickListener = (DialogInterface.OnClickListener)args[0];
		}
	}	
	
	private class SheetDeleteState extends DefaultDialogCallback {
		public SheetDeleteState() {
			messageRes = StringRes.dm_msg_confirm_delete;
			positiveButtonRes = StringRes.cm_btn_delete;
			negativeButtonRes = StringRes.cm_btn_cancel;
		}
		
		@Override public void onDialogEvent(Object... args){
			clickListener = (DialogInterface.OnClickListener)args[0];
			// The delete dialog also needs args[1] as a key listener, so its callers must pass two
			// arguments.
			keyListener = (DialogInterface.OnKeyListener)args[1];
		}
	}	
	
	private class DataValidationState extends DefaultDialogCallback
    {
        public DataValidationState()
        {
            messageRes = StringRes.str_datavalidation_inputerror_message;
            positiveButtonRes = StringRes.str_datavalidation_inputerror_retry; // 재입력 
            negativeButtonRes = StringRes.cm_btn_cancel; // 취소
            // Only this state sets a title; the merge and delete states leave titleRes unchanged.
            titleRes = StringRes.str_datavalidation_inputerror_title;
        }

        @Override
        public void onDialogEvent(Object... args)
        {
            clickListener = (DialogInterface.OnClickListener)args[0];
        }
    }
}

/*
 * Chooses one of several editing and sheet result messages from a DialogEditType and feeds the
 * caller's arguments into the matching callback. handleEvent sets the OK button first, then
 * installs the handler, then calls its onDialogEvent, so a handler's constructor runs before it
 * reads any arguments. Fixed-text handlers set their title and message resources in their
 * constructors. The search, replace and tab-name handlers read values and listeners from
 * positional arguments, and the order differs for each handler.
 */
package com.privenex.common.dialog;

import android.content.DialogInterface;
import android.os.Bundle;

import com.privenex.polarisoffice6.StringRes;

public class EditResultDialog extends BaseDialogFragment
{
	@Override
	public void handleEvent(DialogFactory.DialogType type, Object... objects) 
	{
		positiveButtonRes = StringRes.cm_btn_ok;
		
		switch( (DialogEditType)type )
		{
		case SEARCH_RESULT:
			dialogCallback = new SearchResultHandler();
			break;
		case REPLACE_RESULT:
			dialogCallback = new ReplaceResultHandler();
			break;
		case EDIT_PROTECT:
			dialogCallback = new EditProtectHandler();
			break;
		case MODIFY_SHEET_TAP:
			dialogCallback = new SheetTabNameHandler();
			break;
		case SHEET_INSERT_CELL_ERR:
			dialogCallback = new InsertCellsHandler();
			break;
		case SHEET_INSERT_STOCK_ERR:
			// The stock chart error code arrives as objects[0] and is parsed from its string form,
			// so an Integer or a numeric String both work; anything else throws
			// NumberFormatException.
			dialogCallback = new StockChartHandler(Integer.parseInt(objects[0].toString()));
			break;
		case SHEET_RESIZE_TABLE_ERR:
			dialogCallback = new ResizeTableHandler();
			break;
		case SHEET_DELETE_ROW_ERR:
			dialogCallback = new DeleteCellsHandler();
			break;
		}
		dialogCallback.onDialogEvent(objects);
	}
	
	private class SearchResultHandler extends DefaultDialogCallback
	{
		private Bundle args;
		private String text;
		
		private void applySearchMessage()
		{
			// The Bundle maps the key held in text to a string resource id, which is then resolved
			// against the activity's resources.
			message = getActivity().getResources().getString(args.getInt(text));
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			args = (Bundle) objects[0];
			text = (String) objects[1];
			
			clickListener = (DialogInterface.OnClickListener) objects[2];
			cancelListener = (CancelListener) objects[3];
			keyListener = (DialogInterface.OnKeyListener) objects[4];
			
			applySearchMessage();
		}
	}
	
	private class ReplaceResultHandler extends DefaultDialogCallback
	{
		private int count;
		
		/**
		 * For example, a count of 7 is formatted into the all-replace result text, while 100 or
		 * 250 both show only the limit text with no number.
		 */
		private void applyReplaceMessage()
		{
			// 100 or more replacements show the limit message
			if(count >= 100)
				message = getActivity().getString(StringRes.dm_replaceall_limit);
			else
				message = String.format(getActivity().getString(StringRes.dm_result_allreplace), count);
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// Reads the count from objects[0] and the listeners from objects[1], objects[3] and
			// objects[4], so the array must hold at least five entries.
			count = (Integer) objects[0];
			clickListener = (DialogInterface.OnClickListener) objects[1];
			cancelListener = (CancelListener) objects[3];
			keyListener = (DialogInterface.OnKeyListener) objects[4];
			
			applyReplaceMessage();
		}
	}
	
	private class EditProtectHandler extends DefaultDialogCallback
	{
		public EditProtectHandler()
		{
			messageRes = StringRes.dm_document_edit_protect;
		}
	}
	
	private class SheetTabNameHandler extends DefaultDialogCallback
	{
		private int count;
		
		private void applyTabNameError()
		{
			// A count of 0 selects sheet_input_tap_name; any other value, negative included,
			// selects sheet_exist_tap_name.
			if(count == 0)
				messageRes = StringRes.sheet_input_tap_name;
			else
				messageRes = StringRes.sheet_exist_tap_name;
		}
		
		@Override
		public void onDialogEvent(Object...objects)
		{
			// Expects the count, click listener and cancel listener in objects[0] through
			// objects[2]; the title is set here, not in a constructor.
			count = (Integer) objects[0];
			
			clickListener = (DialogInterface.OnClickListener) objects[1];
			cancelListener = (CancelListener) objects[2];
			
			titleRes = StringRes.sheet_change_tap_name;
			applyTabNameError();
		}
	}

	private class InsertCellsHandler extends DefaultDialogCallback
	{
		public InsertCellsHandler()
		{
			titleRes = StringRes.dm_insert_cells;
			messageRes = StringRes.dm_cannot_insert_cell_including_filter;
		}
	}
	
	private class StockChartHandler extends DefaultDialogCallback
	{
		public StockChartHandler(int errorCode)
		{
			titleRes = StringRes.stock_chart;
			// Only codes -2 through -5 choose a message; any other code leaves messageRes as it
			// was, so this handler then sets only the title.
			switch(errorCode)
			{
			case -2:
				messageRes = StringRes.string_toast_error_hle_stock_chart;
				break;
			case -3:
				messageRes = StringRes.string_toast_error_mhle_stock_chart;
				break;
			case -4:
				messageRes = StringRes.string_toast_error_vhle_stock_chart;
				break;
			case -5:
				messageRes = StringRes.string_toast_error_vmhle_stock_chart;
				break;
			}
		}
	}
	
	private class ResizeTableHandler extends DefaultDialogCallback
	{
		public ResizeTableHandler()
		{
			titleRes = StringRes.sheet_more_popup_resize_table;
			messageRes = StringRes.sheet_resize_table_error;
		}
	}
	
	private class DeleteCellsHandler extends DefaultDialogCallback
	{
		public DeleteCellsHandler()
		{
			titleRes = StringRes.dm_delete_cells;
			messageRes = StringRes.sheet_cant_delete_cell_empty_table;
		}
	}
}

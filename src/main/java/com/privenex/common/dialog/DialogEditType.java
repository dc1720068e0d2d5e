/*
 * Maps edit-mode dialog types to the dialog class shown for each, and getString returns the
 * constant's name. Several types share one class; SheetDialog, for one, switches on the type it
 * receives in handleEvent.
 */
package com.privenex.common.dialog;

public enum DialogEditType implements DialogFactory.DialogType {
	SAVE_BROADCAST(BroadcastSaveDialog.class),
	SLIDE_TRANSITION_TIME(SlideTimePickerDialog.class),
	SEARCH_RESULT(EditResultDialog.class),
	REPLACE_RESULT(EditResultDialog.class),
	/**
	 * SHEET_MERGE, SHEET_DELETE and SHEET_DATAVALIDATION_ERROR are exactly the three cases
	 * SheetDialog's switch handles.
	 */
	SHEET_MERGE(SheetDialog.class),
	SHEET_DELETE(SheetDialog.class),
	EDIT_PROTECT(EditResultDialog.class),
	INSERT_IMAGE(InsertImageDialog.class),
	CELL_EVENT(CellEventDialog.class),
	MODIFY_SHEET_TAP(EditResultDialog.class),
	SHEET_INSERT_CELL_ERR(EditResultDialog.class),
	SHEET_INSERT_STOCK_ERR(EditResultDialog.class),
	SHEET_RESIZE_TABLE_ERR(EditResultDialog.class),
	SHEET_DELETE_ROW_ERR(EditResultDialog.class),
	SHEET_DATAVALIDATION_ERROR(SheetDialog.class),
	;
	
	private Class mClass;
	
	private DialogEditType(Class dialog) { mClass = dialog; }

	@Override public Class getDialogClass() { return mClass; }
	@Override public String getString() { return this.toString(); }
}

/*
 * Dialog type with a single DEFAULT entry that maps to BaseTypeDialog; getString returns the
 * constant's name.
 */
package com.privenex.common.dialog;

public enum DialogBaseType implements DialogFactory.DialogType {
	DEFAULT(BaseTypeDialog.class);
	
	private Class mClass;
	
	private DialogBaseType(Class dialog) { mClass = dialog; }

	@Override public Class getDialogClass() { return mClass; }
	@Override public String getString() { return this.toString(); }
}

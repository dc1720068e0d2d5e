/*
 * File-manager dialog types; CLOUD_ERROR, the only entry, maps to CloudErrorDialog, and getString
 * returns the constant's name.
 */
package com.privenex.common.dialog;

public enum DialogFileManagerType implements DialogFactory.DialogType {
	CLOUD_ERROR(CloudErrorDialog.class),
	;
	
	private Class mClass;
	
	private DialogFileManagerType(Class dialog) { mClass = dialog; }

	@Override public Class getDialogClass() { return mClass; }
	@Override public String getString() { return this.toString(); }
}

/*
 * Thin FunctionListPopup subclass whose constructor and show forward everything unchanged to the
 * parent.
 */
package com.privenex.document.sheet.popup;

import android.app.Activity;
import android.view.View;

public class ToolbarPopup extends FunctionListPopup {

	public ToolbarPopup(Activity activity, View anchor, int maxColumn) {
		super(activity, anchor, maxColumn);
	}

	@Override
	public void show() {
		super.show();
	}
}

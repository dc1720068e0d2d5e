/*
 * Thin subclass of SheetFragmentPopupBase; the constructor and show pass straight through to the
 * base.
 */
package com.privenex.document.sheet.popup;

import android.view.View;

import com.privenex.document.sheet.activities.SheetEditorFragment;

public class SheetMenuPopup extends SheetFragmentPopupBase {

	public SheetMenuPopup(SheetEditorFragment fragment, View eventZone) {

		super(fragment, eventZone);
	}

	@Override
	public void show() {
		super.show();
	}
}

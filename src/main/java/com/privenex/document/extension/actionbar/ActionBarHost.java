package com.privenex.document.extension.actionbar;

public interface ActionBarHost {
	/**
	 * DocumentActionBarManager casts its current bar, so this throws ClassCastException when that bar is
	 * not a DocumentActionBar.
	 */
	DocumentActionBar getDocumentActionBar();
}

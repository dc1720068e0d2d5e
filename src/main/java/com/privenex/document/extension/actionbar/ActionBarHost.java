package com.privenex.document.extension.actionbar;

public interface ActionBarHost {
	/**
	 * DocumentActionBar3 casts its current bar, so this throws ClassCastException when that bar is
	 * not a DocumentActionBar.
	 */
	DocumentActionBar getDocumentActionBar();
}

/*
 * Holds the SheetTabBarCmd commands; the tab bar reports CLICK_ADD_BUTTON and CLICK_TAB_BUTTON to
 * the editor through onSheetTabBarCommand.
 */
package com.privenex.office.sheet.functions.sheettabbar;

/**
 * Sheet tab bar definitions.
 */
public class SheetTabBarDefine {

	public enum SheetTabBarCmd {
	    CLICK_ADD_BUTTON,
	    CLICK_TAB_BUTTON,
	    REQUEST_FOCUS_SURFACE_VIEW,
	    REQUEST_FOCUS_CURRENT_SHEET_TAB,
	    INPUT_CONFIRM_NONE,
	    ENABLE_ADD_BUTTON,

	    DISABLE_ADD_BUTTON,
	    SHOW,
	    HIDE,
	    REFRESH,
	    CLEAR_FOCUS_CURRENT_SHEET_TAB
	}
}

package com.privenex.document.extension.actionbar;

/**
 * Adding or reordering constants changes their ordinal() values.
 */
public enum ActionBarDefine$ActionBarItem {
	LEFT_MENU,
	RIGHT_MENU,
	INSERT_MENU,
	PRINT_MENU,
	PDF_ANNOT_TEXT,
	PDF_ANNOT_SHAPE,
	SETTING_HEADERFOOTER,
	USER_OPTION_MENU;
}

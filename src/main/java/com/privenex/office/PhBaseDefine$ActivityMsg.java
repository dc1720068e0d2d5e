package com.privenex.office;

/**
 * Messages delivered through DocumentEditor.onActivityMessage with four int parameters and
 * optional data. Constant names are what name() and valueOf() use, misspellings such as
 * ON_TOTOAL_LOAD_COMPLETE included, so renaming breaks string lookups.
 */
public enum PhBaseDefine$ActivityMsg
{
	// Internal message
	ON_INITIALIZED,
	ON_LOAD_COMPLETE,
	ON_TOTOAL_LOAD_COMPLETE,
	ON_NEW_DOCUMENT,
	ON_CLOSE_DOC,
	ON_LOAD_FAIL,
	ON_TERMINATE,
	ON_PAGE_MOVE,
	ON_PASTE,
	
	// Internal message for File Operations (Save, SaveAs, ...)
	ON_SAVE_BEFORE,
	ON_SAVE,
	ON_SAVE_BACK,
	ON_SAVEAS,
	ON_SAVE_AFTER,
	ON_SAVE_MULTIINSTANCE,
	ON_SAVEAS_RESULT_MULTIINSTANCE,
	ON_SAVE_BROADCAST,
	ON_HIDE_RULER,
	ON_SHOW_RULER_RESTORE,

	ON_INSERT_BLANK_IMAGE,
	ON_INSERT_BLANK_GALLERY,
	ON_INSERT_BLANK_MOVIE,
	ON_INSERT_BLANK_CAMERA,
	ON_INSERT_BLANK_VIDEO,
	ON_INSERT_BLANK_TABLE,
	ON_INSERT_BLANK_CHART,

	ON_SHEET_HIDE_KEYPAD,

	SHEET_CLEAR_MAIN_FUNCTION_EDIT,
	SHEET_CLEAR_CELL_INLINE_EDIT,
	REQUEST_FOCUS_MAIN_FUNCTION_EDIT,
	
	// event
	eOnNeedToRedraw,
	eOnNeedToCursorDraw,
	eOnHyperLink,
	eOnInfraPenDrawing,
	eOnTemplateDocument,
	eOnNewDocument,
	eOnHideEditPanel,
	eOnHideComponentEditPanel,
	eOnShowEditPanel,
	eOnLocaleChangedEditPanel,
	eOnSetFontStyleEditPanel,
	eOnSetFontSizeEditPanel,
	eOnSetPAlignEditPanel,
	eOnHidePPTCheckEditPanel,
	
	ON_ACTIONBAR_TITLE_RENAME,
	ON_ACTIONBAR_HIDE_CHILD,
	
	ON_RECOVERY_RESET_TIMER,
	ON_RECOVERY_PAUSE_TIMER,
	ON_RECOVERY_RESUME_TIMER,
	
	ON_SURFACE_VIEW_BACKGROUND_CHANGED,
	ON_DOORAY_EXIT,
	ON_SAVE_ENCRYPTION,
};

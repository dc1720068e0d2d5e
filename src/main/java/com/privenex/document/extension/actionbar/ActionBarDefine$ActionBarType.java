package com.privenex.document.extension.actionbar;

/**
 * Selects the kind of function popup bar. DocumentActionBar3 passes it unchanged to
 * FunctionPopupActionBar. Reordering constants changes ordinal() values and any switch over this
 * enum.
 */
public enum ActionBarDefine$ActionBarType {

	FILE_INFO,
	
	//공통	
	PASSWORD,
	COLOR_PICKER,	
	SHEET_RESIZE_TABLE, 
	INSERT_TABLE,	
	
	TTS,
	MORE_TTS,
	
	SAVE,
	SAVE_AS,
	RESIZE_IMAGE,
	ROTATE_OBJ,
	SPLIT_CELL,
	PAGE_LAYOUT,
	SHEET_SORT,
	
	//조건부 서식 액션바
	CONDITIONAL_FORMAT_ACTIONBAR, 
	
	PAGE_COLUMN,
	PAGE_USER_WATERMARK,
	PAGE_BACKGROUND,	
	ALLOCATE_PAGE,	
	
	INSERT_ONLINE_VIDEO,
	TRACE_SETTINGS,	
	
	//슬라이드 
	SLIDE_ANIMATION_EFFECT,	
	SLIDE_ANIMATION_ADD,
	SLIDE_ANIMATION_EDIT,
	SLIDE_ANIMATION_LIST,
	COMMON_BOOKMARK_SELECT_LIST,
	
	CF_TEXT_DATE_DUPLICATE,
	
	SLIDE_BOOKMARK_SELECT_LIST,	
	
	//Sheet	
	SHEET_NUMBER_LIST,
	SHEET_NUMBER_LIST_CURRENCY,
	SHEET_NUMBER_LIST_DATE,
	
	//조건부 서식 하나만 입력 받는 다이얼로그
	SHEET_CF_ONE_INPUT,
	
	EXPORT,
	
	//조건부 서식 관리 popup UI
	CF_MANAGE_RULE,
	CF_SCOPE_CHANGE,
	
	//Slide 
	SLIDE_TRANSITION,
	
	/*PDF*/
	PDF_ANNOT_LIST,
	
	//Word
	INSERT_HYPERLINK,
	
	//Chart	
	CHART_LIST,
	
	PAGE_BACKGROUND_OUTLINE_OPTION,
	HEADER_FOOTER,
	BOOKMARK,
	SLIDE_LAYOUT,
	SHEET_INSERT_FUNCTION,
	SHEET_CHART_DATA_RANGE,
}

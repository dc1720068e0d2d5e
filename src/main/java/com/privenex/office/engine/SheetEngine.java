package com.privenex.office.engine;

import android.view.View;

import com.privenex.office.sheet.functions.sheettabbar.SheetTabBarDefine;

/**
 * What the shared gesture and key handlers ask of the sheet editor: whether a row or column is
 * being resized, the selected range, the sheet tab bar and the document view.
 */
public interface SheetEngine {

	/** The selected range: how many merged cells it holds. */
	class RangeInfo {
		public int mergeCellCount;
	}

	boolean isRowResizing();

	boolean isColumnResizing();

	RangeInfo getRangeInfo();

	void onSheetTabBarCommand(SheetTabBarDefine.SheetTabBarCmd cmd);

	View getDocView();
}

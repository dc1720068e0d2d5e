/*
 * Preloads every text-selection handle bitmap when the set is initialized, one per enum key, into
 * the bitmaps map created by ThemeSet.init. Handles come in NORMAL/PRESSED pairs for start, end,
 * center and corner positions, plus a selection bar image and a NONE key.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.polarisoffice6.DrawableRes;

public class TextSelectionSet extends ThemeSet {

	@Override
	protected void init(Resources resources) {
		super.init(resources);

		TEXT_SELECTION_THEME[] textSelectionItems = TEXT_SELECTION_THEME.values();
		// The loop visits NONE as well, so loadBitmap is called for it with its id of 0 like any
		// other key.
		for(TEXT_SELECTION_THEME item : textSelectionItems)
			loadBitmap(resources, item);
	}

	public enum TEXT_SELECTION_THEME implements ThemeKey{
		END_TOP_NORMAL( DrawableRes.txtselection_end_top_n ),
		END_TOP_PRESSED( DrawableRes.txtselection_end_top_p ),
		END_BOTTOM_NORMAL( DrawableRes.txtselection_end_bottom_n ),
		END_BOTTOM_PRESSED( DrawableRes.txtselection_end_bottom_p ),
		CENTER_TOP_NORMAL( DrawableRes.txtselection_center_top_n ),
		CENTER_TOP_PRESSED( DrawableRes.txtselection_center_top_p ),
		CENTER_BOTTOM_NORMAL( DrawableRes.txtselection_center_bottom_n ),
		CENTER_BOTTOM_PRESSED( DrawableRes.txtselection_center_bottom_p ),
		CENTER_RIGHT_NORMAL( DrawableRes.txtselection_center_right_n ),
		CENTER_RIGHT_PRESSED( DrawableRes.txtselection_center_right_p ),
		CENTER_LEFT_NORMAL( DrawableRes.txtselection_center_left_n ),
		CENTER_LEFT_PRESSED( DrawableRes.txtselection_center_left_p ),
		LEFT_BOTTOM_NORMAL( DrawableRes.txtselection_left_bottom_n ),
		LEFT_BOTTOM_PRESSED( DrawableRes.txtselection_left_bottom_p ),
		LEFT_TOP_NORMAL( DrawableRes.txtselection_left_top_n ),
		LEFT_TOP_PRESSED( DrawableRes.txtselection_left_top_p ),
		RIGHT_BOTTOM_NORMAL( DrawableRes.txtselection_right_bottom_n ),
		RIGHT_BOTTOM_PRESSED( DrawableRes.txtselection_right_bottom_p ),
		RIGHT_TOP_NORMAL( DrawableRes.txtselection_right_top_n ),
		RIGHT_TOP_PRESSED( DrawableRes.txtselection_right_top_p ),
		START_BOTTOM_NORMAL( DrawableRes.txtselection_start_bottom_n ),
		START_BOTTOM_PRESSED( DrawableRes.txtselection_start_bottom_p ),
		START_TOP_NORMAL( DrawableRes.txtselection_start_top_n ),
		START_TOP_PRESSED( DrawableRes.txtselection_start_top_p ),

		SELECTION_BAR( DrawableRes.touch_txtselection_bar ),	// 선택한 영역에 들어가는 선택 바

		/**
		 * Id 0 is never a valid Android resource id, so this key has no drawable of its own.
		 */
		NONE(0);

		/**
		 * Package-visible, unlike the private id fields in the other sets; ThemeSet reads it
		 * through getDefaultId when no override id is mapped.
		 */
		int defaultResId;
		private TEXT_SELECTION_THEME(int id) {defaultResId = id;}
		@Override
		public int getDefaultId() { return defaultResId; }
	}
}

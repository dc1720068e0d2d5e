/*
 * Decodes every table and sheet touch-handle bitmap (scale, selection, autofill, sheet width and
 * height, each normal and pressed) into the base bitmaps map when the set is initialized. Each
 * constant's default id is used unless resourceIds overrides it.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.polarisoffice6.DrawableRes;

public class TouchScaleSet extends ThemeSet {

	@Override
	protected void init(Resources resources) {
		super.init(resources);

		TABLE_THEME[] items = TABLE_THEME.values();
		for(TABLE_THEME item : items)
			loadBitmap(resources, item);
	}

	public enum TABLE_THEME implements ThemeKey {
		SCALE_NORMAL		( DrawableRes.touch_scale_n ),
		SCALE_PRESS			( DrawableRes.touch_scale_p ),
		/**
		 * Shares touch_scale_n with SCALE_NORMAL, and RectangleControlSet's scale keys use the
		 * same drawable; each key in each set is still decoded into its own bitmap.
		 */
		SCALE_VERTICAL_NORMAL	( DrawableRes.touch_scale_n ),
		SCALE_VERTICAL_PRESSED	( DrawableRes.touch_scale_p ),
		SELECTION_NORMAL
								( DrawableRes.touch_selection_n ),
		SELECTION_PRESSED		( DrawableRes.touch_selection_p ),
		AUTOFILL_NORMAL
								( DrawableRes.touch_autofill_n ),
		AUTOFILL_PRESSED		( DrawableRes.touch_autofill_p ),		
		SHEET_WIDTH_NORMAL		( DrawableRes.sheet_width_n ),
		SHEET_WIDTH_PRESSED		( DrawableRes.sheet_width_p ),
		SHEET_HEIGHT_NORMAL		( DrawableRes.sheet_height_n ),
		SHEET_HEIGHT_PRESSED	( DrawableRes.sheet_height_p );

		private int defaultId;
		private TABLE_THEME(int resId) { this.defaultId = resId; }
		@Override
		public int getDefaultId() { return defaultId; }
	}
}

/*
 * Holds the sheet function-error-more icon in normal and pressed form and decodes both into the
 * base bitmaps map as soon as the set is initialized. Each key's enum id is the drawable used
 * unless resourceIds overrides it.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.polarisoffice6.DrawableRes;

public class SheetSet extends ThemeSet {

	@Override
	protected void init(Resources resources) {
		super.init(resources);

		SHEET_THEME[] items = SHEET_THEME.values();
		for(SHEET_THEME item : items)
			loadBitmap(resources, item);
	}

	public enum SHEET_THEME implements ThemeKey {
		FUNCTION_ERROR_MORE_NORMAL( DrawableRes.ico_error_more_n ),
		FUNCTION_ERROR_MORE_PRESSED( DrawableRes.ico_error_more_p );

		private int defaultId;
		private SHEET_THEME(int resId) { defaultId = resId; }
		@Override
		public int getDefaultId() { return defaultId; }
	}
}

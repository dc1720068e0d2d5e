/*
 * Routes bitmap requests to one of four theme sets by the runtime enum type of the key; each set
 * decodes and caches its bitmaps on first use. getInstance creates one shared instance lazily.
 * release drops the sets and clears that instance, so the next getInstance builds fresh, empty
 * sets.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;

public class ThemeManager {
	private static ThemeManager instance;
	private ThemeSet touchScaleSet;
	private TextSelectionSet textSelectionSet;
	private RectangleControlSet rectangleControlSet;
	private SheetSet sheetSet;

	public ThemeManager() {
		touchScaleSet = new TouchScaleSet();
		textSelectionSet = new TextSelectionSet();
		rectangleControlSet = new RectangleControlSet();
		sheetSet = new SheetSet();
	}

	public static ThemeManager getInstance() {
		if(instance == null) instance = new ThemeManager();
		return instance;
	}

	public <T extends ThemeKey> Bitmap getBitmap(Resources resources, T key) {
		if(key instanceof TouchScaleSet.TABLE_THEME) {
			return touchScaleSet.getBitmap(resources, key);
		} else if(key instanceof TextSelectionSet.TEXT_SELECTION_THEME) {
			return textSelectionSet.getBitmap(resources, key);
		} else if(key instanceof RectangleControlSet.RECTANGLE_CONTROL_THEME) {
			return rectangleControlSet.getBitmap(resources, key);
		} else if(key instanceof SheetSet.SHEET_THEME) {
			return sheetSet.getBitmap(resources, key);
		}
		// Reached for a key whose type belongs to none of the four enums, including null, because
		// instanceof is false for null.
		throw new IllegalStateException("THEME IS NULL");
	}

	public void release() {
		touchScaleSet = null;
		textSelectionSet = null;
		rectangleControlSet = null;
		sheetSet = null;
		instance = null;
	}
}

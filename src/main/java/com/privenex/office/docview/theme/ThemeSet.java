/*
 * Base for the theme sets. It keeps a per-key map of decoded bitmaps, created by init, and an
 * optional map of override resource ids. getBitmap runs init on first use, then decodes again any
 * key whose entry is missing or recycled.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.HashMap;

public abstract class ThemeSet {
	protected HashMap<Object, Integer> resourceIds = new HashMap<Object, Integer>();
	protected HashMap<Object, Bitmap> bitmaps;

	protected void init(Resources resources) {
		bitmaps = new HashMap<Object, Bitmap>();
	}

	protected <T extends ThemeKey> void loadBitmap(Resources resources, T key) {
		Integer resId = resourceIds.get(key);
		// resource id가 없으면 default resId를 사용한다.(init에서 별도의 매핑을 안만들어도 된다.)
		Bitmap bitmap = BitmapFactory.decodeResource(resources, resId == null ? key.getDefaultId() : resId);
		bitmaps.put(key, bitmap);
	}

	public <T extends ThemeKey> Bitmap getBitmap(Resources resources, T key) {
		if(bitmaps == null)
			init(resources);
		Bitmap bitmap = bitmaps.get(key);
		if(bitmap == null || bitmap.isRecycled()) {	// resource id가 잘못되거나 recycled되었을 경우 reload
			loadBitmap(resources, key);
			// Re-read after loading because loadBitmap stores into the map instead of returning
			// the bitmap; the result can still be null if decoding fails.
			bitmap = bitmaps.get(key);
		}
		return bitmap;
	}
}

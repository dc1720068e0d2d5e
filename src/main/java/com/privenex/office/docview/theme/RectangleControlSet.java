/*
 * Decodes one bitmap per rectangle-control key in a single pass when the set is initialized, which
 * ThemeSet.getBitmap triggers on its first call. Each enum constant carries the drawable id used
 * when ThemeSet.resourceIds holds no override for it, and every bitmap goes into the map the base
 * init creates.
 */
package com.privenex.office.docview.theme;

import android.content.res.Resources;

import com.privenex.polarisoffice6.DrawableRes;

public class RectangleControlSet extends ThemeSet {

	@Override
	protected void init(Resources resources) {
		// Must come first: the base init creates the bitmaps map that each loadBitmap call below
		// writes into.
		super.init(resources);

		RECTANGLE_CONTROL_THEME[] rcItems = RECTANGLE_CONTROL_THEME.values();
		// Loads every constant in declaration order. Keys that share a drawable, such as the four
		// scale directions all using touch_scale_n, still get separate decoded bitmaps.
		for(RECTANGLE_CONTROL_THEME item : rcItems)
			loadBitmap(resources, item);
	}

	/**
	 * Keys come in NORMAL/PRESSED pairs per handle, except ANIMATION_ORDER_ADD and
	 * IMG_MAGNETIC_NORMAL.
	 */
	public enum RECTANGLE_CONTROL_THEME implements ThemeKey{
		SCALE_UP_DIAGONAL_NORMAL( DrawableRes.touch_scale_n ),
		SCALE_UP_DIAGONAL_PRESSED( DrawableRes.touch_scale_p ),
		SCALE_DOWN_DIAGONAL_NORMAL( DrawableRes.touch_scale_n ),
		SCALE_DOWN_DIAGONAL_PRESSED( DrawableRes.touch_scale_p ),
		SCALE_VERTICAL_NORMAL( DrawableRes.touch_scale_n ),
		SCALE_VERTICAL_PRESSED( DrawableRes.touch_scale_p ),
		SCALE_HORIZONTAL_NORMAL( DrawableRes.touch_scale_n ),
		SCALE_HORIZONTAL_PRESSED( DrawableRes.touch_scale_p ),
		ROTATION_NORMAL( DrawableRes.touch_rotation_n ),
		ROTATION_PRESSED( DrawableRes.touch_rotation_p ),
		TRANSFORM_NORMAL( DrawableRes.touch_transform_n ),
		TRANSFORM_PRESSED( DrawableRes.touch_transform_p ),
		ANIMATION_ORDER_NORMAL( DrawableRes.ico_ani_sequence ),
		ANIMATION_ORDER_ADD( DrawableRes.ico_ani_sequence_last ),

		// Shape 작성 시 이동 편의를 위한 가이드 라인
		GUIDE_MAGNETIC_NORMAL( DrawableRes.guide_magnetic ),
		GUIDE_MAGNETIC_PRESSED( DrawableRes.guide_magnetic_pressed ),

		// Image Crop 시 Magnetic Image
		CROP_LEFT_TOP_NORMAL( DrawableRes.touch_crop_left_top_n ),
		CROP_LEFT_TOP_PRESSED( DrawableRes.touch_crop_left_top_p ),
		CROP_RIGHT_TOP_NORMAL( DrawableRes.touch_crop_right_top_n ),
		CROP_RIGHT_TOP_PRESSED( DrawableRes.touch_crop_right_top_p ),
		CROP_RIGHT_BOTTOM_NORMAL( DrawableRes.touch_crop_right_bottom_n ),
		CROP_RIGHT_BOTTOM_PRESSED( DrawableRes.touch_crop_right_bottom_p ),
		CROP_LEFT_BOTTOM_NORMAL( DrawableRes.touch_crop_left_bottom_n ),
		CROP_LEFT_BOTTOM_PRESSED( DrawableRes.touch_crop_left_bottom_p ),
		CROP_MIDDLE_TOP_NORMAL( DrawableRes.touch_crop_middle_top_n ),
		CROP_MIDDLE_TOP_PRESSED( DrawableRes.touch_crop_middle_top_p ),
		CROP_RIGHT_MIDDLE_NORMAL( DrawableRes.touch_crop_right_middle_n ),
		CROP_RIGHT_MIDDLE_PRESSED( DrawableRes.touch_crop_right_middle_p ),
		CROP_MIDDLE_BOTTOM_NORMAL( DrawableRes.touch_crop_middle_bottom_n ),
		CROP_MIDDLE_BOTTOM_PRESSED( DrawableRes.touch_crop_middle_bottom_p ),
		CROP_LEFT_MIDDLE_NORMAL( DrawableRes.touch_crop_left_middle_n ),
		CROP_LEFT_MIDDLE_PRESSED( DrawableRes.touch_crop_left_middle_p ),

		IMG_MAGNETIC_NORMAL( DrawableRes.img_magnetic );

		/**
		 * Fallback drawable id; ThemeSet.loadBitmap uses it only when resourceIds has no entry for
		 * this key.
		 */
		private int defaultId;
		private RECTANGLE_CONTROL_THEME(int resId) { this.defaultId = resId; }
		@Override
		public int getDefaultId() { return defaultId; }
	}
}

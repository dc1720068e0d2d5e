/*
 * Watermark source; UserWaterMarkImageView keeps its background when createDrawable returns null.
 */
package com.privenex.sdk;

import android.graphics.drawable.Drawable;

/**
 * Interfaces for implementing watermarks.
 * 
 *
 */

public interface IUserWaterMark {
	public enum SCREEN_MODE {
		LAND, PORT
	}
	public Drawable createDrawable(int nwidth, int nheight);
}

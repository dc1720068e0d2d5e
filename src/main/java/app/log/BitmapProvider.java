/*
 * Read access to shared color bitmaps; BitmapActivity and BitmapFragment return null before setup
 * and after teardown.
 */
package app.log;

import android.graphics.Bitmap;

public interface BitmapProvider {
	public Bitmap getBitmapLineNoneLand();
	public Bitmap getBitmapLineNone();
	public Bitmap getBitmapOutlineOption();
	public Bitmap getBitmapOutline();
	public Bitmap getBitmapPressedOption();
	public Bitmap getBitmapPressedPanel();
	public Bitmap getBitmapNone();
}

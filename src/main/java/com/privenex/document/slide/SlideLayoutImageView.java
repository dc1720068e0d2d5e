/*
 * Image view that can paint a held bitmap, stretched into a bounds rectangle, beneath its regular
 * image content.
 */
package com.privenex.document.slide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ImageView;

public class SlideLayoutImageView extends ImageView {

	private Bitmap bitmap = null;
	private Rect bounds = null;

	public SlideLayoutImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SlideLayoutImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlideLayoutImageView(Context context) {
		super(context);
	}

	/************************************************************************************************
	 * onDraw
	 ************************************************************************************************/

	@Override
	protected void onDraw(Canvas canvas) {

		// The whole bitmap is the source because the source rect is null, and it is drawn before
		// super.onDraw so the view's own drawable appears on top.
		if (bitmap != null)
			canvas.drawBitmap(bitmap, null, bounds, null);

		super.onDraw(canvas);
	}

	/************************************************************************************************
	 * util
	 ************************************************************************************************/
	
	public void setEnable(boolean enable) {
		// Same effect as calling setEnabled directly.
		setEnabled(enable);
	}

}

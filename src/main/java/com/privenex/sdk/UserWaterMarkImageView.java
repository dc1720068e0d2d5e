/*
 * LinearLayout that, on each size change, asks the configured watermark for a drawable sized to
 * the layout and sets it as its background.
 */
package com.privenex.sdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Layout that shows the user watermark as its background.
 * 
 *
 */
public class UserWaterMarkImageView extends LinearLayout {

	public UserWaterMarkImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public UserWaterMarkImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public UserWaterMarkImageView(Context context) {
		super(context);
	}
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Zero sizes are skipped, and a null watermark or null drawable leaves the current
		// background in place.
		if (w>0 && h>0) // normal size size
	    if ( SdkSession.getInstance().getConfig().waterMark != null) {
			Drawable drawable = SdkSession.getInstance().getConfig().waterMark.createDrawable(w, h);
			if ( drawable != null ) {
				setBackground( drawable );
			}
	    }
	}
}

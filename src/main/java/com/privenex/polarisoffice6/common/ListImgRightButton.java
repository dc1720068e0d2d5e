package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * Image button at the right end of a list row (the function lists' open/close detail button).
 */
public class ListImgRightButton extends ImageButton {

	public ListImgRightButton(Context context) {
		super(context);
	}

	public ListImgRightButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}

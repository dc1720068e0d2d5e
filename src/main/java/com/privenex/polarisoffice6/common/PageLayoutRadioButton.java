package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * One choice on the page layout screen (margin, size, orientation, columns). The screen checks and
 * unchecks the choices of a group itself, so they need not share a RadioGroup.
 */
public class PageLayoutRadioButton extends RadioButton {

	public PageLayoutRadioButton(Context context) {
		super(context);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PageLayoutRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}

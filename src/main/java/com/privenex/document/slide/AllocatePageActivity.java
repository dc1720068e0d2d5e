/*
 * Shows the slideshow page layout and hands its embedded fragment the style type passed in the
 * launching intent.
 */
package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.BitmapActivity;

public class AllocatePageActivity extends BitmapActivity
{
	@Override
	protected void onCreate( Bundle savedInstanceState )
	{
		super.onCreate(savedInstanceState);
		
		this.setContentView(LayoutRes.slideshow_page);
		
		AllocatePageFragment fragment = (AllocatePageFragment)getFragmentManager().findFragmentById(IdRes.allocate_page_fragment);
		// Without a style_type extra, the integer value of the slide style is used.
		int indValue = getIntent().getIntExtra("style_type",GUIStyleInfo.StyleType.eSlide.getInt());
		fragment.setStyleType(GUIStyleInfo.getStyleTypeFromInt(indValue));
	}

}

/*
 * Shows the split-cell screen and hands the fragment in its layout the style type from the
 * intent's "style_type" extra, defaulting to the common style.
 */
package com.privenex.polarisoffice6.common;

import android.os.Bundle;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.BitmapActivity;

public class SplitCellActivity extends BitmapActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.split_cell);
		GUIStyleInfo.StyleType style = GUIStyleInfo.getStyleTypeFromInt(getIntent().getIntExtra("style_type", GUIStyleInfo.StyleType.eCOMMON.getInt()));
		// Looked up after setContentView, because the layout creates the fragment.
		SplitCellFragment fragment = (SplitCellFragment) getFragmentManager().findFragmentById(IdRes.split_cell_fragment);
		fragment.setStyleType(style);
	}
}

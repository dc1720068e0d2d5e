/*
 * Shows the hyperlink_select_bookmark layout as an activity and adds no behaviour beyond the base
 * class's creation steps.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import app.log.BitmapActivity;

import com.privenex.polarisoffice6.LayoutRes;

public class SlideBookmarkSelectListActiity extends BitmapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.hyperlink_select_bookmark);
	}

}

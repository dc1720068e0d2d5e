/*
 * Activity that only sets the common bookmark selection layout as its content and adds no logic of
 * its own.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.os.Bundle;

import com.privenex.polarisoffice6.LayoutRes;

import app.log.BitmapActivity;

public class CommonBookmarkSelectListActivity extends BitmapActivity {
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
		setContentView(LayoutRes.hyperlink_select_bookmark_common);
    }
    
}

/*
 * Shows the save-as edit screen by inflating the fm_saveas_edit layout when the activity is
 * created.
 */
package com.privenex.document.function.save;

import android.os.Bundle;

import app.log.BitmapActivity;
import com.privenex.polarisoffice6.LayoutRes;

public class SaveAsEditActivity extends BitmapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView( LayoutRes.fm_saveas_edit );
	}
	
}

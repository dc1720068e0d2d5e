package com.privenex.document.slide;

import android.os.Bundle;

import com.privenex.polarisoffice6.R;

import app.log.BitmapActivity;

/**
 * Tablet host of the online video insert screen. The slide editor starts it for a result with
 * request code 65; the fragment returns the address through setResult.
 */
public class InsertOnlineVideoActivity extends BitmapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.insert_onlinevideo);

		if (getFragmentManager().findFragmentById(R.id.insert_onlinevideo_fragment) == null) {
			InsertOnlineVideoFragment fragment = new InsertOnlineVideoFragment();
			fragment.setRequestCode(getIntent().getIntExtra("request_code", 65));
			getFragmentManager().beginTransaction().add(R.id.insert_onlinevideo_fragment, fragment).commit();
		}
	}
}

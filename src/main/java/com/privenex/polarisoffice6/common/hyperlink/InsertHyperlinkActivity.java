/*
 * Hosts the insert-hyperlink layout and forwards each activity result unchanged to the
 * InsertHyperlinkFragment found in that layout.
 */
package com.privenex.polarisoffice6.common.hyperlink;

import android.content.Intent;
import android.os.Bundle;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.BitmapActivity;

public class InsertHyperlinkActivity extends BitmapActivity {
	private InsertHyperlinkFragment fragment = null;
	
	/**
	 * Looks the fragment up by id on first use and caches it; the layout set in onCreate must
	 * already contain it.
	 */
	public InsertHyperlinkFragment getFragment() {
		if(fragment == null) {
			fragment = (InsertHyperlinkFragment)getFragmentManager().findFragmentById(IdRes.insert_hyperlink_fragment);
		}
		return fragment;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		getFragment().onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(LayoutRes.insert_hyperlink);
	}
	
}

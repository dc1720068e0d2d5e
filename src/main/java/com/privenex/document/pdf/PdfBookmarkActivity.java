/*
 * Hosts the bookmark fragment from the pdf_tableofcontent_listview layout and keeps a reference to
 * it. The back key first leaves the fragment's edit mode, and closes the activity only when edit
 * mode is off.
 */
package com.privenex.document.pdf;

import android.app.FragmentManager;
import android.os.Bundle;

import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

import app.log.BitmapActivity;

public class PdfBookmarkActivity extends BitmapActivity {
	private PdfBookmarkFragment bookmarkFragment;

	@Override
	public void onBackPressed() {
		if ( bookmarkFragment != null && bookmarkFragment.isEditMode() ) {
			bookmarkFragment.toggleEditMode();
		} else
			super.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.pdf_tableofcontent_listview);

		FragmentManager fragmentManager = getFragmentManager();
		bookmarkFragment = (PdfBookmarkFragment) fragmentManager.findFragmentById(IdRes.pdf_bookmark_fragment);
	}
}

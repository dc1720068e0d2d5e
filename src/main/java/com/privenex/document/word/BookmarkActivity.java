/*
 * Shows the bookmark screen by setting the bookclip layout as the whole activity content.
 */
package com.privenex.document.word;

import android.os.Bundle;

import app.log.BitmapActivity;

import com.privenex.polarisoffice6.R;

/**
 * Bookmark 화면
 *
 */
public class BookmarkActivity extends BitmapActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bookclip);

	}

}

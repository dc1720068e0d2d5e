/*
 * Sends refresh and back presses to whatever fragment the subclass returns, doing nothing for
 * either when it is null, and removes the window title.
 */
package com.privenex.document.word;

import android.os.Bundle;
import android.view.Window;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.porting.TrackedActivity;

public abstract class BaseDocumentActivity extends TrackedActivity
{
	public abstract DocumentFragment getDocumentFragment();

	public void refresh()
	{
		DocumentFragment df = getDocumentFragment();
		if (df != null)
			df.release();
	}
	
	@Override
	public void onBackPressed()
	{
		DocumentFragment df = getDocumentFragment();
		if (df != null)
			df.handleBack();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Window features must be requested before content is set, so this call comes ahead of
		// super.onCreate.
		getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
	}
}

/*
 * Activity that shows the HWP main layout and hands out its editor fragment, which it finds by id
 * on first request and then caches.
 */
package com.privenex.document.hwp;

import android.os.Bundle;

import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class HwpActivity extends BaseDocumentActivity
{
	BaseEditorFragment contentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.main_hwp_activity);
	}

	@Override
	public BaseEditorFragment getDocumentFragment()
	{
		// A null lookup is not cached, so the next call tries again.
		if(contentFragment == null)
			contentFragment = (BaseEditorFragment) getFragmentManager().findFragmentById(IdRes.fragment);

		return contentFragment;
	}
}

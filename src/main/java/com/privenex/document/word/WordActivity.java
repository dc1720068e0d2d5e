package com.privenex.document.word;

import android.os.Bundle;

import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.LayoutRes;

public class WordActivity extends BaseDocumentActivity
{
	BaseEditorFragment documentFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(LayoutRes.main_word_activity);
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().add(IdRes.fragment, new SecWordEditFragment()).commitNow();
		}
	}
	
	/**
	 * The fragment added to the layout's frame is looked up on the first call and cached. The result is
	 * null if no fragment with that id exists yet.
	 */
	@Override
	public BaseEditorFragment getDocumentFragment()
	{
		if (documentFragment == null)
		{
			android.app.FragmentManager fm = getFragmentManager();
			documentFragment = (BaseEditorFragment) fm.findFragmentById(IdRes.fragment);
		}
		
		return documentFragment;
	}
}

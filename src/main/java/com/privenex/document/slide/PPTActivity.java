package com.privenex.document.slide;

import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.privenex.document.word.BaseDocumentActivity;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.polarisoffice6.IdRes;

/**
 * Host of the slide editor, as OfficeLauncher starts it for ppt, pptx, pot and potx: one frame
 * holding SecSlideEditFragment, which reads the document from this activity's intent.
 */
public class PPTActivity extends BaseDocumentActivity
{
	BaseEditorFragment documentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		FrameLayout frame = new FrameLayout(this);
		frame.setId(IdRes.fragment);
		setContentView(frame);
		if (savedInstanceState == null)
		{
			getFragmentManager().beginTransaction().add(IdRes.fragment, new SecSlideEditFragment()).commitNow();
		}
	}

	/**
	 * The fragment in the frame is looked up on the first call and cached.
	 */
	@Override
	public BaseEditorFragment getDocumentFragment()
	{
		if (documentFragment == null)
		{
			FragmentManager fm = getFragmentManager();
			documentFragment = (BaseEditorFragment) fm.findFragmentById(IdRes.fragment);
		}
		return documentFragment;
	}
}

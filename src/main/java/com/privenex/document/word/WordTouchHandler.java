/*
 * Narrows the word touch controller: screen changes happen only when the fragment allows them, and
 * every touch down first refreshes the current page and, on phone layouts, hides the edit panel
 * before the inherited handling runs. The remaining overrides only delegate.
 */
package com.privenex.document.word;

import android.view.MotionEvent;

import app.util.DisplayUtil;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.view.DocSurfaceView;

public class WordTouchHandler extends WordTouchController 
{
	public WordTouchHandler(DocumentFragment container, DocSurfaceView view)
	{
		super(container, view);
	}

	@Override
	public void onViewportChanged(int eventId, int left, int top, int width)
	{
		super.onViewportChanged(eventId, left, top, width);
	}

	@Override
	protected void changeScreen(int eventId, int childCount, int position)
	{
		// Requires a BaseViewerFragment; when canChangeScreen is false the event is dropped.
		if (((BaseViewerFragment)documentFragment).canChangeScreen())
			super.changeScreen(eventId, childCount, position);
	}

	@Override
	protected void updateKeyboard(boolean isForce)
	{
		super.updateKeyboard(isForce);
	}

	@Override
	public void onLongPress(MotionEvent e)
	{
		super.onLongPress(e);
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		((BaseViewerFragment)documentFragment).updateCurrentPage();

		// On other layouts the edit panel is left as it is.
		if( DisplayUtil.isPhoneLayout(documentFragment.getActivity())) 
			documentFragment.onActivityMessage(ActivityMsg.eOnHideEditPanel, 0, 0, 0, 0, new Object[] { 0 });
		
		return super.onTouchDown(e);
	}
	
}

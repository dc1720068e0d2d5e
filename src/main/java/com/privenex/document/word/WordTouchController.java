/*
 * Extends the word view's touch handling for editing: it enables the engine bridge after base
 * construction, installs a key handler on the viewer fragment, and adds a text box drag step to
 * touch-up.
 */
package com.privenex.document.word;

import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.gesture.EngineBridge;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class WordTouchController extends WordMinimumValueView 
{
	public WordTouchController(DocumentFragment container, DocSurfaceView view)
	{
		super(container, view);		
		// EngineBridge is enabled once the base constructor has finished.
		EngineBridge.setEnabled(true);
	}

	@Override
	protected void initKeyProc(DocumentFragment docFragment, SurfaceView docView)
	{
		// Requires the container to be a BaseViewerFragment; it fills two argument positions.
		keyProc = new DocKeyHandler(this, (BaseViewerFragment)docFragment, docView, (BaseViewerFragment)docFragment);
	}

	@Override
	public boolean onTouchUp(MotionEvent e)
	{	
		boolean nResult = super.onTouchUp(e);
		
		// Other action modes keep the base result. In text box drag insertion the editor gets
		// event 55, the keyboard is forced up only when the caret flag is 1, and true is returned
		// either way.
		if (documentFragment.getActionMode() != PhActionMode.INSERT_DRAG_TEXTBOX)
			return nResult;

		((BaseEditorFragment)documentFragment).onEditorEvent(55, 0, 0, 0, 0, null);
		nResult = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 1 ? true : false;
		if (nResult)
			updateKeyboard(true);
		
		return true;
	}
}

/*
 * Gesture handler for document views that turns on the engine bridge when built, finishes a
 * drag-to-insert text box when the touch is released, and installs a document key handler. On
 * touch up it first runs the inherited handling. Then, if the fragment is in the
 * insert-drag-textbox mode, it sends an editor event to the fragment, shows the keyboard only when
 * the engine reports a caret, and reports the touch as consumed.
 */
package com.privenex.document.hwp;

import com.privenex.office.docview.gesture.EngineBridge;
import android.view.MotionEvent;
import android.view.SurfaceView;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.baseframe.BaseEditorFragment;
import com.privenex.office.baseframe.BaseViewerFragment;
import com.privenex.office.docview.keyinput.DocKeyHandler;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;

public class HwpDocumentView extends HwpDocumentBase {
	public HwpDocumentView(DocumentFragment documentFragment, DocSurfaceView surfaceView) {
		super(documentFragment, surfaceView);
		EngineBridge.setEnabled(true);
	}
	
	@Override
	public boolean onTouchUp(MotionEvent event) {
		boolean bRet = super.onTouchUp(event);
		
		// Outside this action mode the inherited result is returned unchanged.
		if( documentFragment.getActionMode() == PhActionMode.INSERT_DRAG_TEXTBOX )
		{
			((BaseEditorFragment)documentFragment).onEditorEvent(55, 0, 0, 0, 0, null);
			boolean isShow = EvInterface.getInterface().IGetCaretInfo_Editor().bCaret==1;
			if( isShow )
				updateKeyboard(true);
			
			bRet = true;
		}

		return bRet;
	}
	
	@Override
	protected void initKeyProc(DocumentFragment documentFragment, SurfaceView surfaceView) {
		// The casts require the fragment to be a BaseViewerFragment, or they throw
		// ClassCastException.
		keyProc = new DocKeyHandler(this, (BaseViewerFragment)documentFragment, surfaceView, (BaseViewerFragment)documentFragment);
	}
}

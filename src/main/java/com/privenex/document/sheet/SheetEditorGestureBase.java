/*
 * Adds sheet steps to the inherited edit gesture handling. On touch up it records in objectTouched
 * whether the point hit the controller's rect, for subclasses to read later. On touch down it
 * clears any pending sheet edit before the inherited handling runs.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.sheet.activities.SheetEditorFragment;
import com.privenex.office.baseframe.editgesture.EditGestureProc;
import com.privenex.office.docview.view.DocSurfaceView;

public class SheetEditorGestureBase extends EditGestureProc
{
	protected SheetEditorFragment sheetFragment;
	protected boolean objectTouched = false;
	
	public SheetEditorGestureBase(DocumentFragment baseFrame, DocSurfaceView surfaceView)
	{
		super(baseFrame, surfaceView);
		// The cast throws a ClassCastException if the fragment is not a SheetEditorFragment.
		sheetFragment = (SheetEditorFragment)baseFrame;
	}
	
	@Override
	public boolean onTouchUp(MotionEvent e)
	{
		if(docController.hitRect((int)e.getX(), (int)e.getY()) == true)
			objectTouched = true;
		else
			objectTouched = false;
		
		return super.onTouchUp(e);
	}
	
	/** Pinch zoom and scale gestures run only while this is enabled. */
	protected void setGestureEnabled(boolean enable)
	{
		gestureEnabled = enable;
	}
	
	@Override
	public boolean onTouchDown(MotionEvent e)
	{
		// Clear a pending sheet edit before the touch is handled
		if(sheetFragment.hasPendingSheetEdit() == true)
			sheetFragment.setPendingSheetEdit(false);
		
		return super.onTouchDown(e);
	}
}

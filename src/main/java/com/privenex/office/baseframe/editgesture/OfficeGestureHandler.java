/*
 * Turns touch, pinch and tap callbacks on the document surface into engine input. Most of them end
 * in sendHidAction, which passes an action id, a point, a control value, the event time and the
 * pen pressure to IHIDAction. The inherited gestureEvent field carries each gesture through its
 * steps. DOWN becomes DRAG on the first move or pinch, and CHANGE_SCALE lasts from onScaleBegin to
 * onScaleEnd. LATE_DRAG follows a pinch, DOUBLE_TAP and LONG_PRESS come from their own callbacks,
 * and a normal release resets the field to NONE. In POINTER_DRAW mode, down, move and up events go
 * to the pointer view instead, and the controller value returned by getMode chooses the toolbar
 * and drawing behaviour.
 */
package com.privenex.office.baseframe.editgesture;

import com.privenex.office.docview.gesture.EngineBridge;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.engine.api.memo.MemoAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.gesture.CommonGesture.GestureEvent;
import com.privenex.office.docview.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.log.AppLog;
import app.util.DisplayUtil;

import java.util.GregorianCalendar;

public class OfficeGestureHandler extends GestureProcessor {
    private final static String TAG = "a";
	
	public OfficeGestureHandler(DocumentFragment docFragment, DocSurfaceView view) {
		super(view);
		EngineBridge.setEnabled(true);
	}
	
	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		AppLog.logMessage(TAG, "onSingleTouchDrag mTouchState =" + gestureEvent);
		// In pointer mode the move goes only to the pointer view, and no engine action is sent.
		if(view.getActionMode() == PhActionMode.POINTER_DRAW)	{
			forwardPointerEvent(e2);
			return true;
		}
	
		// A press that starts moving is promoted to DRAG, so the move branch below runs in this
		// same call.
		if(GestureEvent.DOWN == gestureEvent)
		{
			gestureEvent = GestureEvent.DRAG;
		}
		
		
		int x = (int)e2.getX();
		int y = (int)e2.getY();
		// The first move after a pinch sends action 0 with control 27 at the current point, then
		// resumes plain dragging from there.
		if(gestureEvent == GestureEvent.LATE_DRAG) {
			gestureEvent = GestureEvent.DRAG;
			sendHidAction(0, x, y, 27, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
		}
		else if(gestureEvent == GestureEvent.DRAG || gestureEvent == GestureEvent.DOUBLE_TAP) {
			// This runs once per gesture. Speed on each axis is the distance over wall-clock
			// milliseconds since lastEventTime, and moves of 5 px or less are ignored. The sign is
			// dropped, so distanceY 30 over 20 ms gives 1.5, above 0.6, and offsetDrag is set; 12
			// px over 40 ms gives 0.3, and it is cleared.
			if(flingCheckPending) {
				GregorianCalendar calendar = new GregorianCalendar();
				double deltaTime = calendar.getTimeInMillis() - lastEventTime;
				double scrollX = 0.0;
				double scrollY = 0.0;
				if(Math.abs(distanceX) > 5.0f) {
					if(distanceX < 0) {
						scrollX = -distanceX / (double)deltaTime;
					}
					else {
						scrollX = distanceX / (double)deltaTime;
					}
				}
				
				if(Math.abs(distanceY) > 5.0f) {
					if(distanceY < 0) {
						scrollY = -distanceY / (double)deltaTime;
					}
					else {
						scrollY = distanceY / (double)deltaTime;
					}
				}
				
				// a fast first drag re-presses at a position shifted by 3000 and keeps dragging there
				if(scrollX > 0.6 || scrollY > 0.6) {
					offsetDrag = true;
					
					sendHidAction(2, downPoint.x, downPoint.y, 0, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
					sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000, 0, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
				}
				else {
					offsetDrag = false;
				}
				flingCheckPending = false;
			}

			// While offsetDrag holds, moves are sent at the same 3000 shift as the replacement
			// press, except for document type 2, which always gets the real point.
			if (offsetDrag && view.getDocInfo().getDocType() != 2 ) {
				sendHidAction(1, x - 3000, y - 3000, 0, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
			} else {
				sendHidAction(1, x, y, 0, (int) e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
			}
		}
		return true;
	}
	
	@Override
	public boolean onTouchDown(MotionEvent event) {
		if(view.getActionMode() == PhActionMode.POINTER_DRAW)	{
			forwardPointerEvent(event);
			return true;
		}
		
		// A press during a double tap is consumed here without the base handling, so gestureEvent
		// stays DOUBLE_TAP for the moves and release that follow.
		if(gestureEvent != GestureEvent.DOUBLE_TAP ) {
			return super.onTouchDown(event);
		} 
		
		return true;		
	}
	

	@Override
	public boolean onTapUp(MotionEvent event) {
		// For document type 6, and only when an engine interface exists, the memo's active id is
		// reset and editor event 54 is raised before the toolbar check.
		if(view.getDocInfo().getDocType() == 6 && EvInterface.getInterface() != null) {
			MemoAPI.getInstance().resetActiveId();
			view.getGestureCallback().onEditorEvent(54, 0, 0, 0 , 0, 0);
		}
		
		if( docController.getOffsetX() == 3 )
			toolbarPopup.show();
		
		return true;
	}
	
	@Override
	public int getMode() 
	{
		// Returns the controller's getOffsetX value, the same value the other methods here compare
		// with 2, 3, 5 and 8; it is 0 when there is no controller.
		if( docController != null )
			return docController.getOffsetX();
		
		return 0;
	}
	
	
	
	protected void forwardPointerEvent(MotionEvent event) {
		pointerView.handleTouch(event);
	}
	


	
	@Override
	public int getCurrentPage() {
		return docController.getObjectSubType();
	}
	

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		// In mode 8 a double tap only raises editor event 14; no engine action is sent and
		// gestureEvent stays as it was.
		if( docController.getOffsetX() == 8 ) {
			view.getGestureCallback().onEditorEvent(14, 0, 0, 0, 0, null);
			return true;
		}
        //Disable double tap on find mode
        if(view.getActionMode() == PhActionMode.FIND) return true;
        if( docController.getOffsetX() == 3 )
            toolbarPopup.show();
		// Sends action 3 at the tap point and marks DOUBLE_TAP, so later presses skip the base
		// handling and the release sends action 2 without an offset.
		sendHidAction(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		gestureEvent = GestureEvent.DOUBLE_TAP;
		return false;
	}




	@Override
	public void onTouchCancel(MotionEvent event) {
		
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// In pen drawing, erasing and pointer modes a fling is consumed so the base class never
		// handles it.
		switch(view.getActionMode()) {
		case PEN_DRAW:
		case PEN_EREASE:
		case POINTER_DRAW:
			return true;
		default:
			break;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	@Override
	public void onLongPress(MotionEvent event) {
		// After action 2 at the press point, this runs the double-tap path; outside mode 8 and
		// FIND mode, that path sends action 3 and replaces LONG_PRESS with DOUBLE_TAP.
		gestureEvent = GestureEvent.LONG_PRESS;
		sendHidAction(2, (int)event.getX(), (int)event.getY(), 0, (int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
        onDoubleTap(event);
	}




	// Zoom 처리
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
        if(gestureEvent == GestureEvent.CHANGE_SCALE) {
			float currentSpan = detector.getCurrentSpan();
			if(currentSpan > 15.0F) {
				final PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
				// Zoom scales with the span ratio since the pinch began: base zoom 100, base span
				// 200 and current span 300 give 150, which is then clamped to the configured
				// range. The engine is called only when the result differs from the current ratio,
				// and spans of 15 px or less are skipped but still consumed.
				int nScale = (int)(baseZoomRatio * ((float)currentSpan / (float)baseSpan));
				nScale = clampZoom(nScale, configInfo.nMinZoom, configInfo.nMaxZoom);
				if(configInfo.nZoomRatio != nScale) {
					EvInterface.getInterface().ISetZoom(0, nScale, 0, 0, 0, 0, 1, 0, 1, (int)focusPoint.x, (int)focusPoint.y);
				}
				AppLog.logMessage(TAG, "onScale nScale = "+nScale);
			}
			return true;
        }
		
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// A pinch can start only from a fresh press or a drag; every other state returns false and
		// no zoom begins.
		if(gestureEvent == GestureEvent.DOWN) {
			gestureEvent = GestureEvent.DRAG;
		}
		
		if(gestureEvent == GestureEvent.DRAG) {
			// Records the focus, span and zoom that onScale divides against for the rest of the
			// pinch.
			focusPoint.set(detector.getFocusX(), detector.getFocusY());
			baseSpan = detector.getCurrentSpan();
			baseZoomRatio = configInfo.nZoomRatio;

			gestureEvent = GestureEvent.CHANGE_SCALE;
			
			return true;
		}
		return false;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		if(gestureEvent == GestureEvent.CHANGE_SCALE) {
			// Resets the base values, sends a final zoom call with the settled ratio and leaves
			// LATE_DRAG, so the next move restarts the drag at its own point.
			baseSpan = 1.0f;
			baseZoomRatio = configInfo.nZoomRatio;
			gestureEvent = GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
			gestureEvent = GestureEvent.LATE_DRAG;
		}
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if(view.getActionMode() == PhActionMode.FIND && docController.getOffsetX() == 3) {
			toolbarPopup.show();
			return true;
		}
		
		EvInterface evInterface = EvInterface.getInterface();
		EV.HYPER_LINK_EDITOR hyperlinkInfo = evInterface.IGetHyperLinkInfo(false, (int)e.getX(), (int)e.getY());
		boolean bUseHyperLink = false;
		
		// A link counts only when info is returned, is marked in use and has non-empty link text.
		// In that case editor event 65 gets the link text; otherwise event 7 gets the tap point.
		if(hyperlinkInfo != null && hyperlinkInfo.bUse && hyperlinkInfo.szHyperLink != null && hyperlinkInfo.szHyperLink.length() > 0)
		{
			bUseHyperLink = true;
		}
		
		if(bUseHyperLink)
		{
			AppLog.logMessage(TAG, "hyperlinkInfo.szHyperText = " + hyperlinkInfo.szHyperText);
			view.getGestureCallback().onEditorEvent(65, 0, 0, 0, 0, hyperlinkInfo.szHyperLink);
		}
		else
		{
			view.getGestureCallback().onEditorEvent(7, (int)e.getX(), (int)e.getY(), 0, 0, null);
		}
		return true;
	}

	@Override
	public boolean onTouchUp(MotionEvent event) {
		if(view.getActionMode() == PhActionMode.POINTER_DRAW)	{
			forwardPointerEvent(event);
			return true;
		}
		
		int x = (int)event.getX();
		int y = (int)event.getY();
		// When the controller's drag state height is 1, the engine gets no action here and the
		// toolbar popup is only made visible.
		if(docController.getDragState().height != 1)	{
			if(GestureEvent.DOWN == gestureEvent) {
				// A single-finger press with no move callback that is released more than 10 px
				// away on either axis becomes a flick by press minus release. For example, down
				// (100,100) and up (60,95) give IFlick(40,5), and the method returns before the
				// toolbar steps.
				if (event.getPointerCount() == 1 && (Math.abs(downPoint.x - x) > 10 || Math.abs(downPoint.y - y) > 10)) {
					EvInterface.getInterface().IFlick(downPoint.x - x, downPoint.y - y);
					gestureEvent = GestureEvent.NONE;
					return true;
				}
				else
				{
					gestureEvent = GestureEvent.DRAG;
				}
			}
			
			if(GestureEvent.DRAG == gestureEvent) {
				
				// An offset drag is released at the shifted point, matching the moves sent while
				// offsetDrag held.
				if(offsetDrag)	{
					sendHidAction(2, x - 3000, y - 3000, 0, (int)event.getEventTime(),
                            DisplayUtil.getPenPressure(event, -1));
				}
				else	{
					sendHidAction(2, x, y, 0, (int)event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
				}
			
				// After a plain drag in NORMAL mode, the toolbar is made visible only when the
				// release point hits the controller's object.
				if( view.getActionMode() == PhActionMode.NORMAL && docController.isTouchHit(x, y) && view.getActionMode() != PhActionMode.CROP)
					toolbarPopup.setVisible(true);
			}
			else if( GestureEvent.DOUBLE_TAP == gestureEvent )	{
				offsetDrag = false;
				sendHidAction(2, x, y, 0, (int)event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
			}
		}
		else
			toolbarPopup.setVisible(true);
		
		// In NORMAL mode with the popup enabled, every release that reaches here shows it, except
		// in mode 2 while the gesture is still marked LONG_PRESS.
		if( view.getActionMode() == PhActionMode.NORMAL && toolbarPopup.isEnabled() ) {
			boolean bHide = false;
			// no popup menu after a long press in mode 2
			if(docController.getOffsetX() == 2 && gestureEvent == GestureEvent.LONG_PRESS)
				bHide = true;
			if( !bHide ) {
				toolbarPopup.show();
		        toolbarPopup.setVisible( true );
			}
		}
		
		// Clears the per-gesture state so the next press starts from NONE with no offset.
		offsetDrag = false;
		gestureEvent = GestureEvent.NONE;
		return true;
	}
	
	@Override
	public void drawOverlay(Canvas canvas, DocSurfaceView view) {
		switch(this.view.getActionMode()) {
		case PEN_DRAW:
		case PEN_EREASE:
		case POINTER_DRAW:
			break;
		case TTS:
		case FIND:
		case NORMAL:
			// Controller objects are drawn only in TTS, FIND and NORMAL modes, and only for mode 3
			// or 5; the base overlay is drawn afterwards in every mode.
			boolean bDrawEditObject = docController != null && docController.getOffsetX() == 3;
			boolean bDrawTextBox = docController != null && docController.getOffsetX() == 5;
			if(docController != null && (bDrawEditObject || bDrawTextBox) )
				docController.drawObjects(canvas, view);
			break;
		default:
			break;
		}
		
		super.drawOverlay(canvas, view);
    }


    @Override
    public void sendHidAction(int actionId, int x, int y, int control, int time, int pressure) {
        // Each sendHidAction call above reaches the engine here with its arguments unchanged.
        EvInterface.getInterface().IHIDAction(actionId, x, y, control, time, pressure);
    }
}

/*
 * Turns touch, pinch, fling and key input on the PDF editor's document view into EvInterface
 * engine calls, mostly through sendHidAction, which adds Ctrl/Shift modifier bits before calling
 * IHIDAction. A touch-down outside pointer drawing sets gestureEvent to DRAG and keeps a copy of
 * the event. While that state holds, drag-scroll and touch-up send further HID actions. Viewport
 * changes, touch-up and scale end all reset the state to NONE. A pinch runs onScaleBegin, onScale
 * and onScaleEnd in that order, sharing baseSpan, baseZoomRatio and savedPenType with the parent
 * GestureProcessor. Shortcut keys are handled in handleKeyEvent, while handleKey scrolls by a
 * density-scaled step for the arrow keys.
 */
package com.privenex.document.viewer;

import com.privenex.office.docview.gesture.EngineBridge;
import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.common.event.KeyListenerFactory.KeyAction;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.document.extension.actionbar.ActionBarDefine.ActionBarCmd;
import com.privenex.document.pdf.PdfEditorFragment;
import com.privenex.engine.api.edit.EditAPI;
import com.privenex.office.PhBaseDefine.ActivityMsg;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.gesture.CaretRenderer;
import com.privenex.office.docview.gesture.CommonGesture;
import com.privenex.office.docview.gesture.CommonGesture.GestureEvent;
import com.privenex.office.docview.gesture.GestureProcessor;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.E.EV_PEN_MODE;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.sdk.SdkSession;

import app.input.KeyInputHandler;
import app.log.AppLog;
import app.util.DisplayUtil;

/**
 * Passes itself as the KeyAction to the fragment's event helper in the constructor; that helper
 * builds the OnKeyListener installed on the document view.
 */
public class PdfGestureProc extends GestureProcessor implements EV_PEN_MODE, KeyAction {
	private PdfEditorFragment pdfFragment;
	protected CaretRenderer			gestureHelper			= null;					///< 제스쳐 헬퍼

	/**
	 * Private copy of the latest touch-down or drag event, taken with MotionEvent.obtain because
	 * the platform recycles the original after dispatch; onViewportChanged replays its
	 * coordinates.
	 */
	private MotionEvent				lastDragEvent			= null;
	/**
	 * Page number recorded when a drag ends on touch-up; drawOverlay dismisses the touch helper
	 * once the current page differs from it. Zero means no drag has ended yet, which disables that
	 * check.
	 */
	private int						lastPage				= 0;


	private Point 	downPoint2 			= new Point(0, 0);

	private Point 	lastPoint 			= new Point(0, 0);


	private Point 	scrollPoint 		= new Point(0, 0);

	private Point 	flingPoint 			= new Point(0, 0);

	private Rect	pageRectA 			= new Rect( 0, 0, 0, 0);

	private Rect	pageRectB 			= new Rect( 0, 0, 0, 0);

	private Rect	viewRect 			= new Rect( 0, 0, 0, 0);

	private Rect	touchRect 			= new Rect( 0, 0, 0, 0);

	private Point 	contentPoint 		= new Point(0, 0);

	private Point 	contentOffset 		= new Point(0, 0);

	private long 	lastDownTime 		= 0;
	private long 	lastUpTime 			= 0;

	protected DocumentFragment		fragment;
	/**
	 * Pixel distance of one arrow-key scroll, computed once from screen density in the
	 * constructor.
	 */
	private int step;
	private Activity activity;
	protected EvInterface 			evInterface;
	/**
	 * Set by double tap and long press so later drag-scroll events send no move action; cleared on
	 * touch-up and on viewport change.
	 */
	private boolean					doubleTapped 		= false;

	/**
	 * The fragment must be a PdfEditorFragment, since it is cast below and the cast throws
	 * ClassCastException otherwise. The shared EngineBridge is switched to PDF mode before the
	 * caret renderer is built.
	 */
	public PdfGestureProc(DocumentFragment f, DocSurfaceView v) {
		super(v);
		fragment = f;
		EngineBridge.setPdfMode(true);

		AppLog.logMessage("EvPDFGestureProc", "EvEditGestureProc(EvGestureCallback listener, View view)");

		gestureHelper = new CaretRenderer(fragment);
		gestureHelper.setCursorListener(docController);
		pdfFragment = (PdfEditorFragment) f;
		activity = f.getActivity();
		evInterface = EvInterface.getInterface();
		// computeScrollStep reads activity, so this call must stay after activity is assigned.
		step = computeScrollStep();
		final View.OnKeyListener listener = f.getEventHelper().createOnKeyListener(this);
		fragment.getDocView().setOnKeyListener(listener);
	}

	/**
	 * Recycles the previous copy before keeping the new one, so at most one obtained MotionEvent
	 * is held at a time.
	 */
	private void storeDragEvent(final MotionEvent motionEvent) {
		if (lastDragEvent != null) {
			lastDragEvent.recycle();
		}
		lastDragEvent = MotionEvent.obtain(motionEvent);
	}

	/**
	 * Hands the raw event to the parent's touch listener for pointer drawing, bypassing the engine
	 * HID path.
	 */
	private void forwardPenEvent(final MotionEvent motionEvent) {
		touchListener.dispatchPenTouch(view, motionEvent);
	}

	/**
	 * Scales 40 pixels at 240 dpi linearly with density: at 480 dpi, 40*480/240 = 80; at 160 dpi,
	 * 26.67 rounds to 27.
	 */
	private int computeScrollStep() {
		return Math.round(40.0f * DisplayUtil.getDensityDpi(activity) / 240.0f);
	}

	@Override
	public void onViewportChanged( int nOldPage, int nPageX, int nPageY, int nZoom ) {
		// If the viewport moves during a drag, the last stored drag position is sent to the engine
		// as action 2 before the state is cleared. This gives the engine a final point before the
		// parent handles the new viewport.
		if(gestureEvent == GestureEvent.DRAG) {
			if(EvInterface.getInterface() != null) {
				if(lastDragEvent != null) {
					sendHidAction(2, (int)lastDragEvent.getX(), (int)lastDragEvent.getY(), 2, (int)lastDragEvent.getEventTime(), DisplayUtil.getPenPressure(lastDragEvent, -1));
				}
			}
		}
		doubleTapped = false;
		gestureEvent = GestureEvent.NONE;

		super.onViewportChanged(nOldPage, nPageX, nPageY, nZoom);
	}

	@Override
	public boolean onTouchDown( MotionEvent motionEvent) {
		super.onTouchDown(motionEvent);
		int nTouchX = (int)motionEvent.getX();
		int nTouchY = (int)motionEvent.getY();

		AppLog.logMessage("EvPDFGestureProc", "onTouchDown");

		// For any pen mode other than 0, 1 and 9, the pen colour is set to opaque red (ARGB
		// 0xFFFF0000) on every touch-down.
		if(pdfFragment.getPenMode() != 0 && pdfFragment.getPenMode() != 9 && pdfFragment.getPenMode() != 1) {
			int penColor = 0xFFFF0000;
			EvInterface.getInterface().ISetPenColor(penColor);
		}
		// In pointer-draw mode the touch skips the gesture state entirely: gestureEvent is left
		// unchanged and no drag copy is stored.
		if ( pdfFragment.getActionMode() == PhActionMode.POINTER_DRAW ) 
		{
			forwardPenEvent(motionEvent);
			return true;
		}

		// Marks the start of a drag. onScaleBegin starts a pinch only from this state, and
		// onDragScroll forwards move actions only in it.
		gestureEvent = GestureEvent.DRAG;
		
		storeDragEvent(motionEvent);
		return true;
	}

	@Override
	public boolean onTapUp(MotionEvent e) {

		// In find mode, with object type 3 and pen mode 0, the touch helper is shown and the
		// method returns before the annotation check. Outside find mode the same helper is shown,
		// but annotation type 10 can still open the annotation editor.
		if(pdfFragment.getActionMode() == PhActionMode.FIND && docController.getObjectType() == 3 && pdfFragment.getPenMode() == 0) {
			getTouchHelper().show();

			return true;
		}

		if ( docController.getObjectType() == 3 && pdfFragment.getActionMode() != PhActionMode.FIND && pdfFragment.getPenMode() == 0 ) {
			getTouchHelper().show();
		}

		if (pdfFragment.getCurrentAnnotType() == 10) {
			pdfFragment.showAnnotEditor(true);
		}

		return true;
	}
	@Override
	public int getMode() {
		return docController.getObjectType();
	}

	@Override
	public void release() {
		// Releases the caret renderer and drops its reference before the parent release;
		// gestureHelper is null from then on.
		gestureHelper.release();
		gestureHelper = null;
		super.release();
	}


	@Override
	protected void syncScrollInfo() {
		// Pulls the editor's scroll position and extent from the engine and pushes them into the
		// scroll bars.
		EV.SCROLLINFO_EDITOR scroll = EvInterface.getInterface().IGetScrollInfo_Editor();
		scrollHelper.updateBars(scroll.nCurPosX, scroll.nCurPosY, scroll.nWidth, scroll.nHeight);
	}

	@Override
	public int getCurrentPage() {
		return EvInterface.getInterface().IGetConfig().nCurPage;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		AppLog.logMessage("EvPDFGestureProc", "onDoubleTap");

		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + docController.getObjectType());
		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().origin.x + " y: " + docController.getDragState().origin.y);
		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().dragStart.x + " y: " + docController.getDragState().dragStart.y);

		// In find mode a double tap is consumed without reaching the engine.
		if(fragment.getActionMode() == PhActionMode.FIND) {
			return true;
		}


		// Otherwise action 3 is sent at the tap point and the method returns false, leaving the
		// event unconsumed. doubleTapped then blocks drag moves until touch-up.
		sendHidAction(3, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		gestureEvent = GestureEvent.DOUBLE_TAP;
		doubleTapped = true;
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		AppLog.logMessage("EvPDFGestureProc", "[onFling] MotionEvent e1 : " + e1);
		AppLog.logMessage("EvPDFGestureProc", "[onFling] MotionEvent e2 : " + e2);
		// Only the configured viewer type gets custom fling handling here, and that branch always
		// returns true. Other types return true only in pen draw, pen erase or pointer modes, and
		// false otherwise.
		if(( B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER ) ) {
			AppLog.logMessage("EvPDFGestureProc", "[onFling] velocityX : " + velocityX + ", velocityY : " + velocityY);

			double overFlingPoint = CommonGesture.FLING.OVER_DISTANCE.GET();

			float nDistanceX = 0;
			float nDistanceY = 0;

			nDistanceX = e2.getX() - e1.getX();
			nDistanceY = e2.getY() - e1.getY();

			AppLog.logMessage("EvPDFGestureProc", "[onFling] nDistanceX : " + nDistanceX + ", nDistanceY : " + nDistanceY);

			boolean bContinuousPage = evInterface.IIsContinuePageView_Editor() != 0;

			int nMinFlingArea = EngineBridge.getMinFlingDistance();


			// In continuous page view the minimum distance is doubled, unless a slide show is running
			if((B2BConfig.companyType != B2BConfig.COMPANY_LIST.KB_VIEWER || !evInterface.IIsSlideShowing() ) && (bContinuousPage)) {
				nMinFlingArea = 2 * nMinFlingArea;
			}

			// A swipe shorter than the minimum on both axes is consumed with no action. With a
			// minimum of 100, a swipe of 80 by 30 pixels is ignored.
			if(nMinFlingArea > Math.abs(Math.floor(nDistanceX)) && nMinFlingArea > Math.abs(Math.floor(nDistanceY))) {
				return true;
			}

			int nMinFlingVelo = EngineBridge.getMinFlingVelocity();

			// Velocity must reach four times the minimum on at least one axis. The weaker axis is
			// then zeroed, with X checked first, so at most one axis is cleared. With a minimum of
			// 100, vx = 300 and vy = 900, vx becomes 0.
			if(nMinFlingVelo*4 > (velocityX < 0 ? -1*velocityX : velocityX) && nMinFlingVelo*4 > (velocityY < 0 ? -1*velocityY : velocityY)) {
				return true;
			}

			if (nMinFlingVelo*4 > (velocityX < 0 ? -1*velocityX : velocityX)) {
				velocityX = 0;
			} else if (nMinFlingVelo*4 > (velocityY < 0 ? -1*velocityY : velocityY)) {
				velocityY = 0;
			}

			// Reverse the velocity direction
			if (velocityX != 0) {

				// The sign is flipped, so a leftward swipe (negative velocity) makes velocityX
				// positive and can take the IMovePage(3, 0) branch, which requires nCurPage <
				// nTotalPages.
				velocityX = -1*velocityX;

				if(nDistanceX > overFlingPoint) {
					CommonGesture.FLING.OVER_VELOCITY.GET();
				} else {
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
				}
			}

			if (velocityY != 0) {

				velocityY = -1*velocityY;

				if(nDistanceY > overFlingPoint) {
					CommonGesture.FLING.OVER_VELOCITY.GET();
				} else {
					CommonGesture.FLING.NORMAL_VELOCITY.GET();
				}
			}

			// Page mode 2 only. The ratios use float division, so a zero distance gives infinity
			// or NaN; both fail the < 2 test instead of throwing.
			if(pdfFragment.getPageMode() == 2 && EvInterface.getInterface() != null ) {
				if ( Math.abs(nDistanceY) < overFlingPoint && Math.abs(nDistanceY / nDistanceX) < 2 ) {
					// Changing page horizontally also needs the page's right edge, measured from
					// the screen position, to sit relative to the view width minus the swipe
					// distance.
					if ( velocityX < -overFlingPoint && evInterface.IGetConfig().nCurPage > 1 
							&&  evInterface.IGetScreenPos().nX + evInterface.IGetScreenPos().nWidth >= view.getWidth()-nDistanceX ) {						

						evInterface.IMovePage(1, 0);
						return true;
					} else if ( velocityX > overFlingPoint && evInterface.IGetConfig().nCurPage < evInterface.IGetConfig().nTotalPages && 
							evInterface.IGetScreenPos().nX + evInterface.IGetScreenPos().nWidth <= view.getWidth() - nDistanceX ) {						

						evInterface.IMovePage(3, 0);
						return true;
					}
				}

				if ( Math.abs(nDistanceX) < overFlingPoint && Math.abs(nDistanceX / nDistanceY) < 2 ) {
					// Back a page only once the page's top shows (less the swipe), as next needs its bottom.
					if ( velocityY < -overFlingPoint && evInterface.IGetConfig().nCurPage > 1 
							&&  evInterface.IGetScreenPos().nY >= 0 - nDistanceY ) {						

						evInterface.IMovePage(1, 0);
						return true;
					} else if ( velocityY > overFlingPoint && evInterface.IGetConfig().nCurPage < evInterface.IGetConfig().nTotalPages && 
							evInterface.IGetScreenPos().nY + evInterface.IGetScreenPos().nHeight <= view.getHeight() - nDistanceY ) {						

						evInterface.IMovePage(3, 0);
					}
				}
			}
			return true;
		} else {
			switch (pdfFragment.getActionMode()) {
			case PEN_DRAW:
			case PEN_EREASE:
			case POINTER_DRAW:
				return true;
			}
		}

		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		AppLog.logMessage("EvPDFGestureProc", "onDoubleTap");


		int downX, downY;
		int upX, upY;

		// Down and up points are the same, so the engine receives the fixed action sequence 0, 2,
		// 3, 0, 2, all at the press position and time.
		upX = downX = (int)e.getX();
		upY = downY = (int)e.getY();

		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjCtrlType() = " + docController.getObjectType());
		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().origin.x + " y: " + docController.getDragState().origin.y);
		AppLog.logMessage("EvEditGestureProc", " mEvObjectProc.GetObjInfo () x: " + docController.getDragState().dragStart.x + " y: " + docController.getDragState().dragStart.y);

		EvInterface.getInterface().setUseExtBitmap(false);
		
		sendHidAction(0, (int)e.getX(), downY, 1, (int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		sendHidAction(2, downX, downY, 2, (int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		sendHidAction(3, downX, downY, 0, (int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		sendHidAction(0,	upX, 	upY, 	1, 	(int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
		sendHidAction(2,	upX, 	upY, 	2, 	(int)e.getEventTime(), DisplayUtil.getPenPressure(e, -1));


		// Marks the gesture as a double tap, so drag-scroll events that follow are not forwarded
		// as moves.
		gestureEvent = GestureEvent.DOUBLE_TAP;
		doubleTapped = true;
	}


	@Override
	public boolean onScale( ScaleGestureDetector detector ) {
		// Acts only after onScaleBegin switched the state to CHANGE_SCALE, or while in PEN_SCALE;
		// otherwise returns false.
		if(gestureEvent != GestureEvent.CHANGE_SCALE && gestureEvent != GestureEvent.PEN_SCALE) {
			return false;
		}

		float fScaleSpan = detector.getCurrentSpan();
		// Spans of 15 pixels or less change nothing but are still consumed.
		if ( fScaleSpan > 15 ) {
			PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());

			EvInterface.getInterface().setUseExtBitmap(false);

			// Zoom scales with the ratio of the current span to the starting span. Starting at
			// zoom 100 with a 200-pixel span, a 300-pixel span gives 150, which is then clamped to
			// the engine's min and max.
			int nZoomRatio = (int)(baseZoomRatio * (fScaleSpan / (float)baseSpan));
			
			nZoomRatio = clampZoom( nZoomRatio, configInfo.nMinZoom, configInfo.nMaxZoom );
			// ISetZoom is skipped when the clamped value equals the current zoom, so pinching past
			// a limit sends no repeated calls.
			if ( configInfo.nZoomRatio != nZoomRatio ) {
				EvInterface.getInterface().ISetZoom(0, nZoomRatio, 0, 0, 0, 0, 1, 0, 1, (int)focusPoint.x, (int)focusPoint.y);
			}
			
			AppLog.logMessage("EvPDFGestureProc", "onScale nScale = " + nZoomRatio);
		}
		return true;
	}
	
	
	@Override
	public boolean onScaleBegin( ScaleGestureDetector detector ) {
		// When a pinch starts from a drag, the current pen type is saved and the pen set to mode 0
		// so the two fingers do not draw. onScaleEnd restores it when the type differs.
		if(gestureEvent == GestureEvent.DRAG && (savedPenType = EvInterface.getInterface().IGetPenType()) != 0)
		{
			EvInterface.getInterface().ISetPenMode(0, true);
		}

		// Only a pinch that starts from DRAG is accepted. It records the focus, starting span and
		// zoom that onScale scales from, and turns off pen mode while zooming.
		if ( gestureEvent == GestureEvent.DRAG ) {
			focusPoint.set( detector.getFocusX(), detector.getFocusY() );
			baseSpan = detector.getCurrentSpan();
			baseZoomRatio = configInfo.nZoomRatio;
			gestureEvent = GestureEvent.CHANGE_SCALE;
			EvInterface.getInterface().setUseExtBitmap(false);

			if(pdfFragment.getPenMode() != 0) {
				EvInterface.getInterface().ISetPenMode(0, false);
			}

			return true;
		}

		return false;
	}
	@Override
	public void onScaleEnd( ScaleGestureDetector detector ) {
		int penType = EvInterface.getInterface().IGetPenType();

		if(savedPenType != penType)
		{
			EvInterface.getInterface().ISetPenMode(savedPenType, true);
		}
		
		// After the pinch, baseSpan returns to 1.0 and baseZoomRatio to the current zoom.
		baseSpan = 1.0f;
		baseZoomRatio = configInfo.nZoomRatio;
		
		// The final zoom is sent with a different argument set than during the pinch. Whichever
		// branch runs, gestureEvent ends as NONE.
		if ( gestureEvent == GestureEvent.CHANGE_SCALE ) {
			gestureEvent = GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom(0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);
		}
		gestureEvent = GestureEvent.NONE;
	}

	@Override
	public boolean onSingleTapConfirmed( MotionEvent e ) {

		// Returns false when there is no engine instance.
		if(EvInterface.getInterface() == null) {
			return false;
		}
		if(pdfFragment.getActionMode() == PhActionMode.FIND && docController.getObjectType() == 3 && pdfFragment.getPenMode() == 0) {
			// A pending hyperlink flag consumes one tap and is cleared, so the touch helper
			// appears only on a later tap.
			if(pdfFragment.isHyperlinkPending()) {
				pdfFragment.setHyperlinkPending(false);
				return true;
			}
			else {
				getTouchHelper().show();
			}
			return true;
		}

		// All other taps go to the fragment as event 7 with the tap coordinates.
		fragment.onEvent(7, (int)e.getX(), (int)e.getY(), 0, 0, null);

		return true;
	}


	@Override
	public boolean onTouchUp(MotionEvent motionEvent) {

		AppLog.logMessage("EvPDFGestureProc", "onTouchUp");

		if( pdfFragment.getActionMode() == PhActionMode.POINTER_DRAW ) 
		{
			forwardPenEvent(motionEvent);
			return true;
		}

        int touchX = (int) motionEvent.getX();
        int touchY = (int) motionEvent.getY();

        // Ends a drag: the controller gets the up position, lastPage is captured for drawOverlay,
        // and action 2 is sent to the engine.
        if ( gestureEvent == GestureEvent.DRAG ) {
			docController.onTouchDown(touchX, touchY, false);

			lastPage = EvInterface.getInterface().IGetConfig().nCurPage;

			sendHidAction(2, touchX, touchY, 2, (int)motionEvent.getEventTime(), DisplayUtil.getPenPressure(motionEvent, -1));  
		}

		if( docController.getObjectType() == 3 && pdfFragment.getActionMode() != PhActionMode.FIND && pdfFragment.getPenMode() == 0) {
			getTouchHelper().show();
		}

		doubleTapped = false;
		gestureEvent = GestureEvent.NONE;

		// After each touch-up, a non-empty mark string from the edit API is passed to the SDK
		// result listener if one is registered.
		if (EditAPI.getInstance().getMarkString() != null && !EditAPI.getInstance().getMarkString().equals("")) {
			if (B2BConfig.hasResultListener()) {
				SdkSession.getInstance().getConfig().resultListener.handleMessage(EditAPI.getInstance().getMarkString());
			}
		}
			
		return true;
	}


	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

		if ( pdfFragment.getActionMode() == PhActionMode.POINTER_DRAW ) {
			forwardPenEvent(e2);
			return true;
		}

		int touchX = (int) e2.getX();
		int touchY = (int) e2.getY();
		int nState;

		viewRect.contains(touchRect);

		AppLog.logMessage("EvPDFGestureProc", "onSingleTouchDrag mTouchState =" + gestureEvent );

		// LATE_DRAG becomes DRAG on the first move. If the controller's onTouchDown does not
		// return 1, it is called again and action 0 is sent at the move point.
		if (gestureEvent == GestureEvent.LATE_DRAG) {

			gestureEvent = GestureEvent.DRAG;

			if( ( nState = docController.onTouchDown( touchX, touchY, true ) ) != 1 ) {
				docController.onTouchDown(touchX, touchY, true);

				sendHidAction(0, touchX, touchY, 0, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
			}
		} else if (gestureEvent == GestureEvent.DRAG && !doubleTapped ) {
			
			EvInterface.getInterface().setUseExtBitmap(false);
			
			sendHidAction(1, touchX, touchY, 1, (int)e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
		}

        // Every move outside pointer mode is kept, so onViewportChanged can replay the latest
        // position.
        storeDragEvent(e2);
		return true;
	}

	@Override
	public void drawOverlay(Canvas canvas, DocSurfaceView v) {
		
		// Dismisses the touch helper once the page shown differs from the one where the last drag
		// ended.
		if( getTouchHelper().isShowing() && lastPage > 0 && lastPage != EvInterface.getInterface().IGetConfig().nCurPage ) {
			getTouchHelper().dismiss();
		}
		docController.drawObjects(canvas, v);
		// For the configured viewer type, the parent overlay is drawn only in continuous page
		// view; for other types it is always drawn.
		if( ( B2BConfig.companyType == B2BConfig.COMPANY_LIST.KB_VIEWER ) ) {
			if(evInterface.IIsContinuePageView_Editor() != 0) {
				super.drawOverlay(canvas, v);
			}
		}
		else {
			super.drawOverlay(canvas, v);
		}
	}

	@Override
	public void sendHidAction(final int pdfPressed,final int hidX,final int hidY,final int hidType,final int hidUnknown,final int presureVal) {
		// Ctrl and Shift state are read from KeyInputHandler at send time and OR-ed into opt.
		// Every caller here passes the event time, cast to int, as the fifth argument.
		int opt = 0;
		if(KeyInputHandler.isCtrlHeld()) {
			opt |= 17;
		}
		if(KeyInputHandler.isShiftHeld()) {
			opt |= 0x10;
		}
		EvInterface.getInterface().IHIDAction(pdfPressed, hidX, hidY, opt, hidUnknown, presureVal);
	}



	@Override
	public boolean handleKeyEvent(int keyCode, KeyEvent event) {

			// Only key-down events are handled; any other action returns false.
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				// With Ctrl and without Shift, Up focuses the action bar, and A, C, F, P and S go
				// to the fragment as event 48 together with the key event.
				if (event.isCtrlPressed() && !event.isShiftPressed()) {
					switch (keyCode) {
						case KeyEvent.KEYCODE_DPAD_UP:// Focus to the Action Bar
							pdfFragment.getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
							return true;
						case KeyEvent.KEYCODE_A:
						case KeyEvent.KEYCODE_C:
						case KeyEvent.KEYCODE_F:
						case KeyEvent.KEYCODE_P:
						case KeyEvent.KEYCODE_S:
							fragment.onEvent(48, 0, 0, 0, 0, event);
							return true;
					}
				}

				// Shift+F10 without Alt or Ctrl shows the touch helper when the object type is not
				// 0 and a helper exists.
				if (!event.isAltPressed() && event.isShiftPressed() && !event.isCtrlPressed()
						&& keyCode == KeyEvent.KEYCODE_F10 && docController.getObjectType() != 0
						&& getTouchHelper() != null) {
					getTouchHelper().show();
					return true;
				}

				switch (keyCode) {
		
					case KeyEvent.KEYCODE_ALT_LEFT:
					case KeyEvent.KEYCODE_ALT_RIGHT:
						// Focus to the Action Bar
						pdfFragment.getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
						return true;
					case KeyEvent.KEYCODE_F1:
					case KeyEvent.KEYCODE_F12:
						fragment.onEvent(48, 0, 0, 0, 0, event);
						return true;
					// Key codes 221 and 231 both post ON_PASTE to the activity.
					case 221:
					case 231:
						pdfFragment.sendActivityMsg(ActivityMsg.ON_PASTE, 0, 0, 0, 0);
						// Paste
						return true;
				}
			}
		return false;
	}

	@Override
	public boolean handleKey(View view, int keyCode, KeyEvent event) {
		boolean isActionKeyDown = event.getAction() == KeyEvent.ACTION_DOWN;

		// Acts only on key-down, when the document view has focus and is itself the source view.
		final boolean needsManualScroll = fragment.getDocView().isFocused() && fragment.getDocView().equals(view);
		if (!isActionKeyDown || !needsManualScroll) {
			return false;
		}

		switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP:
				// A long press of Up from device id 0 is not handled and falls through to return
				// false.
				boolean isLongPressOnTrackball = (event.getDeviceId() == 0 && event.isLongPress());
				if (!isLongPressOnTrackball) {
					// Because && binds tighter than ||, Ctrl alone triggers the focus move.
					// Without Ctrl, the view must be scrolled to the top, the caret flag must be 0
					// and the current page must be 1.
					if (event.isCtrlPressed() || EvInterface.getInterface().IGetScrollInfo_Editor().nCurPosY <= 0
							&& EvInterface.getInterface().IGetCaretInfo_Editor().bCaret == 0
							&& EvInterface.getInterface().IGetConfig().nCurPage == 1) {
						// Move the focus to the Action Bar
						fragment.getDocView().requestLayout();
						// Focus is cleared from the view and ICancel is called before the action
						// bar takes focus.
						fragment.getDocView().clearFocus();
						EvInterface.getInterface().ICancel();
						pdfFragment.getDocActionBar().sendCommand(ActionBarCmd.SET_ACTIONBAR_FOCUS, true);
						return true;
					} else {
							// Every arrow key scrolls by step pixels through IScroll with the same
							// leading arguments 6 and 40; only the x/y deltas differ.
							EvInterface.getInterface().IScroll(6, 40, 0, -step, 0);
							return true;
					}
				}
				break;
			case KeyEvent.KEYCODE_DPAD_DOWN:
				// Down, Left and Right scroll unconditionally, including on long presses.
				EvInterface.getInterface().IScroll(6, 40, 0, step, 0);	
				return true;			
			case KeyEvent.KEYCODE_DPAD_LEFT:
				EvInterface.getInterface().IScroll(6, 40, -step, 0, 0);
				return true;
			case KeyEvent.KEYCODE_DPAD_RIGHT:
				EvInterface.getInterface().IScroll(6, 40, step, 0, 0);	
				return true;
		}
		return false;
	}

	/**
	 * This override neither calls the parent nor resets gestureEvent, doubleTapped or the stored
	 * drag copy.
	 */
	@Override
	public void onTouchCancel(MotionEvent ev) {
	}

}

/*
 * Turns touches, pinches and drags on a document surface view into calls on the document engine
 * interface, the edit-object controller and the toolbar popup. A gestureEvent state inherited from
 * CommonGesture links the handlers. onTouchDown moves NONE to DOWN, drags and scale callbacks move
 * it through DRAG, CHANGE_SCALE and the pen variants, and onTouchUp sets it back to NONE. The pen
 * type is saved when a pinch begins and restored when it ends, and a fling check armed on
 * touch-down is settled on the first drag event. docController must be set before touches arrive,
 * because onTouchDown, onScale and onTouchUp use it without a null check.
 */
package com.privenex.office.docview.gesture;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.privenex.engine.api.property.ShapeAPI;
import com.privenex.office.PhBaseDefine.PhActionMode;
import com.privenex.office.docview.editobject.EditObjectView;
import com.privenex.office.docview.popup.PopupController;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.docview.view.ScrollIndicator;
import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import com.privenex.porting.ThumbnailPageListActivity;
import app.input.ViewPressHandler;
import app.util.DisplayUtil;
import app.util.FileUtil;
import app.util.SoftKeyboard;

import java.util.GregorianCalendar;

/**
 * Document Touch Gesture Controller
 * 
 */
public abstract class DocViewGesture extends CommonGesture{
	
	/**
	 * Shared by all instances and computed once, as 14dp in pixels, inside onViewportChanged. Zero
	 * means it has not been computed yet.
	 */
	private static int slopPx;
	protected PopupController toolbarPopup;
	protected ScrollIndicator scrollHelper;
	protected EditObjectView docController;
	protected EvInterface evInterface = null;
	protected Activity activity;
	protected DocSurfaceView view;
	/**
	 * Pen type read in onScaleBegin and written back in onScaleEnd, so a pinch does not leave the
	 * pen mode changed.
	 */
	protected int savedPenType = 0;
	/**
	 * When false, only onScale and onScaleBegin refuse to act, so pinch zoom stops but touch and
	 * drag handling still run.
	 */
	protected boolean gestureEnabled = true;
	/**
	 * Set on touch-down over object type 2 with the modifier combination, cleared by a drag
	 * outside multi-select, and read in onTouchUp to turn on multi-select.
	 */
	boolean selectPending=false;
	// constructor
	public DocViewGesture(DocSurfaceView view) {
		super(view.getContext(), view);
		// The cast throws ClassCastException unless the view's context is an Activity.
		activity = (Activity)view.getContext();
		this.view = view;
		evInterface = EvInterface.getInterface();
		scrollHelper = new ScrollIndicator(view);
	}
	
	public void setDocController(EditObjectView docController) {
		this.docController = docController;
		// The popup gets the controller here or in setToolbarPopup, so the two setters may be
		// called in either order.
		if ( this.toolbarPopup != null)
			this.toolbarPopup.setState(docController);
		this.docController.setViewMode(view.getDocInfo().getCategory());
		
	}
	
	public void setToolbarPopup(PopupController toolbarPopup) {
		this.toolbarPopup = toolbarPopup;
		toolbarPopup.setState(docController);
	}
	
	@Override
	public void release() {
		// onTouchDown checks activity for null, but onTouchUp, onScaleEnd and onViewportChanged
		// use it directly, so they must not run after release.
		this.activity = null;
		super.release();
	}
	
	/** Sends the motion event to the gesture callback.
	 * @param e
	 */
	public void sendMotionCallback(MotionEvent e) {
		view.getGestureCallback().onGestureEvent(71, 0, 0, 0, 0, e);
	}
	
	/** zoom 한계 값 가져오기.
	 */
	protected int getMinZoom() {
		// This is the lower bound used to clamp pinch zoom in onScale, so an override changes how
		// far a pinch can zoom out.
		return configInfo.nMinZoom;
	}
	
	/** Scroll Bar Update.
	 * 
	 */
	protected void syncScrollInfo() {
		EV.SCROLLINFO_EDITOR scrollInfo = EvInterface.getInterface().IGetScrollInfo_Editor();
		scrollHelper.updateBars(scrollInfo.nCurPosX, scrollInfo.nCurPosY, scrollInfo.nWidth, scrollInfo.nHeight);
	}
	
	/** Touch Down.
	 * @param e : MotionEvent
	 * @return Processed
	 */
	@Override
	public boolean onTouchDown(MotionEvent e) {
		// The interface is fetched again if it is still missing when a touch starts.
		if (evInterface == null) {
			evInterface = EvInterface.getInterface();
		}
		
		if (activity != null && view.getActionMode() == PhActionMode.FIND) {
			SoftKeyboard.hideKeyboard(activity);
		}
		
		view.getGestureCallback().onGestureEvent(3, 0,0,0,0,null);
		
		// Flags from the previous gesture are cleared on every down, even one that does not start
		// a new gesture below.
		this.offsetDrag = false;
		this.flingCheckPending = false;
		this.downPoint.set(0, 0);

		// Only a down in the NONE state starts a gesture. In any other state nothing further
		// happens, but the event is still reported as handled.
		if (this.gestureEvent == GestureEvent.NONE) {
			this.gestureEvent = GestureEvent.DOWN;
			int tap_x = (int)e.getX();
			int tap_y = (int)e.getY();
			if (this.docController.getObjectType() == 2 && isStylusEvent(e)) {
				if (view.getActionMode() != PhActionMode.MULTI_SELECT) {
					selectPending= true;
				} else {
					selectPending = true;
				}
			}
			this.downPoint.set(tap_x, tap_y);
			
			// The controller gets the down first. A result of 1 means it consumed it, so no pen
			// switch or engine press is sent and the state stays DOWN.
			int result = this.docController.onTouchDown(tap_x, tap_y, true);
			
			if(result == 1)
				return true;
			
			// Switch the pen type depending on whether a stylus touched
			if(view.getActionMode() != PhActionMode.INSERT_FREEFORM_SHAPES){
				if( e.getToolType(0) == MotionEvent.TOOL_TYPE_STYLUS){
					if(EvInterface.getInterface().IGetPenType() == 2)
						EvInterface.getInterface().ISetPenMode(1, true);
					if(EvInterface.getInterface().IGetPenType() == 5)
						EvInterface.getInterface().ISetPenMode(4, true);
				}else{
					if(EvInterface.getInterface().IGetPenType() == 1 && view.getDocInfo().getDocType() != 5){
						EvInterface.getInterface().ISetPenMode(2, true);
					}
					if(EvInterface.getInterface().IGetPenType() == 4)
						EvInterface.getInterface().ISetPenMode(5, true);
				}
			}
			
			sendHidAction(0, tap_x, tap_y, 0, (int)e.getEventTime(), DisplayUtil.getTouchSource(e,-1));
			
			// A fling check is armed only for a down inside the object bounds while the controller
			// offset is nonzero and cropping is off. The time is saved so onDragScroll can work
			// out speed.
			if ( this.docController.getOffsetX() != 0 && this.docController.isInObjectBounds(tap_x, tap_y))
				if (EvInterface.getInterface().IGetCroppingMode()) {
					this.flingCheckPending = false;
				} else {
					// Image Drag Global Flag
					this.flingCheckPending = true;
					lastEventTime = new GregorianCalendar().getTimeInMillis();
				}
			if (this.flingCheckPending == false) {
				if (view.getActionMode() == PhActionMode.EDIT_PANNING ) {
					this.flingCheckPending = true;
				}
			}
		}
		return true;
	}
	
	/** Long Press Event.
	 * @param e
	 */
	@Override
	public void onLongPress(MotionEvent e) {
		// Only records the state. onTouchUp reads it to decide whether to suppress the toolbar.
		this.gestureEvent = GestureEvent.LONG_PRESS;
	}
	
	/** Scale Event.
	 * @param detector : ScaleGestureDetector
	 * @return Event(True) or Not Event(False)
	 */
	@Override
	public boolean onScale(ScaleGestureDetector detector) {
		if (view.getActionMode() == PhActionMode.TTS || gestureEnabled == false)
			return false;
		
		// Ignore scaling while the edit object is in a drag state
		if(docController.getDragState().height != 0)
			return true;
		
		switch (this.gestureEvent) {
		case CHANGE_SCALE:
			// The new zoom is the base zoom scaled by the span ratio. For example, base 100,
			// baseSpan 200 and current 300 give 150, which is then clamped. Spans of 10 or less
			// are skipped, and ISetZoom is called only when the value changes.
			float currentSpan = detector.getCurrentSpan();
			if (currentSpan > 10) {
				PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
				int newZoom = (int)(this.baseZoomRatio * (currentSpan / this.baseSpan));
				newZoom = clampZoom(newZoom, getMinZoom(), this.configInfo.nMaxZoom);
	
				if (this.configInfo.nZoomRatio != newZoom)
					EvInterface.getInterface().ISetZoom(0, newZoom, 0, 0, 0, 0, 1, 0, 1, (int)focusPoint.x, (int)focusPoint.y);
	
			}
			return true;
			
		case CHANGE_SCALE_DOWN:
			// For 200 ms after the pinch starts, nothing is decided. After that, a
			// start-to-current span ratio between 0.99789 and 1.0464 counts as a two-finger pan:
			// 300/295 ≈ 1.017 gives PEN_PANNING, while 300/250 = 1.2 gives CHANGE_SCALE.
			if (detector.getEventTime() - scaleStartTime > 200L) {
				float currSpan = detector.getCurrentSpan();
				if (lastScaleSpan / currSpan < 1.0464 && lastScaleSpan / currSpan > 0.99789) {
					gestureEvent = GestureEvent.PEN_PANNING;    
				} else {
					gestureEvent = GestureEvent.CHANGE_SCALE;
				}
			}
			return true;
			
		case PEN_PANNING:
			PointF focusPoint = new PointF(detector.getFocusX(), detector.getFocusY());
			// Pen panning sends engine moves at the pinch focus point with source 0.
			sendHidAction(1, (int)focusPoint.x, (int)focusPoint.y, 0, (int)detector.getEventTime(), 0);
			return true;
		}
		return false;
	}
	
	/** Scale Begin Event.
	 * @param detector : ScaleGestureDetector
	 * @return Event(True) or Not Event(False)
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		if (view.getActionMode() == PhActionMode.TTS || gestureEnabled == false)
			return false;
		
		// Ignore scaling while the edit object is in a drag state
		if(docController.getDragState().height != 0)
			return true;
		
		// Outside doc type 2, a pinch that starts a gesture turns the pen off and cancels any
		// pending tap so the fingers don't draw. savedPenType is updated only here.
		if( view.getDocInfo().getDocType() != 2 && (this.gestureEvent == GestureEvent.DOWN || this.gestureEvent == GestureEvent.NONE) ){
			savedPenType = EvInterface.getInterface().IGetPenType();
			if (savedPenType != 0){
				EvInterface.getInterface().ISetPenMode(0, true);
				getTouchListener().cancelPendingTap();
				getTouchListener().setPenEnabled(false);
			}
		}

		switch (this.gestureEvent) {
		case DOWN:
		case NONE:
			this.gestureEvent = GestureEvent.DRAG;
			break;
		}
		// Only a gesture that was DOWN, NONE or already dragging may start a zoom. Other states,
		// such as LONG_PRESS, reject the pinch.
		if (this.gestureEvent == GestureEvent.DRAG) {
			this.focusPoint.set(detector.getFocusX(), detector.getFocusY());
			this.baseSpan = detector.getCurrentSpan();
			this.baseZoomRatio = this.configInfo.nZoomRatio;
			this.gestureEvent = GestureEvent.CHANGE_SCALE;
			
			// Pen modes replace CHANGE_SCALE with CHANGE_SCALE_DOWN here, delaying the zoom-or-pan
			// choice.
			startPenScale(detector);
		} else
			return false;
		return true;
	}
	
	/** Scale End Event.
	 * @param detector : ScaleGestureDetector
	 */
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		// Ignore scaling while the edit object is in a drag state
		if(docController.getDragState().height != 0)
			return;
		
		this.baseSpan = 1.0f;
		this.baseZoomRatio = this.configInfo.nZoomRatio;
		lastScaleSpan = 0;
		
		// This switches pen drawing back to mode 1 after startPenScale set mode 3.
		if( view.getActionMode() == PhActionMode.PEN_DRAW || 
				view.getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
				view.getActionMode() == PhActionMode.PEN_RULER || 
				view.getActionMode() == PhActionMode.PEN_LASSO ||
				view.getActionMode() == PhActionMode.PEN_EREASE ){
			EvInterface.getInterface().ISetInfraPenDrawMode(1);
		}
		if (this.gestureEvent == GestureEvent.CHANGE_SCALE) {
			this.gestureEvent = GestureEvent.DRAG;
			// A zoom in progress is committed to the engine once at its final ratio.
			EvInterface.getInterface().ISetZoom(0, this.configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0);

			// When a zoom ends at the minimum ratio on doc type 6 or 1, the thumbnail page list
			// opens with the file name as the "filename" extra. This requires thumbnails to be
			// enabled and the command to be other than 1.
			if( (view.getDocInfo().getDocType() == 6 || view.getDocInfo().getDocType() == 1) && B2BConfig.isThumbnailEnabled()){
				if(view.getDocInfo().getCommand() != 1){
					if(this.configInfo.nZoomRatio == this.configInfo.nMinZoom){
						final Intent intent = new Intent(activity, ThumbnailPageListActivity.class);
						intent.putExtra("filename",FileUtil.getFileName(view.getDocInfo().getFilePath()));
						activity.startActivity(intent);
					}
				}
			}
			
		}
		// This state lasts until the next onDragScroll or onTouchUp sets it back to NONE.
		this.gestureEvent = GestureEvent.CHANGE_SCALE_END;
		
		if( view.getDocInfo().getDocType() != 2 ){
			int penTYpe = EvInterface.getInterface().IGetPenType();
			if( savedPenType != penTYpe){
				EvInterface.getInterface().ISetPenMode(savedPenType, true);
				getTouchListener().refreshPen();
			}
				
		}
	}
	
	/** Checks the modifier key state of the event.
	 * @param e : MotionEvent
	 * @return Type(TRUE or False)
	 */
	public boolean isStylusEvent(MotionEvent e) {
		// Only keyboard modifiers are checked, not the tool type. The result is true when exactly
		// one of Shift or Ctrl is held and Alt is not.
		return (ViewPressHandler.isShiftDown(e) && !ViewPressHandler.isAltDown(e) && !ViewPressHandler.isCtrlDown(e)) || (!ViewPressHandler.isShiftDown(e) && !ViewPressHandler.isAltDown(e) && ViewPressHandler.isCtrlDown(e));
	}
	
	/** Drag Event.
	 * @param e1 : MotionEvent
	 * @param e2 : MotionEvent
	 * @param distanceX : drag distance Point X
	 * @param distanceY : drag distance Point Y
	 * @return touched(True) or not touched(false)
	 */
	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		
		
		
		if(view.getActionMode() != PhActionMode.MULTI_SELECT){
			selectPending = false;
		} 
		if (this.gestureEvent == GestureEvent.DOWN) {
			this.gestureEvent = GestureEvent.DRAG;
		}
		int x = (int) e2.getX();
		int y = (int) e2.getY();
		// A late drag is replayed as a fresh press at the current point with double-tap state 27,
		// unless the controller consumes it.
		if(this.gestureEvent == GestureEvent.LATE_DRAG) {
			this.gestureEvent = GestureEvent.DRAG;
			
			if(this.docController.onTouchDown(x, y, true) != 1)
				sendHidAction(0, x, y, 27, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
		}
		else if (this.gestureEvent == GestureEvent.DRAG || this.gestureEvent == GestureEvent.DOUBLE_TAP) {
			
			boolean penMode = view.getActionMode() == PhActionMode.PEN_DRAW || view.getActionMode() == PhActionMode.PEN_LASSO || view.getActionMode() == PhActionMode.PEN_EREASE || view.getActionMode() == PhActionMode.PEN_HIGHLIGHT || view.getActionMode() == PhActionMode.PEN_RULER;
			
			// Runs once per gesture on the first drag. Speed is the drag distance divided by the
			// milliseconds since touch-down, counting only distances over 5 px. For example, 30 px
			// after 20 ms is 1.5, which is above 0.6 and starts an offset drag.
			if( (view.getDocInfo().getDocType() != 2 || !penMode) && this.flingCheckPending == true) {
				GregorianCalendar gc = new GregorianCalendar();
				double eventTime = (double)(gc.getTimeInMillis() - lastEventTime);
				double thresholdX = 0.6;
				double thresholdY = 0.6;
				double flingSpeedX = (Math.abs(distanceX) > 5) ?
						((distanceX) < 0 ? -distanceX : distanceX) / eventTime : 0;
				double flingSpeedY = (Math.abs(distanceY) > 5) ?
						((distanceY) < 0 ? -distanceY : distanceY) / eventTime : 0;

				if (flingSpeedX > thresholdX || flingSpeedY > thresholdY) {
					this.offsetDrag = true;
					this.docController.resetSelection();
					
					// An offset drag releases at the down point and presses again shifted by -3000
					// on both axes. Later moves and the release use the same shift so the engine
					// sees one consistent stroke.
					sendHidAction(2, this.downPoint.x, this.downPoint.y, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
					sendHidAction(0, this.downPoint.x-3000, this.downPoint.y-3000, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
				} else {
					this.offsetDrag = false;
				}
				// Edit panning always uses an offset drag, even when the drag is slow.
				if(this.offsetDrag == false && view.getActionMode() == PhActionMode.EDIT_PANNING){
					this.offsetDrag = true;
					this.docController.resetSelection();

					sendHidAction(2, this.downPoint.x, this.downPoint.y, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
					sendHidAction(0, this.downPoint.x-3000, this.downPoint.y-3000, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
				}
				this.flingCheckPending = false;
			}
				// Dragging the caret handle moves the caret by tap. The listed pen modes send no
				// move here, while lasso and erase fall through to engine moves.
				if( docController.isCaretVisible()
						&& docController.getDragState().height == 1) {	
					docController.sendTapAction(EvInterface.getInterface(), x, y);
				} else if ( view.getActionMode() == PhActionMode.PEN_DRAW || 
						view.getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
						view.getActionMode() == PhActionMode.PEN_RULER || 
						view.getActionMode() == PhActionMode.PEN_OPTION) {
					;
				} 
				else if(offsetDrag == true){
					sendHidAction(1, x-3000, y-3000, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
				}else {
					sendHidAction(1, x, y, 0, (int)e2.getEventTime(), DisplayUtil.getTouchSource(e2,-1));
				}
		}
		
		// The first drag after a pinch ends clears the leftover scale-end state.
		if(this.gestureEvent == GestureEvent.CHANGE_SCALE_END) {
			gestureEvent = GestureEvent.NONE;
		}
		
		return true;
	}
	
	/** Screen Change.
	 * @param orientation : screen orientation
	 * @param width : screen Width
	 * @param height : screen Height
	 */
	protected void changeScreen(int orientation, int width, int height) {
		
		if (this.gestureEvent == GestureEvent.DRAG) {
			// drag state
			if (touchListener.isPressInProgress()) {
				// A drag still pressed during a screen change is released at the last touch point,
				// and its pending tap is cancelled before the engine resizes.
				EvInterface.getInterface().IHIDAction(2, (int) touchListener.getLastTouchX(), (int) touchListener.getLastTouchY(), 0, 1, 1);
				gestureEvent = GestureEvent.NONE;
				
				touchListener.cancelPendingTap();
			}
		}
		EvInterface.getInterface().IChangeScreen(orientation, width, height, 0);
	}
	
	/** Touch UP.
	 * @param e : MotionEvent
	 * @return Touch Up(True) or not Touch Up(False)
	 */
	@Override
	public boolean onTouchUp(MotionEvent e) {
		
		// Multi-select is enabled only if the modifiers are still held at release and multi-select
		// is not already active.
		if(selectPending && view.getActionMode() != PhActionMode.MULTI_SELECT && isStylusEvent(e)){
			ShapeAPI.getShapeInstance().setMultiSelect(true);
		}
		
		int x = (int)e.getX();
		int y = (int)e.getY();
		
		if( docController.isCaretVisible()
				&& docController.getDragState().height == 1) {
			int tapX = x;
			int tapY = y;

			docController.updateCaret(null);
			docController.sendTapAction(EvInterface.getInterface(), tapX, tapY);
			this.toolbarPopup.setVisible(true);
		} else {
			if (!(this.gestureEvent == GestureEvent.DRAG || this.gestureEvent == GestureEvent.LATE_DRAG)) {
				// A quick single-finger move of over 10 px from a DOWN state becomes a flick. For
				// example, down (100,200) and up (100,150) give IFlick(0,50). This returns early
				// and skips the toolbar logic. Without fling, DOWN is treated as DRAG so the tap
				// still gets a release.
				if (this.gestureEvent == GestureEvent.DOWN) {
					if (this.flingEnabled) {
						int dX = Math.abs(this.downPoint.x - x);
						int dY = Math.abs(this.downPoint.y - y);
						if (e.getPointerCount() == 1 && (dX > 10 || dY > 10)) {
							this.docController.onTouchDown(x, y, false);
							
							EvInterface.getInterface().IFlick(this.downPoint.x - x, this.downPoint.y - y);
							
							gestureEvent = GestureEvent.NONE;
							return true;
						}
					}
					this.gestureEvent = GestureEvent.DRAG;
				}
			}
			if (this.gestureEvent == GestureEvent.DRAG || this.gestureEvent == GestureEvent.LATE_DRAG) {
				// The release must use the same -3000 shift as the offset press.
				if (this.offsetDrag == true) {
					sendHidAction(2, x-3000, y-3000, 0, (int)e.getEventTime(), DisplayUtil.getTouchSource(e,-1));
				} else {
					if ( view.getActionMode() != PhActionMode.PEN_OPTION ) {
						sendHidAction(2, x, y, 0, (int)e.getEventTime(), DisplayUtil.getTouchSource(e,-1));
					}
				}
				switch(view.getActionMode()) {
				case NORMAL:
				case MULTI_SELECT:
					if (this.docController.isTouchHit(x, y)) {
						toolbarPopup.setVisible(true);
					}
					break;
				default:
					break;
				}

				// The controller is told about the release with false, so it can finish its own
				// tracking.
				this.docController.onTouchDown(x, y, false);
			} else if (this.gestureEvent == GestureEvent.DOUBLE_TAP) {
				this.offsetDrag = false;
				sendHidAction(2, x, y, 0, (int)e.getEventTime(), DisplayUtil.getTouchSource(e,-1));
			}
		}
		
		this.offsetDrag = false;
		
		// Edit panning ends here without any focus or toolbar changes.
		if(view.getActionMode() == PhActionMode.EDIT_PANNING){
			this.gestureEvent = GestureEvent.NONE;
			return true;
		}		
		
		if (this.gestureEvent == GestureEvent.FLING) {
			if( this.view.getDocInfo().getDocType() == 3 ) {
				this.toolbarPopup.setVisible(false);
			}
		}
		else {
			View focusView = activity.getCurrentFocus();
			if (focusView != view) {
				view.requestFocus();
			}
			setToolbarVisible(true, true);
		}
		
		// Doc type 2 shows the popup and then marks it invisible. An offset of 16 hides it. A long
		// press at offset 2 or crop mode suppresses it. Multi-select in doc type 1 shows it only
		// when two or more objects are selected.
		switch(view.getActionMode()) {
		case NORMAL:
		case MULTI_SELECT:
			if( view.getDocInfo().getDocType() == 2 ) {
				if (toolbarPopup.isEnabled()) {
					toolbarPopup.show();
					toolbarPopup.setVisible(false);
				}
				break;
			}
			
			if (this.docController.getOffsetX() == 16) {
				toolbarPopup.setVisible(false);
			} else {
				boolean bDisableToolbar = (this.docController.getOffsetX() == 2 && this.gestureEvent == GestureEvent.LONG_PRESS);
				if (toolbarPopup.isEnabled() &&
					bDisableToolbar == false && 
					view.getActionMode() != PhActionMode.CROP ) {
					if( this.view.getDocInfo().getDocType() == 1 && 
						view.getActionMode() == PhActionMode.MULTI_SELECT ) {
						if (this.docController.getObjectInfo().count >= 2) {
							toolbarPopup.show();
							toolbarPopup.setVisible(true);
						}
					}
					else {
						toolbarPopup.show();
						toolbarPopup.setVisible(true);
					}
				}
			}
			break;
		default:
			break;
		}
		
		this.gestureEvent = GestureEvent.NONE;
		
		return true;
	}
	
	/** Start Pen Scale.
	 * @param detector : ScaleGestureDetector
	 */
	protected void startPenScale(ScaleGestureDetector detector) {
		// In pen modes the pinch waits in CHANGE_SCALE_DOWN until onScale decides between zoom and
		// pan. The start time and span saved here are that method's reference.
		if( view.getActionMode() == PhActionMode.PEN_DRAW || 
	 			view.getActionMode() == PhActionMode.PEN_HIGHLIGHT || 
	 			view.getActionMode() == PhActionMode.PEN_RULER || 
	 			view.getActionMode() == PhActionMode.PEN_LASSO ||
	 			view.getActionMode() == PhActionMode.PEN_EREASE){
			gestureEvent = GestureEvent.CHANGE_SCALE_DOWN;
			scaleStartTime = detector.getEventTime();
			lastScaleSpan = detector.getCurrentSpan();
			// Doc type 2 sends an engine press at the focus point with source 255. Other types
			// switch pen drawing to mode 3, which onScaleEnd resets to 1.
			if(view.getDocInfo().getDocType() == 2)
				sendHidAction(0, (int)detector.getFocusX(), (int)detector.getFocusY(), 0, (int)scaleStartTime, 255);
			else
			EvInterface.getInterface().ISetInfraPenDrawMode(3);
		 }
	}
	
	/** double touch event.
	 * @param e : MotionEvent
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) { return false; }
	
	/** double touch event Confirmed.
	 * @param e : MotionEvent
	 * @return success to double touch(True) or Fail to double touch(False)
	 */
	public boolean onDoubleTapConfirmed(MotionEvent e) {
		return false;
	}
	
	/**
	 * Empty, so a cancelled touch does not reset gestureEvent here.
	 */
	@Override
	public void onTouchCancel(MotionEvent e) {
	}
	
	public boolean onTouchMove(MotionEvent e) {
		return false;
	}
	
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTapUp(MotionEvent e) {
		return false;
	}
	
	@Override
	public void sendHidAction(int touchEvent, int x, int y, int doubleTapState, int eventTime, int isfinger) {
		super.sendHidAction( touchEvent, x, y, doubleTapState, eventTime, isfinger);
	}
	
	protected abstract void setToolbarVisible(boolean show, boolean animate);
	
	public abstract boolean isSheetLayout();
	
	public void onViewportChanged(int oldWidth, int oldHeight, int width, int height) {
		// Orientation is 1 for landscape and 0 otherwise.
		int orientation = 0;
		if( this.activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			orientation = 1;
		}
		
		if( slopPx == 0 ) slopPx = DisplayUtil.dpToPx(this.activity, 14.0F);
		
		// Heights of 1 or less are ignored. Doc type 2 in non-sheet layout reacts only to a width
		// change or a height change beyond the slop. For example, with a 42 px slop, a change from
		// 1800 to 1780 is skipped.
		if( height > 1 ) {
			if( this.view.getDocInfo().getDocType() != 2 || 
				this.isSheetLayout() || 
				(Math.abs(height - oldHeight) > slopPx) ||
				(oldWidth != width) ) {
				
				// Before the first sheet draw only the callback is told. The engine screen is not
				// changed.
				if( this.view.getDocInfo().getDocType() == 2 && 
					this.view.getFirstDocDrawForSheet() ) {
					// Sheet not drawn yet: only notify the callback
					this.view.getGestureCallback().onGestureEvent(70, orientation, width, height, 0, null);
				}
				else {
					// In TTS mode the orientation follows the actual width and height, not the
					// configuration.
					if( this.view.getActionMode() == PhActionMode.TTS ) {
						if( orientation == 1 && width < height ) orientation = 0;
						if( orientation == 0 && width > height ) orientation = 1;
					}
					
					this.view.getGestureCallback().onGestureEvent(12, oldWidth, oldHeight, width, height, null);
					EvInterface.getInterface().setUseExtBitmap(false);
					changeScreen(orientation, width, height);
				}
				
				if (this.toolbarPopup.isShowing()) {
					this.toolbarPopup.update();
				}
			}
		}
		
		// Sent on every viewport change, including ones filtered out above.
		this.view.getGestureCallback().onGestureEvent(5, oldWidth, oldHeight, width, height, null);
		
		// For the listed company type in landscape, view mode 1 is set whenever zoom is below
		// fit-to-width.
		if( B2BConfig.companyType == B2BConfig.COMPANY_LIST.JISU && 
			orientation == 1 && 
			this.configInfo.nZoomRatio < this.configInfo.nFitToWidthZoomValue  ){
			EvInterface.getInterface().ISetViewMode( 1 );
		}
	}
}

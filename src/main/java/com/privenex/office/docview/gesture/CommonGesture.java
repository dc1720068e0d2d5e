/*
 * Turns touch input from AdvanceGestureDetector into document engine calls: HID actions, flicks
 * and zoom changes. One field, gestureEvent, holds the gesture in progress. onTouchDown starts a
 * gesture only from NONE, the scroll, double-tap, scale and fling callbacks move it between
 * states, and onTouchUp always returns it to NONE. The constructor reads the engine's config info
 * and installs the detector as the view's touch listener; release drops both. Every HID action
 * goes through sendHidAction, which adds the Ctrl and Shift state and a pen pressure value.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.SurfaceView;

import com.privenex.office.evengine.EV;
import com.privenex.office.evengine.EvInterface;

import app.input.KeyInputHandler;

import java.util.GregorianCalendar;

public abstract class CommonGesture implements AdvanceGestureDetector.AdvanceGestureListener {

    protected enum PageMove {NONE, PREV, NEXT};

    public enum FLING {
        OVER_DISTANCE       (500),
        OVER_VELOCITY       (13),
        NORMAL_VELOCITY     (15);

        private final int value;
        private FLING(int value) {
            this.value = value;
        }
        public int GET() {
            return value;
        }
    }
    
	public enum GestureEvent {NONE, DOWN, DRAG, PINCH_ZOOM, FLING, LATE_DRAG, DOUBLE_TAP, LONG_PRESS, CHANGE_SCALE_DOWN, MULTI_TOUCH_MOVE, PEN_PANNING, PEN_SCALE, CHANGE_SCALE, CHANGE_SCALE_END}

	protected EV.CONFIG_INFO configInfo;

	/**
	 * When set, drag moves and the final up are sent with both coordinates shifted by minus 3000.
	 */
	protected boolean offsetDrag;
	protected AdvanceGestureDetector touchListener;
	protected GestureEvent gestureEvent		= GestureEvent.NONE;
	protected boolean flingEnabled			= true;
    protected boolean flingCheckPending;

	protected Point downPoint				= new Point();
	/**
	 * Both are captured at scale begin; the target zoom is baseZoomRatio times the current span
	 * divided by baseSpan.
	 */
	protected int baseZoomRatio				= 0;
	protected float baseSpan				= 1.0f;
	protected PointF focusPoint				= new PointF( 0.0f, 0.0f );
    protected long scaleStartTime           = 0;
    protected float lastScaleSpan           = 0f;

    protected long lastEventTime;

    public int getMode() {
        return 0;
    }

	/**
	 * Config info is read before the detector exists, so the engine interface must be ready. The
	 * detector replaces any touch listener the view already had.
	 */
	public CommonGesture( Context context, SurfaceView targetView ) {
		updateConfigInfo();		
		touchListener = new AdvanceGestureDetector( context, targetView, this );
		targetView.setOnTouchListener( touchListener );
	}

	@Override
	public boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		if ( gestureEvent == GestureEvent.DOWN )
			gestureEvent = GestureEvent.DRAG;
		
		int x = (int) e2.getX();
		int y = (int) e2.getY();
		
		if ( gestureEvent == GestureEvent.LATE_DRAG ) {
			gestureEvent = GestureEvent.DRAG;	
			sendHidAction( 0, x, y, 0x1b, (int)e2.getEventTime(), getPenPressure(e2, -1) );
		}
		
		else if ( gestureEvent == GestureEvent.DRAG || gestureEvent == GestureEvent.DOUBLE_TAP ) {
			// This check runs once per pending flag. The rate is pixels per millisecond since
			// lastEventTime, counted only for moves over 5 pixels. A 30 pixel move in 40 ms gives
			// 0.75, which is over 0.6, so the press is ended at the down point and restarted at
			// the down point minus 3000 on both axes. All later moves then use that offset. If no
			// time has passed, the division gives infinity and the offset path is taken.
			if ( flingCheckPending ) {
                // 1. calcurate time interval
                long nTime = new GregorianCalendar().getTimeInMillis();
                long nTimeRevs = nTime - lastEventTime;

                double rateX = 0.0;
                if (Math.abs(distanceX) > 5f) {
                    rateX = (distanceX < 0.0) ? -distanceX : distanceX;
                    rateX = rateX / nTimeRevs;
                }

                double rateY = 0.0;
                if (Math.abs(distanceY) > 5f) {
                    rateY = (distanceY < 0.0) ? -distanceY : distanceY;
                    rateY = rateY / nTimeRevs;
                }

                // 2. if user fling about doc, then
                double tail = 0.6;
                if (rateX > tail || rateY > tail) {
                    offsetDrag = true;
                    sendHidAction(2, downPoint.x, downPoint.y, 0,
                            (int) e2.getEventTime(), getPenPressure(e2, -1));

                    sendHidAction(0, downPoint.x - 3000, downPoint.y - 3000, 0, (int) e2.getEventTime(),
                            getPenPressure(e2, -1));
                } else {
                    offsetDrag = false;
                }
                flingCheckPending = false;
            }

			if ( offsetDrag) {
                sendHidAction(1, x-3000, y-3000, 0, (int) e2.getEventTime(),
                        getPenPressure(e2, -1));
            } else {
                sendHidAction(1, x, y, 0, (int) e2.getEventTime(),
                        getPenPressure(e2, -1));
            }
		}
		
		// After a pinch ends, the next scroll sends no move and only sets the state to NONE. Later
		// scrolls in the same touch send nothing until the next down.
		if ( gestureEvent == GestureEvent.CHANGE_SCALE_END )
			gestureEvent = GestureEvent.NONE;

		return true;
	} // onDragScroll()

    /**
     * The offset and pending flags and the down point are reset on every down, even one that is
     * ignored because a gesture is still active; an ignored down sends no HID action.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        int clientX, clientY;
        offsetDrag = false;
        flingCheckPending = false;
        downPoint.set(0, 0);

        if (this.gestureEvent != GestureEvent.NONE )
            return true;

        // 1. down event refresh
        gestureEvent = GestureEvent.DOWN;

        // 2. extract motion event from event
        clientX = (int) e.getX();
        clientY = (int) e.getY();

        // 3. change down info point
        downPoint.set(clientX, clientY);

        sendHidAction(0, clientX, clientY, 0, (int) e.getEventTime(), getPenPressure(e, -1));

        return true;
    } // onTouchDown()

	@Override
	public boolean onPointerDown( MotionEvent ev ) {
		return false;
	}
	
	@Override
	public boolean onPointerUp( MotionEvent ev ) {
		return false;
	}
	
	public AdvanceGestureDetector getTouchListener() {
		return touchListener;
	}
	
	public GestureEvent getGestureEvent() {
		return gestureEvent;
	}
	
	public void release() {
		touchListener.release();
		touchListener = null;
		configInfo = null;
	}

	public void updateConfigInfo() {
		configInfo = EvInterface.getInterface().EV().getConfigInfo();		
	}
	
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		int x = (int) e.getX();
		int y = (int) e.getY();

		// Action 3 is sent here, and the DOUBLE_TAP state lets later scrolls send moves and the up
		// send action 2.
		sendHidAction( 3, x, y, 0, (int)e.getEventTime(), getPenPressure(e, -1) );

		gestureEvent = GestureEvent.DOUBLE_TAP;

		return false;
	}

	@Override
	public boolean onFling( MotionEvent e1, MotionEvent e2, float velocityX, float velocityY ) {

        // Both distances are made absolute. A fling shorter than twice the touch slop on both
        // axes, or slower than four times the minimum fling velocity on both, is ignored.
        // Otherwise at most one slow axis is zeroed, with X checked first.
        int margin = 0;
        margin = (int) (e2.getX() - e1.getX());
        if(margin < 0) margin *= -1;
        int gestureMargin = margin;
        margin = (int) (e2.getY() - e1.getY());
        if(margin < 0) margin *= -1;

        if(2*this.touchListener.getTouchSlop() > gestureMargin && 2*this.touchListener.getTouchSlop() > margin)
            return true;
        int minFlingVelocity = 4*this.touchListener.getMinFlingVelocity();
        if(minFlingVelocity > ((velocityX<0) ? velocityX*-1 :velocityX) && minFlingVelocity > ((velocityY<0) ? velocityY*-1 :velocityY))
            return true;
        if(minFlingVelocity > ((velocityX<0) ? velocityX*-1 :velocityX))
            velocityX = 0;
        else if(minFlingVelocity > ((velocityY<0) ? velocityY*-1 :velocityY))
            velocityY = 0;

        // Velocities are negated and divided: X always by 15, and Y by 13 when the vertical
        // distance exceeds 500 pixels, otherwise by 15. A Y velocity of minus 3000 gives 230 after
        // 600 pixels of travel and 200 after 300.
        int nVelocityX = velocityX!=0 ? (int) (velocityX*-1/FLING.NORMAL_VELOCITY.GET()) : 0;
        int nVelocityY = velocityY!=0 ? (int) (velocityY*-1 /    (margin > FLING.OVER_DISTANCE.GET()
                ? FLING.OVER_VELOCITY.GET()
                : FLING.NORMAL_VELOCITY.GET())
        ) : 0;

        // With the state at FLING, onTouchUp sends no HID up and just resets to NONE.
        gestureEvent = GestureEvent.FLING;

        EvInterface.getInterface().IFlick(nVelocityX, nVelocityY );

        return true;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {
        if ( gestureEvent == GestureEvent.CHANGE_SCALE ) {
            float currentSpan = detector.getCurrentSpan();

            // Spans of 10 pixels or less are skipped. With baseZoomRatio 100, baseSpan 200 and a
            // current span of 300, the target is 150, which is then clamped to the config range.
            // The engine is called only when the target differs from the current ratio.
            if ( currentSpan > 10f ) {

                PointF scaleFocus = new PointF( detector.getFocusX(), detector.getFocusY() );

                int targetZoom = (int) (baseZoomRatio*(currentSpan/baseSpan));

                targetZoom = clampZoom( targetZoom, configInfo.nMinZoom, configInfo.nMaxZoom );

                // Zoom
                if ( configInfo.nZoomRatio != targetZoom ) {
                    //	 핀치 줌 처리..
                    EvInterface.getInterface().ISetZoom( 0, targetZoom, 0, 0, 0, 0, 1, 0, 1, (int)scaleFocus.x, (int)scaleFocus.y );
                }
            }
			return true;
		}
        else if ( gestureEvent == GestureEvent.CHANGE_SCALE_DOWN ) {
            // Once 200 ms have passed since scaleStartTime, scaling starts when the ratio of
            // lastScaleSpan to the current span leaves the range 0.99789 to 1.0464. A
            // lastScaleSpan of 0 gives a ratio of 0 and switches at once.
            if ( detector.getEventTime() - scaleStartTime > 200 ) {
                double curSpanRate = lastScaleSpan/detector.getCurrentSpan();
                if ( curSpanRate < 1.0464 && curSpanRate > 0.99789 ) {
                    // span has barely changed: keep waiting
                } else {
                    gestureEvent = GestureEvent.CHANGE_SCALE;
                }
            }
            return true;
        }
        return false;
    }

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// A pinch can start only from a down or a drag; from any other state, such as a double
		// tap, it is refused.
		if ( gestureEvent == GestureEvent.DOWN )
			gestureEvent = GestureEvent.DRAG;

		if ( gestureEvent == GestureEvent.DRAG ) {
			focusPoint.set( detector.getFocusX(), detector.getFocusY() );
			baseSpan = detector.getCurrentSpan();
			baseZoomRatio = configInfo.nZoomRatio;
			gestureEvent = GestureEvent.CHANGE_SCALE;
			return true;
		}
		return false;
	}
	
	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {
		baseSpan = 1.0f;
		baseZoomRatio = configInfo.nZoomRatio;

        lastScaleSpan = 0.0f;
		
		if ( gestureEvent == GestureEvent.CHANGE_SCALE ) {

			gestureEvent = GestureEvent.DRAG;
			EvInterface.getInterface().ISetZoom( 0, configInfo.nZoomRatio, 0, 0, 0, 0, 2, 0, 0, 0, 0 );
		}

		// Whatever the state was, the gesture ends as CHANGE_SCALE_END; the final zoom call above
		// is sent only if scaling was active.
		gestureEvent = GestureEvent.CHANGE_SCALE_END;
	}

    @Override
    public boolean onTouchUp(MotionEvent e) {

        int x = (int) e.getX();
        int y = (int) e.getY();

        if ( gestureEvent == GestureEvent.DOWN ) {

            // Suppose a touch had no scroll and one pointer moved more than 10 pixels on either
            // axis. It is sent as a flick of the down point minus the up point, and no HID up
            // follows; a down at (100, 100) and an up at (100, 130) flick (0, minus 30). Any other
            // such touch becomes a drag, so the up is sent.
            if ( flingEnabled && e.getPointerCount() == 1 && ( Math.abs( downPoint.x - x ) > 10 || Math.abs( downPoint.y - y ) > 10 )) {
                EvInterface.getInterface().IFlick(
                        downPoint.x - x, downPoint.y - y );
                gestureEvent = GestureEvent.NONE;
                return true;
            }
            else {
                gestureEvent = GestureEvent.DRAG;
            }
        }

        if ( gestureEvent == GestureEvent.DRAG || gestureEvent == GestureEvent.LATE_DRAG ) {
            if ( offsetDrag ) {
                x = x - 3000;
                y = y - 3000;
                sendHidAction( 2, x, y, 0, (int)e.getEventTime(), getPenPressure(e, -1) );
            }
            else {
                sendHidAction(2, x, y, 0, (int) e.getEventTime(), getPenPressure(e, -1));
            }
        }
        else if ( gestureEvent == GestureEvent.DOUBLE_TAP ) {
            offsetDrag = false;
            sendHidAction( 2, x, y, 0, (int)e.getEventTime(), getPenPressure(e, -1) );
        }

        offsetDrag = false;
        gestureEvent = GestureEvent.NONE;

        return true;
    } // onTouchUp()

	/**
	 * @brief sendHidAction
	 * keyFlag is not sent; the flag comes from the Ctrl/Shift key state.
	 * @param action
	 * @param x
	 * @param y
	 * @param keyFlag
	 * @param timesec
	 * @param pressure
	 */
	public void sendHidAction( int action, int x, int y, int keyFlag, int timesec,int pressure) {
		// ctrl 이면 0x11, shift 이면 0x10 추가, ctrl+shift 이면 0x1001
		int sendShiftKey = KeyInputHandler.isCtrlHeld() ? 0x11 : 0;
		// Ctrl alone already gives 0x11, which contains the Shift bit 0x10, so holding both keys
		// is told apart only by the final override.
		sendShiftKey = KeyInputHandler.isShiftHeld() ? sendShiftKey | 0x10 : sendShiftKey;
		sendShiftKey = KeyInputHandler.isCtrlHeld() && KeyInputHandler.isShiftHeld() ? 0x1001 : sendShiftKey; // Ctrl+Shift Key
		EvInterface.getInterface().IHIDAction( action, x, y, sendShiftKey, timesec, pressure );
	}

	public int getPenPressure(MotionEvent e, int historyPos) {
		float pressure=1;

		if(historyPos >= 0 && historyPos < e.getHistorySize()){
			pressure = e.getHistoricalPressure(historyPos);
		}
		else 
			pressure = e.getPressure();
		
		
		float pressureRange=1;
		try{
			InputDevice ip = e.getDevice();
			// Only a device named sec_e-pen is scaled by its pressure range. Every other device is
			// forced to 1, which maps to 256 and is clamped to 255. If reading the device throws,
			// the pressure read so far is kept with a range of 1.
			if(ip.getName().equals("sec_e-pen")){
				InputDevice.MotionRange ipMotion = ip.getMotionRange(MotionEvent.AXIS_PRESSURE);
				pressureRange = ipMotion.getMax();
			}else{
				pressure =1;
				pressureRange=1;
			}
		}
		catch(Exception e2){
			// keep the values read so far
		}

		// A pen with range 1.0 at pressure 0.5 gives 0.5 times 256, which is 128; full pressure
		// gives 256, which is clamped to 255.
		int returnValue=(int) (pressure*(float) ((255 + 1.0)/pressureRange));
		
		if(returnValue>255)
			returnValue=255;
		
		return returnValue;
	}


    /**
     * @brief 줌 값을 최소/최대 줌 범위로 제한
     */
    protected int clampZoom(int nZoom, int nMinZoom, int nMaxZoom) {
        // With a range of 25 to 400, 500 becomes 400 and 10 becomes 25.
        nZoom = nZoom < nMinZoom
                ? nMinZoom		// 최소줌 이하는 최소줌
                : nZoom > nMaxZoom
                ? nMaxZoom
                : nZoom;
        return nZoom;
    }
}

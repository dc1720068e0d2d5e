/*
 * Turns raw touch events on one view into higher-level callbacks on an AdvanceGestureListener. It
 * combines the platform GestureDetector and ScaleGestureDetector with its own tap, double-tap and
 * drag tracking. onTouch feeds each event to both platform detectors first; their callbacks here
 * set touchState (double tap, fling, long press, scale), and then onTouch's own switch reads that
 * state. In pen mode the event goes to dispatchPenTouch instead. A single tap is confirmed by a
 * delayed message 3 that is posted on down and acts only if the finger has lifted by then.
 * downEvent, previousDownEvent, lastTouchX/Y and the slop flags are shared by both dispatch paths.
 */
package com.privenex.office.docview.gesture;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.accessibility.AccessibilityManager;

import com.privenex.office.PhBaseDefine;
import com.privenex.office.docview.view.DocSurfaceView;
import com.privenex.office.evengine.EvInterface;
import com.privenex.porting.B2BConfig;
import app.log.AppLog;
import app.share.DocTypeDetector;

public class AdvanceGestureDetector
	implements View.OnTouchListener, GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener,
		ScaleGestureDetector.OnScaleGestureListener {

	/**
	 * Copies of the five most recent events passed to onTouch, newest at index 0; each is a
	 * MotionEvent.obtain copy owned here, recycled when it is shifted off the end or in release.
	 */
	protected MotionEvent[] recentEvents;

    protected AdvanceGestureListener listener = null;
    private Context context = null;
    protected View targetView = null;


	/**
	 * Gesture state written by the detector callbacks and cleared on ACTION_UP: 1 double tap, 2
	 * fling, 3 long press, 4 during onScale, 5 after onScaleBegin, 0 otherwise.
	 */
	protected int touchState = 0;
	/**
	 * Event time of the down that started a double tap; ACTION_UP measures against it.
	 */
	protected long touchStartTime = 0;

	/**
	 * When true, onTouch stops feeding the platform GestureDetector and ACTION_MOVE reports every
	 * move straight to onDragScroll.
	 */
	private boolean detectorDisabled = false;
	/**
	 * Snapshot taken by saveDetectorState and put back by restoreDetectorState.
	 */
	private boolean savedDetectorDisabled = false;
	/**
	 * True from ACTION_DOWN until up, cancel, a second pointer or leaving the touch slop; the
	 * delayed tap message confirms a single tap only when it is false.
	 */
	private boolean tapPending = false;
	/** False while a pinch has turned the pen off; refreshPen turns it back on. */
	private boolean penEnabled = true;

	protected GestureDetector  gestureDetector;
	protected ScaleGestureDetector scaleDetector;

	public float getLastTouchX() { return lastTouchX; }
	public float getLastTouchY() { return lastTouchY; }

	/**
	 * Point the last drag step was measured to: set on down and advanced when a drag step is
	 * taken, so dx and dy in ACTION_MOVE are relative to the previous step.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Copy of the latest ACTION_DOWN; it is the first event of every drag callback and the event
	 * handed to onSingleTapConfirmed.
	 */
	private MotionEvent downEvent;
	/**
	 * Holds a copy of the most recent ACTION_UP; isDoubleTap uses its time as the end of the first
	 * tap.
	 */
	private MotionEvent previousDownEvent;



	/**
	 * Squares of the scaled slops, so distance checks compare squared pixel distances; a 10 px
	 * slop gives a threshold of 100.
	 */
	private int touchSlopSquared;
	private int doubleTapSlopSquared;
	/**
	 * -1 until getTouchSlop or getMinFlingVelocity lazily loads them through
	 * loadViewConfiguration.
	 */
	private int touchSlop = -1;
	private int minFlingVelocity = -1;
	/**
	 * Cleared when a double-tap or long-press drag moves more than 20 px from its down point; set
	 * again on every down, but only after isDoubleTap has read the previous gesture's value.
	 */
	private boolean doubleTapWindowOpen;
	/**
	 * True until the pointer moves beyond the touch slop from downEvent.
	 */
	private boolean withinTouchSlop;

	/**
	 * Read once when the class loads; it is both the single-tap confirmation delay and the longest
	 * gap isDoubleTap accepts between the first up and the second down.
	 */
	private final static int doubleTapTimeout = (int)ViewConfiguration.getDoubleTapTimeout();
	/**
	 * Built with the no-argument Handler constructor, so its messages run on the looper of the
	 * thread that creates this detector.
	 */
	private final Handler handler = new DelayedTapHandler();

	/**
	 * Callbacks for all the events
	 */
	public interface AdvanceGestureListener {
		boolean onSingleTapConfirmed(MotionEvent e);
		boolean onDoubleTap(MotionEvent e);
		boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
		void onLongPress(MotionEvent e);

		/**
		 * Distances are previous point minus current point, so a finger moving right gives a
		 * negative distanceX.
		 */
		boolean onDragScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY);
		/**
		 * Sent for double taps that end quickly, for long presses ended in some document types,
		 * and in one company configuration before onDoubleTap.
		 */
		boolean onTapUp(MotionEvent e);

		boolean onTouchDown(MotionEvent e);
		boolean onTouchUp(MotionEvent e);
		void onTouchCancel(MotionEvent e);

		boolean onPointerDown(MotionEvent e);
		boolean onPointerUp(MotionEvent e);

		boolean onScale(ScaleGestureDetector detector);
		boolean onScaleBegin(ScaleGestureDetector detector);
		void onScaleEnd(ScaleGestureDetector detector);
	}





	/**
	 * Creates a gesture detector.
	 *
	 * @param c
	 * The context used to create the system detectors.
	 *
	 * @param view
	 * The {@link View} whose touches are handled by this listener.
	 *
	 * @param target
	 * The {@link AdvanceGestureListener} handler to which to send
	 * events detected by this detector.
	 */
	public AdvanceGestureDetector(Context c, View view, AdvanceGestureListener target) {
		recentEvents = new MotionEvent[5];

		// A null listener is rejected here, yet later code still checks listener because release
		// sets it to null.
		if (target == null){
			throw new NullPointerException(
						"EvAdvanceGestureDetector must not be null");
		}
		context = c;
		targetView  = view;

    	// This object is the gesture, double-tap and scale listener, so platform callbacks come
    	// back to the methods below.
    	gestureDetector = new GestureDetector(context, this);
		scaleDetector = new ScaleGestureDetector(context, this);
		gestureDetector.setOnDoubleTapListener(this);

    	this.listener = target;

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		// This local shadows the touchSlop field, which therefore stays -1 until getTouchSlop
		// loads it.
		final int touchSlop = configuration.getScaledTouchSlop();
        final int doubleTapSlop = configuration.getScaledDoubleTapSlop();
        touchSlopSquared = touchSlop * touchSlop;
        doubleTapSlopSquared = doubleTapSlop * doubleTapSlop;

		for (int i = 0; i < recentEvents.length; i++) {
			recentEvents[i] = null;
		}

    }

	/**
	 * Fills both lazily loaded values at once, so calling either getter loads the other as well.
	 */
	private void loadViewConfiguration() {
		final ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minFlingVelocity = configuration.getScaledMinimumFlingVelocity();
	}

	/**
	 * Uses the action mode when the view is a DocSurfaceView. Otherwise any engine pen type above
	 * 0 counts as a pen. No pen is active while setPenEnabled(false) holds.
	 */
	private boolean isPenModeActive()
	{
		if (!penEnabled)
			return false;
		if(targetView instanceof DocSurfaceView) {
			// Five pen action modes count here; PEN_OPTION, PEN_EREASE_ALL and PEN_PANNING do not.
			return ((DocSurfaceView)targetView).getActionMode() == PhBaseDefine.PhActionMode.PEN_DRAW || ((DocSurfaceView)targetView).getActionMode() == PhBaseDefine.PhActionMode.PEN_HIGHLIGHT || ((DocSurfaceView)targetView).getActionMode() == PhBaseDefine.PhActionMode.PEN_RULER || ((DocSurfaceView)targetView).getActionMode() == PhBaseDefine.PhActionMode.PEN_LASSO || ((DocSurfaceView)targetView).getActionMode() == PhBaseDefine.PhActionMode.PEN_EREASE;
		}else {
			return EvInterface.getInterface().IGetPenType() > 0 ? true : false;
		}
	}

	public int getTouchSlop() {
		if (touchSlop < 0) {loadViewConfiguration();}
		return touchSlop;
	}

	public int getMinFlingVelocity() {
		if (minFlingVelocity < 0) {	loadViewConfiguration();}
		return minFlingVelocity;
	}

	/**
	 * True only in pen mode while a touch is down and not yet lifted, cancelled or moved past the
	 * slop.
	 */
	public boolean isPressInProgress() {
        return isPenModeActive() && tapPending;
    }

	/**
	 * Recycles the recentEvents copies and drops the references to the view, detector and
	 * listener.
	 */
	public void release(){
		if (gestureDetector != null)
			gestureDetector.setOnDoubleTapListener(null);

		for (int i = 0; i < recentEvents.length; i++) {
			if (recentEvents[i] != null) {
				recentEvents[i].recycle();
			}

		}
		recentEvents = null;

		targetView = null;
		gestureDetector = null;
		listener = null;
	}

	/**
     * Call to restore detector state that was previously saved
     */
    public void restoreDetectorState() {
    	detectorDisabled = savedDetectorDisabled;         // Restore state
    }


	@Override
	public final boolean onDown(MotionEvent e) {
		return false;
	}




	@Override
	public boolean onScale(ScaleGestureDetector detector) {
    	AppLog.logMessage("HYOHYUN", "onScale");
    	touchState = 4;

    	if(listener!= null)
    		return listener.onScale(detector);

    	return false;
    }



	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
    	AppLog.logMessage("HYOHYUN", "onScaleBegin");
    	// State 5, not 4, so dispatchPenTouch starts ignoring pen touches only once onScale runs.
    	touchState = 5;

    	// The listener's answer decides whether the platform ScaleGestureDetector keeps reporting
    	// this gesture.
    	if(listener!= null)
    		return listener.onScaleBegin(detector);

    	return false;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    	AppLog.logMessage("HYOHYUN", "onScaleEnd");
    	// Ends the scale state, which lets pen touches through again.
    	touchState = 0;

    	if(listener!= null)
    		listener.onScaleEnd(detector);
    }


	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		AppLog.logMessage("EvAdvanceGestureDetector", "mTouchState = STATUS_DOUBLETAP");

		// In pen mode a double tap leaves touchState untouched and is not reported.
		if(isPenModeActive())
			return false;

        touchState = 1;
        // The second down's time; ACTION_UP sends onTapUp only if the lift comes within 350 ms of
        // it.
        touchStartTime = e.getEventTime();

		// For one configured company type, onTapUp is sent before onDoubleTap.
		if(B2BConfig.companyType == B2BConfig.COMPANY_LIST.IBM)
		{
			if(listener != null)
				listener.onTapUp(e);
		}

    	if ( (listener != null) && ( listener.onDoubleTap(e) == true ) )
			return true;

		return false;
	}

	@Override
	public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

		if(isPenModeActive())
			return false;

        // Fling state lasts until the next ACTION_UP clears it.
        touchState = 2;
		if(listener != null) {
			if(listener.onFling(e1, e2, velocityX, velocityY) == true)
				return true;
		}

		return false;
	}

	@Override
	public final void onLongPress(MotionEvent e) {
		if(isPenModeActive())
			return;
		// A long press must not also be confirmed as a single tap later.
		handler.removeMessages(3);
		// Skipped during a double tap, so holding the second press of a double tap is not reported
		// as a long press.
		if (listener != null && touchState != 1 ){
			touchState = 3;

			listener.onLongPress(e);
		}
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,
			float distanceX, float distanceY) {
		if(isPenModeActive())
			return false;

        // Ordinary one-finger drags reach the listener through this callback; onTouch's own
        // ACTION_MOVE branch only checks the slop for them.
        if(listener != null) {
            if(listener.onDragScroll(e1, e2, distanceX, distanceY) == true)
            	return true;
        }
		return false;
	}

	@Override
	public final void onShowPress(MotionEvent e) {
	}

	@Override
	public final boolean onSingleTapUp(MotionEvent e) {
        return false;
	}

	/**
	 * Records the event, feeds the platform detectors, then tracks taps and drags; it returns the
	 * listener's answer for down, up and dispatched drag steps, and false otherwise.
	 */
	@Override
	public final boolean onTouch(View v, MotionEvent e)
	{
		// Shifts the history one step and recycles the oldest copy before it is overwritten: index
		// 4 is recycled, then 3 moves to 4, and so on down to 0 moving to 1.
		for (int i = recentEvents.length-1; i > 0; i--) {
			if (i == (recentEvents.length-1) && recentEvents[i] != null) {
				recentEvents[i].recycle();
			}
			this.recentEvents[i] = this.recentEvents[i-1];
		}

		this.recentEvents[0] = MotionEvent.obtain(e);
		// With touch exploration on, a long press that ends still sends onTapUp in every document
		// type.
		AccessibilityManager aManager = (AccessibilityManager)context.getSystemService(Context.ACCESSIBILITY_SERVICE);
		boolean accessibilityMode = false;
		if (aManager.isEnabled() && aManager.isTouchExplorationEnabled()) {
			accessibilityMode = true;
		}

		// first make sure this touch is for the view we're monitoring.
		// Multiple views can use this touch listener.
		if(v != targetView)
			return false;

		if (gestureDetector == null)
			return false;

		// The platform detectors run first so their callbacks can set touchState before the switch
		// below reads it for this same event.
		if (!detectorDisabled)
			gestureDetector.onTouchEvent(e);

		scaleDetector.onTouchEvent(e);

		// Pen touches skip the rest; the platform callbacks also return early in pen mode.
		if(isPenModeActive())
			return dispatchPenTouch(v, e);

		float ey = e.getY();
		float ex = e.getX();

        // Masking drops the pointer index bits, so secondary pointer actions compare as
        // ACTION_POINTER_DOWN and ACTION_POINTER_UP.
        final int action = e.getAction() & MotionEvent.ACTION_MASK;
        // A double tap or long press ends when any other action arrives, such as a second pointer
        // or a cancel, so the later ACTION_UP sends no onTapUp for it.
        if( ( touchState == 1 ||
		    touchState ==3 ) &&
		    action != MotionEvent.ACTION_DOWN &&
		    action != MotionEvent.ACTION_UP &&
		    action != MotionEvent.ACTION_MOVE
			){
			AppLog.logMessage("EvAdvanceGestureDetector", "Oops!! mTouchState = " + touchState);
			AppLog.logMessage("HYOHYUN", "Oops!! mTouchState = " + touchState);
			touchState = 0;
		}

		switch (action) {
	    
	        case MotionEvent.ACTION_DOWN:
	        	{
	        		// A pending message 3 means the previous tap is still unconfirmed; removing it
	        		// stops that tap from being confirmed as single.
	        		final boolean hadTapMessage = handler.hasMessages(3);
	                if (hadTapMessage)
	                	handler.removeMessages(3);

	                // isDoubleTap must run before downEvent is replaced, because it compares the
	                // old down with this one; on a match no new confirmation message is posted.
	                if (downEvent != null && previousDownEvent != null &&
	                            hadTapMessage &&
	                            isDoubleTap(downEvent, previousDownEvent, e)) {
	                     // do nothing

	                } else {
	                	// Confirms this touch as a single tap after the double-tap timeout, if it
	                	// has been lifted by then.
	                	handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
	                }
	                lastTouchX = ex;
	                lastTouchY = ey;


	                if (downEvent != null) {
	                	downEvent.recycle();
	                }
	                downEvent = MotionEvent.obtain(e);

	                withinTouchSlop = true;

	                doubleTapWindowOpen = true;

		            this.tapPending = true;

		            if(listener != null)
		            {
		            	// The listener's result becomes onTouch's return value for the down.
		            	return listener.onTouchDown(e);
		            }
	            }
	            break;

	        case MotionEvent.ACTION_POINTER_DOWN:
            {
                // A second finger means this touch is not a single tap.
                cancelPendingTap();
            }
            break;

	        case MotionEvent.ACTION_MOVE:
	        {
		        float dx = lastTouchX - ex;
		        float dy = lastTouchY - ey;

		        // With the platform detector off, every move is a drag step with no slop check.
		        if (detectorDisabled) {
			        lastTouchX = ex;
			        lastTouchY = ey;
			        return listener.onDragScroll(downEvent, e, dx, dy);
		        }

		        // This branch takes a single pointer in no special state, or three or more
		        // pointers; moves are only checked against the slop here, because onScroll does
		        // the scrolling.
		        if ((e.getPointerCount() != 2) &&
				        !(e.getPointerCount() == 1 && (touchState == 1 || touchState == 3))) {
			        if ((e.getPointerCount() == 2)
					        && (listener != null)) {
				        return false;
			        } else if (withinTouchSlop) {
				        final int deltaX = (int) (ex - downEvent.getX());
				        final int deltaY = (int) (ey - downEvent.getY());
				        int distance = (deltaX * deltaX) + (deltaY * deltaY);
				        // Leaving the slop cancels the pending single tap; with touchSlopSquared
				        // 64, a move of 6 px across and 6 px down gives 72 and leaves it.
				        if (distance > touchSlopSquared) {
					        withinTouchSlop = false;
					        cancelPendingTap();
				        }
			        }
			        return false;
		        } else {

			        // Two pointers, or one pointer while in double-tap or long-press state: drag
			        // steps are measured and dispatched here, but two-pointer moves are never sent
			        // as drags.
			        if (withinTouchSlop) {
				        final int deltaX = (int) (ex - downEvent.getX());
				        final int deltaY = (int) (ey - downEvent.getY());
				        int distance = (deltaX * deltaX) + (deltaY * deltaY);
				        if(distance > touchSlopSquared)
				        {
					        lastTouchX = ex;
					        lastTouchY = ey;
					        withinTouchSlop = false;


					        // The pending single-tap confirmation is dropped once the drag starts.
					        handler.removeMessages(3);

					        if (listener != null) {
						        if (e.getPointerCount() != 2) {
							        return listener.onDragScroll(downEvent, e, dx, dy);
						        }
					        }
				        }
				        // 400 is 20 px squared: a move of 12 and 16 px gives exactly 400 and keeps
				        // the window open, while 15 and 16 gives 481 and closes it.
				        if (distance > 400) {
					        doubleTapWindowOpen = false;
				        }
			        } else {
				        // After the slop, any step of at least 1 px on either axis is sent;
				        // smaller steps build up because lastTouchX/Y stay put.
				        if ((Math.abs(dx) >= 1) || (Math.abs(dy) >= 1)) {
					        lastTouchX = ex;
					        lastTouchY = ey;
					        if (listener != null) {
						        if (e.getPointerCount() != 2) {
							        return listener.onDragScroll(downEvent, e, dx, dy);
						        }
					        }
				        }
			        }
		        }
	        }
	        break;

	        case MotionEvent.ACTION_CANCEL:
	        {
		        cancelPendingTap();
		        if (listener != null)
			        listener.onTouchCancel(e);
	        }
        	break;

	        case MotionEvent.ACTION_UP:
	        {
		        // Clearing tapPending lets a pending message 3 confirm this touch as a single tap.
		        tapPending = false;
		        // Copy of the up event, stored below as previousDownEvent for the next isDoubleTap
		        // check.
		        final MotionEvent tempDownEvent = MotionEvent.obtain(e);

		        boolean ret = false;
		        if (listener != null) {
			        ret = listener.onTouchUp(e);
		        }
		        // A double tap ends here and counts only within 350 ms: a second down at 1000 ms
		        // and up at 1200 ms gives 200 and onTapUp, while an up at 1400 ms only logs.
		        if (touchState == 1) {
			        final boolean hadTapMessage = handler.hasMessages(3);
			        if (hadTapMessage)
				        handler.removeMessages(3);

			        if (e.getEventTime()- touchStartTime  < 350) {
				        if (listener != null)
					        listener.onTapUp(e);
			        } else {
				        AppLog.logMessage("EvAdvanceGestureDetector", "Double tap canceled, endTime - startTime = " + (e.getEventTime()- touchStartTime) );
			        }
		        } else if (touchState == 3) {
			        // After a long press, onTapUp goes out unless the detected document type is 2;
			        // with touch exploration on it goes out for every type.
			        if((DocTypeDetector.getInstance().detectDocType() != 2) || accessibilityMode){
				        if (listener != null) {
					        listener.onTapUp(e);
				        }
			        }
		        }
		        // Every up ends whatever gesture state was set.
		        touchState = 0;
		        if (previousDownEvent != null) {
			        previousDownEvent.recycle();
		        }
		        previousDownEvent = tempDownEvent;

		        // The listener's onTouchUp answer is returned even when onTapUp was also sent.
		        return ret;
	        }

	        default:
	        {
	        }
	        break;
        }

		return false;
	} // End onTouch()

	/**
	 * Pairs with restoreDetectorState; only the detectorDisabled flag is saved.
	 */
	public void saveDetectorState() {
    	savedDetectorDisabled = detectorDisabled;
    }
	public void setLongPressEnabled(boolean state) {
		if(gestureDetector != null)
			gestureDetector.setIsLongpressEnabled(state);
	}
    public void setDetectorDisabled (boolean state){
    	detectorDisabled = state;
    }

    /**
     * While disabled, the pen checks return false and touches take the normal path.
     */
    public void setPenEnabled(boolean enabled) {
    	penEnabled = enabled;
    }

    /** Called once the engine's pen mode is restored: pen touches count again. */
    public void refreshPen() {
    	penEnabled = true;
    }

    /**
     * Pen path: there is no touch slop, so every one-pointer move is a drag step, and two-finger
     * pointer changes go to the listener.
     */
    public final boolean dispatchPenTouch(View v, MotionEvent e)
	{
    	float ey = e.getY();
    	float ex = e.getX();

    	final int action = e.getAction() & MotionEvent.ACTION_MASK;
    	AppLog.logMessage("HYOHYUN", "e.getY() = " + e.getY() + "e.getX() = " + e.getX() + " action = " + action);

    	// ignore pen touches while scaling
    	if (touchState == 4)
    		return false;

    	// Same reset as in onTouch when another action breaks a double tap or long press.
    	if( ( touchState == 1 ||
    			touchState == 3) &&
    			action != MotionEvent.ACTION_DOWN &&
    			action != MotionEvent.ACTION_UP &&
    			action != MotionEvent.ACTION_MOVE
    			){
    		AppLog.logMessage("EvAdvanceGestureDetector", "Oops!! mTouchState = " + touchState);
    		AppLog.logMessage("HYOHYUN", "Oops!! mTouchState = " + touchState);
    		touchState = 0;
    	}

		switch (action)
		{
            case MotionEvent.ACTION_DOWN:
            {
        		final boolean hadTapMessage = handler.hasMessages(3);
                if (hadTapMessage)
                	handler.removeMessages(3);

                if (downEvent != null && previousDownEvent != null &&
                            hadTapMessage &&
                            isDoubleTap(downEvent, previousDownEvent, e)) {
                     // do nothing

                } else {
                	handler.sendEmptyMessageDelayed(3, doubleTapTimeout);
                }
                lastTouchX = ex;
                lastTouchY = ey;


                if (downEvent != null) {
                	downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(e);

                withinTouchSlop = true;

                doubleTapWindowOpen = true;

	            this.tapPending = true;

	            if(listener != null)
	            {
	            	return listener.onTouchDown(e);
	            }
            }
            break;

            case MotionEvent.ACTION_POINTER_DOWN:
            {
                // Only the change from one to two fingers is reported.
                if (e.getPointerCount() == 2)
                {
                    if(listener != null)
                    {
                    	return listener.onPointerDown(e);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_POINTER_UP: //두번째 포인터에서 떼지는 때
            {
            	// On ACTION_POINTER_UP the count still includes the lifting pointer, so 2 means
            	// going from two fingers to one.
            	if (e.getPointerCount() == 2)
                {
            		if(listener != null)
                    {
            			return listener.onPointerUp(e);
                    }
                }
            }
            break;

            case MotionEvent.ACTION_MOVE:
            {
            	float dx = lastTouchX - ex;
				float dy = lastTouchY - ey;

				// Moves with more than one pointer are not forwarded in pen mode.
				if (e.getPointerCount() == 1) {
					lastTouchX = ex;
					lastTouchY = ey;
					return listener.onDragScroll(downEvent, e, dx, dy);
				}
            }
            break;

            case MotionEvent.ACTION_CANCEL:
            {
				cancelPendingTap();
				if (listener != null)
					listener.onTouchCancel(e);
            }
            break;

            case MotionEvent.ACTION_UP:
            {
        		tapPending = false;
                final MotionEvent tempDownEvent = MotionEvent.obtain(e);

                boolean ret = false;
                if (listener != null) {
            		ret = listener.onTouchUp(e);
            	}
                // Same 350 ms double-tap rule as the normal path; the long-press case is not
                // handled here.
                if (touchState == 1) {
                    final boolean hadTapMessage = handler.hasMessages(3);
                    if (hadTapMessage)
                    	handler.removeMessages(3);

                    if (e.getEventTime()- touchStartTime  < 350) {
                        if(listener != null)
                        	listener.onTapUp(e);
                    } else {
                        AppLog.logMessage("EvAdvanceGestureDetector", "Double tap canceled, endTime - startTime = " + (e.getEventTime()- touchStartTime) );
                    }
                }
                touchState = 0;
                if (previousDownEvent != null) {
                     previousDownEvent.recycle();
                }
                previousDownEvent = tempDownEvent;

                return ret;
            }

            default:
            {
            }
            break;
		}

		return false;
	}

    /**
     * Also used internally on a second pointer, on cancel and on leaving the slop.
     */
    public void cancelPendingTap() {
    	handler.removeMessages(3);
        tapPending = false;
    }

    /**
     * firstUp receives previousDownEvent, the copy of the last up, so the gap is timed from the
     * first lift to the second press; with doubleTapSlopSquared 10000, downs 30 px across and 40
     * px apart give 2500 and count if the gap is within the timeout.
     */
    protected boolean isDoubleTap(MotionEvent firstDown, MotionEvent firstUp,
                MotionEvent secondDown) {

    	if (!doubleTapWindowOpen)
    		return false;

        final long deltaTime = secondDown.getEventTime() - firstUp.getEventTime();
        if (deltaTime > doubleTapTimeout)
        	return false;

        final int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        final int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        int distance = deltaX * deltaX + deltaY * deltaY;

        // Strictly less, so a distance exactly at the slop does not count.
        if (distance < doubleTapSlopSquared)
        	return true;

        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/**
	 * Runs after the double-tap timeout; if the finger is still down, the message is used up and
	 * that touch is never confirmed as a single tap.
	 */
	private class DelayedTapHandler extends Handler {
	    @Override
		public void handleMessage(Message msg) {
	        switch (msg.what) {
	        case 3: // confirm Tap
		        if (listener != null && !tapPending) {
			        listener.onSingleTapConfirmed(downEvent);
		        }
		        break;
	        }
	    }
	}

	/** The gesture in progress, as touchState records it (0 none, 1 double tap, 2 fling, 3 long press, 4 scale). */
	public int getTouchMode() {
		return touchState;
	}
}

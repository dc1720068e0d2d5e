/*
 * Turns touches on a view into slide show actions. The constructor installs a SlideGestureDetector
 * as the view's touch listener, and its callbacks branch on mode: mode 1 pages through slides on
 * fling and single tap, mode 2 forwards each touch to the PointerDrawView and the external
 * surface, and modes 4 and 6 feed pen or HID input to the engine through EvInterface. touchState
 * ties the callbacks together: a stroke runs in state 1 from onTouchDown to onTouchUp, a
 * horizontal fling leaves state 2 so the following tap confirmation is skipped, and a double tap
 * sets state 3.
 */
package com.privenex.document.slide.dualview;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;

import com.privenex.document.slide.SlideGestureDetector;
import com.privenex.engine.api.slide.SlideAPI;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

import app.log.AppLog;
import app.util.DisplayUtil;

public class SlideShowExternalGestureHandler implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_SLIDESHOW_PLAY_TYPE {

    public interface DoubleTapCallback {
        void onDoubleTapAction();
    }

    private SlideGestureDetector gestureDetector = null;
    private DoubleTapCallback doubleTapCallback = null;

    private View touchView = null;
    private PointerDrawView pointerDrawView = null;
    private SlideShowExternalSurfaceView externalSurfaceView = null;

    private int mode = 0;
    /**
     * 0 is idle, 1 is a stroke in progress, 2 follows a paging fling and 3 follows a double tap;
     * onTouchDown starts a stroke only from 0 or 2.
     */
    private int touchState = 0;
    private final int TOUCH_DOADLETAP = 3;

    /**
     * Reused for every move batch; at most 100 slots are filled, 99 historical points plus the
     * current one.
     */
    private int[] penX = new int[256];
    private int[] penY = new int[256];
    private int[] penTime = new int[256];
    private int[] penPressure = new int[256];

    private EvInterface evInterface = EvInterface.getInterface();

    /**
     * setOnTouchListener replaces any listener already on touchView, so from here on this handler
     * receives all of that view's touches.
     */
    SlideShowExternalGestureHandler(Activity parent, DoubleTapCallback doubleTapCallback, View touchView, PointerDrawView pointerDrawView, SlideShowExternalSurfaceView externalSurfaceView) {
        this.gestureDetector = new SlideGestureDetector(parent, this, false);
        this.doubleTapCallback = doubleTapCallback;
        this.touchView = touchView;
        this.pointerDrawView = pointerDrawView;
        this.externalSurfaceView = externalSurfaceView;

        touchView.setOnTouchListener(this.gestureDetector);
    }

    /**
     * Until this is called, mode is 0, and no callback acts in mode 0 beyond updating touchState.
     */
    public void setMode(int mode) {

        this.mode = mode;

        switch(mode) {

            // ink mode: DoubleTap disabled
            case 4:
                gestureDetector.setDoubleTapDisabled(true);
                break;

            default:
                // enable DoubleTap recognize
                gestureDetector.setDoubleTapDisabled(false);
                break;
        }
        return;
    }

    @Override
    public boolean onTouchDown(MotionEvent e) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onTouchDown");
        // A second down while a stroke is in progress, or right after a double tap, is ignored.
        if(touchState == 0 || touchState == 2) {
            touchState = 1;
            switch(mode) {
                case 2:
                    pointerDrawView.handleTouch(e);
                    externalSurfaceView.handlePointerEvent(e);
                    break;
                case 4:
                case 6:
                    // IHIDAction gets 0 here, 1 from onTouchMove and 2 from onTouchUp, each with
                    // the position, the event time cast to int and the pressure.
                    evInterface.IHIDAction(0, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getPressure(e, -1));
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onDoubleTap");
        // State 3 blocks onTouchDown until onSingleTapConfirmed or onTouchUp resets it to 0.
        touchState = TOUCH_DOADLETAP;
        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onDoubleTapConfirmed");
        // doubleTapCallback must be non-null, as it is called without a check.
        doubleTapCallback.onDoubleTapAction();
        return false;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onFling");

        if(mode == 1) {
            // Only a fling that is more horizontal than vertical pages. For example, velocityX 800
            // with velocityY -200 is a rightward fling and sends command 1, while velocityX -800
            // sends command 2; vertical flings do nothing.
            if(Math.abs(velocityX) > Math.abs(velocityY)) {
                // State 2 makes the following onSingleTapConfirmed skip its own page advance, and
                // it survives onTouchUp.
                touchState = 2;
                if(velocityX > 0) {
                    SlideAPI.getInstance().slideShowPlay(1, 1, -1, false);
                } else {
                    SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);
                }
            }
        }
        return true;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onSingleTapConfirmed");

        // After a fling the tap is swallowed; either way the state returns to 0.
        if(touchState != 2) {
            if(mode == 1) {
                SlideAPI.getInstance().slideShowPlay(2, 1, -1, false);
            }
        }

        touchState = 0;
        return false;
    }

    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onTouchMove");
        // Moves count only inside a stroke begun by onTouchDown.
        if(touchState == 1) {
            switch(mode) {
                case 2:
                    pointerDrawView.handleTouch(e2);
                    externalSurfaceView.handlePointerEvent(e2);
                    break;
                case 4:

                    // Between 1 and 99 historical points are sent as a batch with the current
                    // point. For example, a history of 5 sends 6 points. A history of 0, or 100
                    // or more, sends only the current point.
                    int historySize = e2.getHistorySize();
                    if(historySize > 0 && historySize < 100) {
                        for(int i = 0; i < historySize; i++) {
                            penX[i] = (int)e2.getHistoricalX(i);
                            penY[i] = (int)e2.getHistoricalY(i);
                            penTime[i] =(int)e2.getHistoricalEventTime(i);
                            penPressure[i] = DisplayUtil.getPressure(e2, i);
                        }
                        penX[historySize] = (int)e2.getX();
                        penY[historySize] = (int)e2.getY();
                        penTime[historySize] = (int)e2.getEventTime();
                        penPressure[historySize] = DisplayUtil.getPressure(e2, -1);
                        // The count tells the engine how many leading entries of the shared arrays
                        // are valid.
                        evInterface.ISetPenPosition(penX, penY, penTime, penPressure, historySize + 1);
                    } else if(historySize == 0) {
                        penX[0] = (int)e2.getX();
                        penY[0] = (int)e2.getY();
                        penTime[0] = (int)e2.getEventTime();
                        penPressure[0] = DisplayUtil.getPressure(e2, -1);
                        evInterface.ISetPenPosition(penX, penY, penTime, penPressure, 1);
                    } else {
                        penX[0] = (int)e2.getX();
                        penY[0] = (int)e2.getY();
                        penTime[0] = (int)e2.getEventTime();
                        penPressure[0] = DisplayUtil.getPressure(e2, -1);
                        evInterface.ISetPenPosition(penX, penY, penTime, penPressure, 1);
                    }
                    break;
                case 6:
                    // Mode 6 sends only the current point, with no historical samples.
                    evInterface.IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 0, (int)e2.getEventTime(), DisplayUtil.getPressure(e2, -1));
                    break;
            }
        }
        return true;
    }

    @Override
    public boolean onTouchUp(MotionEvent e) {
        AppLog.logMessage("SlideShowExternalDisplayGestureProc", "onTouchUp");

        if(touchState == 1) {
            switch(mode) {
                case 2:
                    pointerDrawView.handleTouch(e);
                    externalSurfaceView.handlePointerEvent(e);
                    break;
                case 4:
                case 6:
                    // The stroke is ended in the engine and the page bitmap is redrawn.
                    evInterface.IHIDAction(2, (int)e.getX(), (int)e.getY(), 0, (int)e.getEventTime(), DisplayUtil.getPressure(e, -1));
                    evInterface.IEditPageRedrawBitmap();
                    break;
            }
        }
        // State 2 is kept so that the single-tap confirmation arriving after the up can still see
        // the fling.
        if(touchState != 2) touchState = 0;
        return true;
    }
}

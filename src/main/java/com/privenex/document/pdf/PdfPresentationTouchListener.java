package com.privenex.document.pdf;

import android.view.MotionEvent;
import android.view.View;

import app.util.DisplayUtil;
import com.privenex.document.slide.SlideGestureDetector;
import com.privenex.office.docview.view.PointerDrawView;
import com.privenex.office.evengine.E;
import com.privenex.office.evengine.EvInterface;

/**
 * Sends presentation touches either to the pointer overlay (mode 2) or to the engine as HID
 * actions. Down, move and up pass first arguments 0, 1 and 2.
 */
public class PdfPresentationTouchListener implements SlideGestureDetector.GestureListener, E.EV_HID_ACTION, E.EV_KEY_TYPE {
    private int mode = 0;
    private PointerDrawView pointerView = null;
    private PdfPopupMenu popup = null;
    private PdfPresentationActivity activity;
    
    public PdfPresentationTouchListener(PdfPresentationActivity activity, View presentationView, PointerDrawView pointerView) {
        SlideGestureDetector detector = new SlideGestureDetector(activity, this, false);
        this.pointerView = pointerView;
        // The detector replaces any touch listener previously set on the presentation view.
        presentationView.setOnTouchListener(detector);
        this.activity = activity;
        
        this.popup = new PdfPopupMenu(activity, presentationView);
    }

    /**
     * Listener callback on the end of a touch.
     * @param event The MotionEvent object containing touch data.
     * @return always true.
     */
    @Override
    public boolean onTouchUp(MotionEvent event) {
        // In mode 2 an up event goes only to the pointer view, never to the engine.
        if ( 2 == this.mode ) {
            this.pointerView.handleTouch(event);
        } else {
            // Event time is cast to int, so after about 24.8 days of uptime (2^31 ms) the value
            // wraps negative.
            EvInterface.getInterface().IHIDAction(2, (int)event.getX(), (int)event.getY(), 2,(int) event.getEventTime(), DisplayUtil.getPenPressure(event, -1));
        }

        // Eraser state is refreshed after every up, in either mode.
        this.activity.updateEraserState();

        return true;
    }

    /**
     * Listener callback on MotionEvent.ACTION_DOWN
     * 
     * @param e The MotionEvent object containing full information about the event.
     * @return always true.
     */
    @Override
    public boolean onTouchDown(MotionEvent e) {
        if ( 2 == this.mode ) {
            this.pointerView.handleTouch(e);
        } else {
            EvInterface.getInterface().IHIDAction(0, (int)e.getX(), (int)e.getY(), 1,(int) e.getEventTime(), DisplayUtil.getPenPressure(e, -1));
            
            // The down is still sent to the engine while in mode 7; only afterwards does the
            // activity switch to mode 1.
            if(this.mode == 7)
                this.activity.setMode(1);
        }

        return true;
    }

    /**
     * Listener callback for MotionEvent detected when the user scrolls the screen.
     * 
     * @param e1 The first down motion event that started the scrolling.
     * @param e2 The move motion event that triggered the current onScroll.
     * @param distanceX The distance along the X axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
     * @param distanceY The distance along the Y axis that has been scrolled since the last call to onScroll. This is NOT the distance between e1 and e2.
     * @return always false.
     */
    @Override
    public boolean onTouchMove(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Like down and up, a move in mode 2 goes only to the pointer view, never to the engine.
        if ( 2 == mode ) {
            this.pointerView.handleTouch(e2);
        } else {
            EvInterface.getInterface().IHIDAction(1, (int)e2.getX(), (int)e2.getY(), 1,(int) e2.getEventTime(), DisplayUtil.getPenPressure(e2, -1));
        }

        return false;
    }

    /**
     * Listener callback for MotionEvent detected when the user detects that the user has performed a confirmed single click.
     * 
     * @param event The down motion event of the single-tap.
     * @return always false.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        // The popup is shown once per found hyperlink. The flag is cleared so a later tap with no
        // new hit shows nothing.
        if(this.activity.isHyperlinkFound()) {
            this.popup.setTouchPoint((int)event.getX(), (int)event.getY());
            this.popup.setLink(this.activity.getHyperlinkUrl());
            popup.scheduleShow();

            this.activity.setHyperlinkFound(false);
        }

        return false;
    }

    @Override
    public boolean onDoubleTapConfirmed(MotionEvent e) { return false; }

    @Override
    public boolean onDoubleTap(MotionEvent e) { return false; }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) { return false; }

    /**
     * Mode is read on every event, so a change applies from the next event.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}

/*
 * Sheet gesture handler that does nothing: tap-up and confirmed single taps return false, while
 * long press and touch cancel are empty.
 */
package com.privenex.document.sheet;

import android.view.MotionEvent;
import android.view.SurfaceView;

import app.log.BitmapActivity;

import com.privenex.office.docview.gesture.CommonGesture;

public class SheetEmptyGesture extends CommonGesture {

    public SheetEmptyGesture(BitmapActivity activity, SurfaceView view) {
        super(activity, view);
    }

    @Override
    public boolean onTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        ;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }

    @Override
    public void onTouchCancel(MotionEvent e) {
        ;
    }
}

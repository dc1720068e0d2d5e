package com.fenbeza.android.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ViewFlipper;

/**
 * A ViewFlipper (status icons of a list row, the layouts of an activity-feed event, the message of an empty
 * list) that survives being detached from its window while a child swap is pending: ViewFlipper's own
 * onDetachedFromWindow throws IllegalArgumentException when its receiver was already unregistered.
 */
public class FixedViewFlipper extends ViewFlipper {

    public FixedViewFlipper(Context context) {
        super(context);
    }

    public FixedViewFlipper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        try {
            super.onDetachedFromWindow();
        } catch (IllegalArgumentException e) {
            // already unregistered: only flipping has to stop
            stopFlipping();
        }
    }
}

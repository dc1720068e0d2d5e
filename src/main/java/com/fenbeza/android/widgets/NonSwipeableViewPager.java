/*
 * A ViewPager whose swiping can be switched off at run time. With swipeAllowed false it neither
 * intercepts nor consumes touches, so pages cannot be dragged and touches stay with the children
 * or go back up. Pages can still change through the pager's own methods, such as setCurrentItem.
 */
package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

public class NonSwipeableViewPager extends ViewPager {

    private boolean swipeAllowed = true;

    public NonSwipeableViewPager(@NonNull Context context) {
        super(context);
    }

    public NonSwipeableViewPager(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isSwipeAllowed() {
        return swipeAllowed;
    }

    /**
     * Returning false lets children keep the touch stream instead of the pager claiming it for a
     * drag.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (swipeAllowed) {
            return super.onInterceptTouchEvent(ev);
        }

        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent ev) {
        if (swipeAllowed) {
            return super.onTouchEvent(ev);
        }

        return false;
    }

    public void setIsSwipeAllowed(boolean swipeAllowed) {
        this.swipeAllowed = swipeAllowed;
    }
}

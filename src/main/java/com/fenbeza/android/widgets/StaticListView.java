/*
 * A ListView that measures tall enough to show every row and ignores drag moves, so it takes the
 * height of its content instead of scrolling.
 */
package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

public class StaticListView extends ListView {

    public StaticListView(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
    }

    public StaticListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StaticListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Integer.MAX_VALUE >> 2 is the largest size that fits beside the mode bits of a
        // MeasureSpec; AT_MOST with it lets the list measure all of its rows.
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Move events are consumed and dropped, so drags never scroll the list, while downs and
        // ups still reach the list for taps.
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            return true;
        } else {
            return super.onTouchEvent(ev);
        }
    }

}

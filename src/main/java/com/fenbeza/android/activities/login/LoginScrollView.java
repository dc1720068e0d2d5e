/*
 * ScrollView whose scrolling can be switched off at runtime and which notifies one optional
 * listener after layout passes and size changes. While disabled, it neither intercepts touches
 * from its children nor accepts new gestures. scrollToTop jumps to offset 0 without animation.
 */
package com.fenbeza.android.activities.login;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class LoginScrollView extends ScrollView {
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture with the child views instead of letting the
        // ScrollView take it over for scrolling.
        if (!scrollEnabled) {
            return false;
        }

        return super.onInterceptTouchEvent(event);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Called after super so the listener sees the finished layout. A resize reaches the
        // listener through both onSizeChanged and onLayout.
        if (scrollListener != null) {
            scrollListener.onLayoutChanged();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (scrollListener != null) {
            scrollListener.onLayoutChanged();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Refusing ACTION_DOWN means this view does not claim the gesture, so it receives none of
        // that gesture's later events. Only the down event is checked, so a gesture that started
        // while enabled keeps scrolling after setScrollEnabled(false).
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !scrollEnabled) {
            return false;
        }

        return super.onTouchEvent(ev);
    }

    public interface LayoutChangedListener {
        void onLayoutChanged();
    }

    public void setOnLoginScrollViewListener(LayoutChangedListener listener) {
        scrollListener = listener;
    }

    public LoginScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollEnabled(boolean enabled) {
        scrollEnabled = enabled;
    }

    public void scrollToTop() {
        scrollTo(0, 0);
    }

    /**
     * Scrolling is on by default and is changed only through setScrollEnabled.
     */
    private boolean scrollEnabled = true;
    private LayoutChangedListener scrollListener;
}

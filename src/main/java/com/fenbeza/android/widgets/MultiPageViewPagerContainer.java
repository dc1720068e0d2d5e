/*
 * Hosts a ViewPager whose neighbouring pages draw outside the pager's bounds, and forwards touches
 * that reach the container to the pager. Clipping is off on both the container and the pager, and
 * the pager keeps two pages on each side alive. While the pager scrolls, each scroll callback
 * redraws the container so pages outside the pager's box update. Touches are shifted so every
 * gesture starts at the container's centre.
 */
package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

public class MultiPageViewPagerContainer extends FrameLayout implements ViewPager.OnPageChangeListener {

    //Represents touch action
    private final Point touchDownPoint = new Point();

    //Represents center of the view container
    private final Point centerPoint = new Point();

    //Represents current scroll state of children
    private boolean isScrolling = false;

    private ViewPager viewPager;

    public MultiPageViewPagerContainer(Context context) {
        super(context);
        initClipping();
    }

    private void initClipping() {
        setClipChildren(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // viewPager is only set here, so the container must be inflated with the pager as its
        // first child.
        viewPager = (ViewPager) getChildAt(0);
        viewPager.setClipChildren(false);
        viewPager.setOffscreenPageLimit(2);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (isScrolling)
            invalidate();
    }

    @Override
    public void onPageSelected(int position) {
        //ignore
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Both dragging and settling count as scrolling; only idle stops the redraws in
        // onPageScrolled.
        isScrolling = state != ViewPager.SCROLL_STATE_IDLE;
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldw, int oldh) {
        super.onSizeChanged(width, height, oldw, oldh);
        centerPoint.x = width / 2;
        centerPoint.y = height / 2;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        /*
        Shift the event so that the gesture starts at the container's center
        before handing it to the pager
         */
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            touchDownPoint.x = (int) ev.getX();
            touchDownPoint.y = (int) ev.getY();
        }
        // The same offset applies to every event of the gesture, so relative movement is kept.
        // Example: with the centre at (200,100) and a down at (50,80), the offset is (150,20). The
        // pager sees the down at (200,100) and a later move to (30,80) at (180,100).
        ev.offsetLocation(
                centerPoint.x - touchDownPoint.x,
                centerPoint.y - touchDownPoint.y);
        return viewPager.dispatchTouchEvent(ev);
    }

    public MultiPageViewPagerContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        initClipping();
    }

    public MultiPageViewPagerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initClipping();
    }

    public MultiPageViewPagerContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initClipping();
    }
}

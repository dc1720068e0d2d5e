/*
 * Horizontal scroller that drives a WheelView number picker: the scroller owns the scroll
 * position, and the WheelView draws the values and maps positions to x offsets. A selection either
 * jumps with scrollTo or animates through a Timer whose steps are posted back to the thread that
 * started it. The end of a scroll is detected by a 500 ms quiet period after the last
 * onScrollChanged. Until the scroller is measured, the wanted position waits in
 * mPendingSetPosition and is applied after onSizeChanged recomputes the item width. createHandler
 * and init (or setView) must run first, because onScrollChanged and most methods use mHandler and
 * mView without checks.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import app.log.AppLog;

import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScroll extends HorizontalScrollView {

    private WheelView mView;
    private HorizontalScrollView mParentView;
    protected ScrollListener mScrollListener;
    protected ItemScrollListener mItemScrollListener;
    protected ItemSelectListener mItemSelectListener;
    /**
     * -1 means no deferred selection; otherwise it holds the position to apply once the view has a
     * usable width.
     */
    private int mPendingSetPosition = -1;
    /**
     * Opaque value handed back unchanged to both ScrollListener callbacks.
     */
    private int mCallbackArg = -1;

    /**
     * A tap reports the position already selected, not the item under the finger.
     */
    View.OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if(mItemSelectListener != null) {
                mItemSelectListener.onItemSelected(mView.getCurrentPosition());
            }
        }
    };

    public WheelScroll(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSmoothScrollingEnabled(true);
        // Fires 500 ms after the last scroll change. If scroll x has not moved since then, the
        // scroll is over, and mLastScrollX returns to -1 so the next change counts as a new start.
        mScrollEndRunnable = new Runnable() {
            public void run() {
                if (mLastScrollX == getScrollX()) {
                    onScrollEnd(mLastScrollX);
                    mLastScrollX = -1;
                }
            }
        };
    }

    private void onScrollEnd(int scrollX) {
        AppLog.logDebug("WWWW", "onScrollEnd "+scrollX);
        // If the scroll stopped away from the target, as after a fling, it snaps to the nearest
        // item; setSelection may start a new animation whose end is reported later.
        if (mTargetX != scrollX) {
            setSelection(mView.xToPosition(getScrollX()));
            if (mItemScrollListener != null) {
                mItemScrollListener.onItemScrolled(mView.getCurrentPosition());
            }
        } else {
            if (mItemScrollListener != null) {
                mItemScrollListener.onItemScrolled(mView.getCurrentPosition());
            }
        }

        if (mScrollListener != null) {
            mScrollListener.onScrollEnd(mCallbackArg);
        }
    }

    private void onScrollStart(int scrollX) {
        AppLog.logDebug("WWWW", "onScrollStart :"+scrollX);
        if (mScrollListener != null) {
            mScrollListener.onScrollStart(mCallbackArg);
        }
    }

    private void smoothScrollToTarget(int x) {
        animateScrollTo(getScrollX(), x);
    }

    /**
     * Clamps to 0..count-1; with no data the upper clamp leaves -1, which scrollToPosition
     * ignores. If the scroller has no width yet, or the wheel content is narrower than it, the
     * move waits for onSizeChanged instead of animating.
     */
    private void setSelection(int pos) {
        if (pos < 0) {
            pos = 0;
        }
        if (pos > mView.getDataCount() - 1) {
            pos = mView.getDataCount() - 1;
        }

        mView.setCurrentPosition(pos);

        int parentWidth = getWidth();
        if (parentWidth == 0 || mView.getWidth() < parentWidth) {
            mPendingSetPosition = pos;
        } else {
            mPendingSetPosition = -1;
            scrollToPosition(pos, true /* with animation */);
        }
    }

    /**
     * Only the upper bound is clamped, and the scroll animates only when the position actually
     * changes.
     */
    public void moveForward(int amount) {
        int pos = mView.getCurrentPosition() + amount;
        if (pos > mView.getDataCount() - 1) {
            pos = mView.getDataCount() - 1;
        }

        if (pos != mView.getCurrentPosition()) {
            mView.setCurrentPosition(pos);
            scrollToPosition(pos, true);
        }
    }

    public void moveBackward(int amount) {
        if( null != mView ){
            int pos = mView.getCurrentPosition() - amount;
            if (pos < 0) {
                pos = 0;
            }

            if (pos != mView.getCurrentPosition()) {
                mView.setCurrentPosition(pos);
                scrollToPosition(pos, true);
            }
        } else {
            scrollToPosition(0, true);
        }
    }
    //====================================================================================
    // Initializing                                                         start
    public void setView(WheelView mView) {
        this.mView = mView;
    }

    public void setHorizontalParentView(HorizontalScrollView parentView) {
        mParentView = parentView;
    }

    public void setOnItemSelectListener(ItemSelectListener listener) {
        mItemSelectListener = listener;
    }

    public void setOnItemScrollListener(ItemScrollListener listener) {
        mItemScrollListener = listener;
    }

    public void setScrollListener(ScrollListener listener, int callbackArg) {
        mScrollListener = listener;
        mCallbackArg = callbackArg;
    }

    // Initializing                                                         end
    //====================================================================================

    public void init(
            Context context,
            ArrayList<Integer> data,
            CommonNumberInputPopupWindow.INPUT_TYPE inputType,
            int selTextSize,
            int normalTextSize,
            int itemCount,
            int colorMode)
    {
        // Binding must happen before any selection call, since the clamps read the wheel's data
        // count.
        mView = (WheelView) findViewById(IdRes.wheel_view);
        mView.setOnClickListener(mClickListener);

        mView.bind(this, data, inputType, selTextSize, normalTextSize, itemCount, colorMode);
    }

    /**
     * Unlike setSelection, this never animates. It always defers the jump with post and reads
     * mPendingSetPosition when the runnable runs, so the latest call wins. In the unmeasured case
     * it first passes the current width to the wheel, so positionToX uses a fresh item width.
     */
    public void setSelectionDirect(final int pos) {
        int clampedPos = pos;

        if (clampedPos < 0) {
            clampedPos = 0;
        }
        if (clampedPos > mView.getDataCount() - 1) {
            clampedPos = mView.getDataCount() - 1;
        }

        mView.setCurrentPosition(clampedPos);

        int parentWidth = getWidth();
        if (parentWidth == 0 || mView.getWidth() < parentWidth) {
            mPendingSetPosition = clampedPos;
            post(new Runnable() {
                @Override
                public void run() {
                    mView.setParentWidth(WheelScroll.this.getWidth());
                    scrollToPosition(mPendingSetPosition, false);
                }
            });
        } else {
            mPendingSetPosition = clampedPos;
            post(new Runnable() {
                @Override
                public void run() {
                    scrollToPosition(mPendingSetPosition, false);
                }
            });
        }
    }

    public void selectFirst() {
        setSelection(0);
    }

    public void selectLast() {
        setSelection(mView.getDataCount() - 1);
    }

    public int valueAt(int position) {
        return mView.valueAt(position);
    }

    public int indexOf(int value){
        return mView.indexOfValue(value);
    }

    public int getData() {
        return mView.valueAt(mView.getCurrentPosition());
    }

    public int getMaxDataIndex(){
        if( null == mView )
            return 0;

        return mView.getDataCount()-1;
    }

    public int getSelectedItemPosition(){
        if( null == mView )
            return 0;

        return mView.getCurrentPosition();
    }

    public WheelView getView(){
        return mView;
    }

    /**
     * An unchanged target only redraws; smooth starts the timer animation. Otherwise it jumps,
     * unless the width is under 3 px. On the next loop turn, if the jump caused a scroll change,
     * it cancels the 500 ms check and reports the end at once.
     */
    private void scrollToPosition(int pos, boolean smooth) {
        // -1 means nothing is selected or pending.
        if (pos == -1) {
            return;
        }

        mTargetX = mView.positionToX(pos);
        AppLog.logMessage("WWWW", "scrollToPositon ==>mTargetX:" + mTargetX+","+getScrollX());
        if (mTargetX == getScrollX()) {
            mView.invalidate();
        }else if (smooth) {
            smoothScrollToTarget(mTargetX);
        } else {
            if (getWidth() < 3) {
                AppLog.logMessage("WWWW", "returned");
                return;
            }

            scrollTo(mTargetX, 0);
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (mLastScrollX != -1) {
                        mHandler.removeCallbacks(mScrollEndRunnable);
                        onScrollEnd(mLastScrollX);
                        mLastScrollX = -1;
                    }
                }
            });
        }
    }

    /**
     * The scroll x that the last selection aimed at; onScrollEnd compares the resting x with it to
     * decide whether to snap.
     */
    private int mTargetX;
    /**
     * -1 while idle; otherwise the x from the latest onScrollChanged.
     */
    private int mLastScrollX = -1;
    /**
     * Null until createHandler runs; onScrollChanged uses it unchecked.
     */
    private Handler mHandler = null;
    private Runnable mScrollEndRunnable = null;

    public interface ItemSelectListener {
        void onItemSelected(int pos);
    }

    public interface ItemScrollListener {
        void onItemScrolled(int pos);
    }

    public interface ScrollListener {
        void onScrollStart(int finalPos);
        void onScrollEnd(int finalPos);
    }

    /**
     * WheelView에 손이 닿으면 스크롤이 안되도록 처리
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // DOWN blocks the parent scroller from intercepting and UP or CANCEL releases it, so a
        // drag that starts here stays here.
        if (mParentView != null) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mParentView.requestDisallowInterceptTouchEvent(true);
                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    mParentView.requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // While disabled, no start or end is reported and no redraw happens.
        if (!isEnabled())
            return;

        // The first change since idle counts as a start; oldl is the x it started from.
        if (mLastScrollX == -1) {
            onScrollStart(oldl);
        }
        mLastScrollX = l;
        // Each change re-arms the end check, so the end fires 500 ms after scrolling stops.
        mHandler.removeCallbacks(mScrollEndRunnable);
        mHandler.postDelayed(mScrollEndRunnable, 500);

        super.onScrollChanged(l, t, oldl, oldt);
        // Invalidates a band from 100 px left of the new x, as wide as the wheel plus 200 px, and
        // 20 px taller than it.
        mView.invalidate(new Rect(l - 100, 0, l + mView.getWidth() +100, mView.getHeight()+20));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // The first post recomputes item width and content width on the wheel after the resize.
        // The nested post runs after that layout change and applies any deferred selection.
        post(new Runnable() {
            @Override
            public void run() {
                if( mView != null ){
                    mView.setParentWidth(WheelScroll.this.getWidth());
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (mPendingSetPosition != -1) {
                                setSelectionDirect(mPendingSetPosition);
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When disabled, the event is consumed and ignored.
        if (!isEnabled())
            return true;

        // WheelButton 의 handler 호출 flag 설정
        ViewParent parent = getParent();

        if( null == parent )
            return super.onTouchEvent(event);

        // Walks up to the fourth ancestor; a null link on the way falls back to normal handling.
        parent = parent.getParent();
        if( null == parent )
            return super.onTouchEvent(event);

        parent = parent.getParent();
        if( null == parent )
            return super.onTouchEvent(event);

        parent = parent.getParent();
        if( (parent instanceof WheelButton) ){
            WheelButton wh = (WheelButton) parent;
            wh.setNeedCallHandler(true);
        }

        return super.onTouchEvent(event);
    }

    protected Timer scrollTimer = null;

    Object lock = new Object();

    // Timer driven scroll from fx to dx
    public void animateScrollTo(int fx, int dx) {
        if (fx == dx)
            return;

        // The lock is shared with ScrollTask stopping itself; a new call cancels any running
        // timer, so only one animation runs.
        synchronized (lock) {
            if (scrollTimer != null) {
                scrollTimer.cancel();
                scrollTimer = null;
            }

            if (scrollTimer == null) {
                scrollTimer = new Timer();
                int parentWidth = this.getWidth();
                // The wheel's visible width serves as the ScrollTask step size.
                int duration = mView.getVisibleWidth();

                // A move shorter than this view's width is flagged near, which picks 300 ms when
                // the task does not use the easing table. Both kinds tick every 30 ms after a 30
                // ms delay.
                if (Math.abs(fx - dx) < parentWidth) {
                    scrollTimer.schedule(new ScrollTask(true, fx, dx, duration), 30, 30);
                } else {
                    scrollTimer.schedule(new ScrollTask(false, fx, dx, duration), 30, 30);
                }
            }
        }
    }

    /**
     * Runs on the Timer thread and only computes x. The scrollTo is posted through handler, which
     * belongs to the thread that built the task.
     */
    class ScrollTask extends TimerTask {
        long DURATION = 600;

        int stepCount = 0;
        int startX;
        int endX;
        int stepSize;
        float accelerator;
        long startTime;

        double easing[] = new double[22];

        Runnable scrollRunnable = new Runnable() {
            public void run() {
                scrollTo(nextX, 0);
            }
        };

        int nextX;
        protected Handler handler = new Handler();

        ScrollTask(boolean bNearShot, int fx, int dx, int step) {
            // Distance in step sizes, rounded: 1000 px with step 200 gives 5, which selects the
            // easing table.
            stepCount = (int) ((float) Math.abs(fx - dx) / step + 0.5);

            if (stepCount >= 5) {
                DURATION = 600;

                // Used for ticks 0 to 20; the offset from endX is this factor times stepSize,
                // shrinking from 5 steps to 0.
                easing[0] = 5;
                easing[1] = 4.94;
                easing[2] = 4.82;
                easing[3] = 4.64;
                easing[4] = 4.4;
                easing[5] = 4.1;
                easing[6] = 3.8;
                easing[7] = 3.5;
                easing[8] = 3.2;
                easing[9] = 2.85;
                easing[10] = 2.5;
                easing[11] = 2.15;
                easing[12] = 1.8;
                easing[13] = 1.5;
                easing[14] = 1.2;
                easing[15] = 0.9;
                easing[16] = 0.6;
                easing[17] = 0.36;
                easing[18] = 0.18;
                easing[19] = 0.06;
                easing[20] = 0.0;
                easing[21] = 0.0;
            } else {
                if (bNearShot) {
                    DURATION = 300;
                    // Chosen so that half the distance is covered in half the duration. For 0 to
                    // 100 px over 300 ms, a = 100/22500, and at 150 ms a·150²/2 = 50 px.
                    accelerator = (float) (dx - fx) / (DURATION * DURATION / 4);
                } else {
                    DURATION = 600;
                    accelerator = (float) (dx - fx) / (DURATION * DURATION / 4);
                }
            }
            startTime = System.currentTimeMillis();
            startX = fx;
            endX = dx;
            stepSize = step;
        }

        @Override
        public void run() {
            // Counts elapsed 30 ms ticks. Past DURATION/30 (10 or 20), the timer cancels itself
            // without a further step.
            int time = (int) ((System.currentTimeMillis() - startTime) / 30);
            if (time > DURATION / 30) {
                synchronized (lock) {
                    if (scrollTimer != null) {
                        scrollTimer.cancel();
                        scrollTimer = null;
                    }
                }
            } else {
                int nextPosition = 0;
                if (DURATION == 300) {
                    // The first half accelerates away from startX and the second mirrors it into
                    // endX; tick 7 of 10 gives endX − a·90²/2.
                    if (time > 5) {
                        nextPosition = (int) (endX - accelerator * Math.pow((10 - time) * 30, 2) / 2);
                    } else {
                        nextPosition = (int) (startX + accelerator * Math.pow(30 * time, 2) / 2);
                    }
                } else {
                    if (stepCount >= 5) {
                        // Direction decides whether x approaches endX from below or from above.
                        if (endX > startX)
                            nextPosition = endX - (int) (easing[time] * stepSize);
                        else
                            nextPosition = (int) (easing[time] * stepSize) + endX;

                    } else {
                        if (time > 10) {
                            nextPosition = (int) (endX - accelerator * Math.pow((20 - time) * 30, 2) / 2);
                        } else {
                            nextPosition = (int) (startX + accelerator * Math.pow(30 * time, 2) / 2);
                        }
                    }
                }

                nextX = nextPosition;
                handler.post(scrollRunnable);
            }
        }
    }

    /**
     * Binds the end-check handler to the calling thread's looper; it must run before the view can
     * scroll.
     */
    public void createHandler() {
        mHandler = new Handler();
    }
}

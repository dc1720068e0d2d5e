/*
 * Drives a vertical number-picker wheel: a ScrollView whose WheelViewVertical child draws the
 * values, with each item occupying one item height of scroll offset. Selection calls clamp the
 * index, store it on the wheel view, and then scroll at once, animate, or park it in
 * pendingSelection until onSizeChanged has sized the wheel. Animated scrolls run on a
 * java.util.Timer whose task computes a position every 30 ms and posts scrollTo back to the UI
 * thread; timerLock guards scrollTimer between those threads. When scrolling stops for 200 ms, the
 * view snaps to the nearest item and reports it to the scroll listener.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import app.log.AppLog;

import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.IdRes;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class WheelScrollVertical extends ScrollView {
    private int targetY;
    View.OnClickListener clickListener;
    protected OnItemScrollListener scrollListener;
    protected OnItemSelectListener selectListener;
    /**
     * Index waiting to be applied once this view and the wheel are sized; -1 means none.
     */
    private int pendingSelection;
    private WheelViewVertical wheelView;
    /**
     * Latest offset during a scroll; -1 means idle, which is how the next change is recognized as
     * a scroll start.
     */
    private int lastScrollY;
    private Handler handler;
    private Runnable scrollEndRunnable;

    /**
     * Timer of the running animation, or null; replaced by each animateScroll and cleared by its
     * own task when it finishes.
     */
    protected Timer scrollTimer;

    Object timerLock;

    public interface OnItemScrollListener {
        void onPositionScrolled(int i);
    }

    public interface OnItemSelectListener {
        void onItemSelected(int i);
    }

    /**
     * Cancels any running animation first so only one timer moves the view. Distances shorter than
     * this view's height are flagged as small for the task; the height handed to the task is the
     * wheel's visible height.
     */
    public void animateScroll(int fromY, int toY) {
        if (fromY == toY) {
            return;
        }
        synchronized (this.timerLock) {
            if (this.scrollTimer != null) {
                this.scrollTimer.cancel();
                this.scrollTimer = null;
            }
            if (this.scrollTimer == null) {
                this.scrollTimer = new Timer();
                int sv_height = getHeight();
                int item_height = this.wheelView.getVisibleHeight();
                if (Math.abs(fromY - toY) < sv_height) {
                    this.scrollTimer.schedule(new ScrollAnimTask(true, fromY, toY, item_height), 30L, 30L);
                } else {
                    this.scrollTimer.schedule(new ScrollAnimTask(false, fromY, toY, item_height), 30L, 30L);
                }
            }
        }
    }

    class ScrollAnimTask extends TimerTask {

        /**
         * Created on the thread that builds the task, so scrollRunnable runs on that thread's
         * looper instead of the Timer thread.
         */
        protected Handler uiHandler;
        int endY;
        float speed;
        int startY;
        long startTime = 0;
        long durationMs = 600;
        double[] offsets = new double[22];
        int stepCount = 0;
        int visibleHeight = 0;
        int scrollTarget = 0;
        // The Timer that schedules this task; animateScroll builds the task right after creating it.
        Timer ownTimer = WheelScrollVertical.this.scrollTimer;
        Runnable scrollRunnable = new Runnable() {
            @Override
            public void run() {
                WheelScrollVertical.this.scrollTo(0, ScrollAnimTask.this.scrollTarget);
            }
        };

        ScrollAnimTask(boolean smallDist, int fromY, int toY, int itemH) {
            this.uiHandler = new Handler();
            // Distance in units of itemH, rounded to nearest: 300 px with itemH 60 gives 5.5,
            // truncated to 5, which picks the table curve; 300 px with itemH 250 gives 1.7, so 1.
            this.stepCount = (int) ((float) Math.abs(fromY - toY) / itemH + 0.5);
            if (this.stepCount >= 5) {
                this.durationMs = 600L;
                // Remaining distance to the target per 30 ms tick, scaled by visibleHeight
                this.offsets[0] = 5.0d;
                this.offsets[1] = 4.94d;
                this.offsets[2] = 4.82d;
                this.offsets[3] = 4.64d;
                this.offsets[4] = 4.4d;
                this.offsets[5] = 4.1d;
                this.offsets[6] = 3.8d;
                this.offsets[7] = 3.5d;
                this.offsets[8] = 3.2d;
                this.offsets[9] = 2.85d;
                this.offsets[10] = 2.5d;
                this.offsets[11] = 2.15d;
                this.offsets[12] = 1.8d;
                this.offsets[13] = 1.5d;
                this.offsets[14] = 1.2d;
                this.offsets[15] = 0.9d;
                this.offsets[16] = 0.6d;
                this.offsets[17] = 0.36d;
                this.offsets[18] = 0.18d;
                this.offsets[19] = 0.06d;
                this.offsets[20] = 0.0d;
                this.offsets[21] = 0.0d;
            } else if (smallDist) {
                this.durationMs = 300L;
                this.speed = (toY - fromY) / 22500.0f;
            } else {
                this.durationMs = 600L;
                this.speed = (toY - fromY) / 90000.0f;
            }
            // Ticks are derived from startTime in run, so a late Timer tick skips ahead in the
            // curve rather than slowing the animation.
            this.startTime = System.currentTimeMillis();
            this.startY = fromY;
            this.endY = toY;
            this.visibleHeight = itemH;
        }

        @Override
        public void run() {
            int y;
            int index = (int) ((System.currentTimeMillis() - this.startTime) / 30);
            // Past the last tick (10 for 300 ms, 20 for 600 ms) the timer is stopped, but only
            // while scrollTimer is still this task's timer, so a newer animation started meanwhile
            // keeps running.
            if (index > this.durationMs / 30) {
                synchronized (WheelScrollVertical.this.timerLock) {
                    if (WheelScrollVertical.this.scrollTimer == this.ownTimer) {
                        WheelScrollVertical.this.scrollTimer.cancel();
                        WheelScrollVertical.this.scrollTimer = null;
                    }
                }
                return;
            }
            if (this.durationMs != 300) {
                // Table curve: the position depends only on endY and the table, offset toward the
                // start side by visibleHeight times offsets[index]; offsets[20] is 0, so the last
                // tick lands on endY.
                if (this.stepCount >= 5) {
                    if (this.endY > this.startY) {
                        y = this.endY - ((int) (this.visibleHeight * this.offsets[index]));
                    } else {
                        y = ((int) (this.visibleHeight * this.offsets[index])) + this.endY;
                    }
                } else {
                    // 600 ms curve: accelerate away from startY through tick 10, then mirror back
                    // from endY, reaching it exactly at tick 20.
                    if (index > 10) {
                        y = (int) (this.endY - ((this.speed * Math.pow((20 - index) * 30, 2.0d)) / 2.0d));
                    } else {
                        y = (int) (this.startY + ((this.speed * Math.pow(index * 30, 2.0d)) / 2.0d));
                    }
                }
            } else if (index <= 5) {
                y = (int) (this.startY + ((this.speed * Math.pow(index * 30, 2.0d)) / 2.0d));
            } else {
                y = (int) (this.endY - ((this.speed * Math.pow((10 - index) * 30, 2.0d)) / 2.0d));
            }
            // scrollTo must run on the UI thread, so the value is handed over to scrollRunnable
            // through the handler.
            this.scrollTarget = y;
            this.uiHandler.post(this.scrollRunnable);
        }
    }

    public void setOnItemScrollListener(OnItemScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.selectListener = listener;
    }

    public WheelScrollVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A tap reports the wheel's stored position as the selection without scrolling.
        this.clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (WheelScrollVertical.this.selectListener != null) {
                    WheelScrollVertical.this.selectListener.onItemSelected(WheelScrollVertical.this.wheelView.getCurrentPosition());
                }
            }
        };
        this.pendingSelection = -1;
        this.lastScrollY = -1;
        this.handler = null;
        this.scrollEndRunnable = null;
        this.scrollTimer = null;
        this.timerLock = new Object();
        setSmoothScrollingEnabled(true);
        this.handler = new Handler();
        this.scrollEndRunnable = new Runnable() {
            @Override
            public void run() {
                // Reports the end only if the offset has not moved since the last change; the
                // reset to -1 makes the next change a new start.
                if (WheelScrollVertical.this.lastScrollY == WheelScrollVertical.this.getScrollY()) {
                    WheelScrollVertical.this.notifyScrollEnd(WheelScrollVertical.this.lastScrollY);
                    WheelScrollVertical.this.lastScrollY = -1;
                }
            }
        };
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        if (!isEnabled()) {
            return;
        }
        if (this.lastScrollY == -1) {
            notifyScrollStart(oldY);
        }
        // Each change pushes the end check 200 ms later, so scrollEndRunnable only fires once
        // movement has paused.
        this.lastScrollY = y;
        this.handler.removeCallbacks(this.scrollEndRunnable);
        this.handler.postDelayed(this.scrollEndRunnable, 200L);
        super.onScrollChanged(x, y, oldX, oldY);
        // The wheel's onDraw picks the highlighted item from this view's scroll offset, so it is
        // redrawn starting 100 px above the new offset.
        this.wheelView.invalidate(new Rect(0, y - 100, this.wheelView.getWidth() + 20, this.wheelView.getHeight() + y + 100));
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Disabled views consume touches without scrolling.
        if (!isEnabled()) {
            return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Selects without animation after clamping; with an empty list the clamped index is -1. If
     * this view has no height yet, or the wheel has not yet been grown to at least its height by
     * setParentHeight, the index is parked and retried after onSizeChanged.
     */
    public void setSelectionDirect(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index > this.wheelView.getDataCount() - 1) {
            index = this.wheelView.getDataCount() - 1;
        }
        this.wheelView.setCurrentPosition(index);
        int sv_height = getHeight();
        if (sv_height == 0 || this.wheelView.getHeight() < sv_height) {
            this.pendingSelection = index;
        } else {
            this.pendingSelection = -1;
            scrollToPosition(index, false);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Deferred past the current layout pass; setParentHeight recomputes the item height and
        // resizes the wheel, and the second post lets that new size apply before the parked
        // selection is retried through the same checks.
        post(new Runnable() {
            @Override
            public void run() {
                if (WheelScrollVertical.this.wheelView == null) {
                    return;
                }
                WheelScrollVertical.this.wheelView.setParentHeight(WheelScrollVertical.this.getHeight());
                WheelScrollVertical.this.post(new Runnable() {
                    @Override
                    public void run() {
                        if (WheelScrollVertical.this.pendingSelection != -1) {
                            WheelScrollVertical.this.setSelectionDirect(WheelScrollVertical.this.pendingSelection);
                        }
                    }
                });
            }
        });
    }

    public void setView(WheelViewVertical view) {
        this.wheelView = view;
    }

    /**
     * Must run before calls that touch wheelView: it finds the wheel child, routes taps to the
     * select listener and hands over the values. The wheel's position stays -1 until a selection
     * call.
     */
    public void initialize(Context context, ArrayList<Integer> list, boolean isInteger, int selFontSize, int nomFontSize, int _visibleCount, CommonNumberInputPopupWindow.INPUT_TYPE type) {
        this.wheelView = (WheelViewVertical) findViewById(IdRes.wheel_view);
        this.wheelView.setOnClickListener(this.clickListener);
        this.wheelView.setupData(this, list, isInteger, selFontSize, nomFontSize, _visibleCount, type);
    }

    /**
     * Animated step clamped at the last index; when clamping leaves the position unchanged,
     * nothing scrolls.
     */
    public void moveForward(int step) {
        int index = this.wheelView.getCurrentPosition() + step;
        if (index > this.wheelView.getDataCount() - 1) {
            index = this.wheelView.getDataCount() - 1;
        }
        if (index != this.wheelView.getCurrentPosition()) {
            this.wheelView.setCurrentPosition(index);
            scrollToPosition(index, true);
        }
    }

    /**
     * Mirror of moveForward, clamped at index 0.
     */
    public void moveBackward(int step) {
        int index = this.wheelView.getCurrentPosition() - step;
        if (index < 0) {
            index = 0;
        }
        if (index != this.wheelView.getCurrentPosition()) {
            this.wheelView.setCurrentPosition(index);
            scrollToPosition(index, true);
        }
    }

    public int getData() {
        // Needs a valid stored position; it is -1 after initialize until a selection is made.
        return this.wheelView.getValue(this.wheelView.getCurrentPosition());
    }

    public int getValueAt(int index) {
        return this.wheelView.getValue(index);
    }

    public int getItemIndex(int value) {
        // Returns -1 when the value is not in the list, as List.indexOf does.
        return this.wheelView.getIndexOfValue(value);
    }

    public int getMaxDataIndex() {
        return this.wheelView.getDataCount() - 1;
    }

    public int getSelectedItemPosition() {
        return this.wheelView.getCurrentPosition();
    }

    public WheelViewVertical getView() {
        return this.wheelView;
    }

    public void selectFirst() {
        setSelection(0);
    }

    public void selectLast() {
        setSelection(this.wheelView.getDataCount() - 1);
    }

    /**
     * Same clamping and deferral as setSelectionDirect, but animated; also used to snap after a
     * user scroll.
     */
    private void setSelection(int index) {
        if (index < 0) {
            index = 0;
        }
        if (index > this.wheelView.getDataCount() - 1) {
            index = this.wheelView.getDataCount() - 1;
        }
        this.wheelView.setCurrentPosition(index);
        int sv_height = getHeight();
        if (sv_height == 0 || this.wheelView.getHeight() < sv_height) {
            this.pendingSelection = index;
        } else {
            this.pendingSelection = -1;
            scrollToPosition(index, true);
        }
    }

    private void scrollToPosition(int index, boolean withAnim) {
        // Item index maps linearly to scroll offset: index 3 with 50 px items targets 150.
        this.targetY = this.wheelView.getScrollYOfItem(index);
        AppLog.logMessage("WWWW", "scrollToPositon ==>mTargetY:" + this.targetY + "," + getScrollY());
        // Already in place: nothing scrolls, so no scroll-end callback follows.
        if (this.targetY == getScrollY()) {
            return;
        }
        if (withAnim) {
            animateToY(this.targetY);
        } else if (getHeight() < 3) {
            AppLog.logMessage("WWWW", "returned");
        } else {
            scrollTo(0, this.targetY);
        }
    }

    private void animateToY(int y) {
        animateScroll(getScrollY(), y);
    }

    private void notifyScrollStart(int y) {
        AppLog.logDebug("WWWW", "onScrollStart :" + y);
    }

    private void notifyScrollEnd(int y) {
        AppLog.logDebug("WWWW", "onScrollEnd " + y);
        // Stopping away from targetY means the scroll was not the one requested, so it is snapped
        // to the nearest item through animated setSelection, which sets a new targetY; the
        // listener hears now and again when the snap settles on target, unless the view already
        // sits there.
        if (this.targetY != y) {
            setSelection(this.wheelView.getPositionFromScroll(getScrollY()));
            if (this.scrollListener != null) {
                this.scrollListener.onPositionScrolled(this.wheelView.getCurrentPosition());
                return;
            }
            return;
        }
        if (this.scrollListener != null) {
            this.scrollListener.onPositionScrolled(this.wheelView.getCurrentPosition());
        }
    }
}

/*
 * Draws an integer list as a column of centered numbers for the wheel picker, reading the parent
 * WheelScrollVertical's scroll offset on each draw to choose the highlighted item. setupData
 * supplies values, colors and text sizes; setParentHeight then derives the item height from the
 * parent height and visible count and sets this view's height with blank padding so the first and
 * last items can reach the selection row. Until both have run, onDraw draws only the base
 * TextView. The current position is just stored here; the scroll view decides when it changes.
 */
package com.privenex.polarisoffice6.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.common.widget.CommonNumberInputPopupWindow;
import com.privenex.polarisoffice6.ColorRes;

import java.util.ArrayList;
import java.util.Locale;

public class WheelViewVertical extends TextView {
    protected GUIStyleInfo.StyleType styleType;

    private WheelScrollVertical scrollView;

    private int itemHeight;

    /**
     * Blank space above the first item: two item heights when five items are visible, one
     * otherwise.
     */
    private int itemOffsetY;
    ArrayList<Integer> data;

    private int selectedColor;

    private int normalColor;

    private int visibleCount;

    private boolean integerMode;

    private int currentPosition;

    private int dataCount;

    private Paint paint;
    private int selectedTextSize;
    private int normalTextSize;

    /**
     * Parent scroll view height as last passed to setParentHeight, stored even when that call
     * returns early.
     */
    private int visibleHeight;

    public WheelViewVertical(Context context) {
        super(context);
        this.scrollView = null;
        this.itemHeight = 0;
        this.itemOffsetY = 0;
        this.visibleCount = 0;
        this.paint = null;
        this.visibleHeight = 0;
        this.styleType = GUIStyleInfo.StyleType.eCOMMON;
    }

    public WheelViewVertical(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.scrollView = null;
        this.itemHeight = 0;
        this.itemOffsetY = 0;
        this.visibleCount = 0;
        this.paint = null;
        this.visibleHeight = 0;
        this.styleType = GUIStyleInfo.StyleType.eCOMMON;
    }

    public WheelViewVertical(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.scrollView = null;
        this.itemHeight = 0;
        this.itemOffsetY = 0;
        this.visibleCount = 0;
        this.paint = null;
        this.visibleHeight = 0;
        this.styleType = GUIStyleInfo.StyleType.eCOMMON;
    }

    public void setupData(WheelScrollVertical scrollView, ArrayList<Integer> list, boolean _integerMode, int selFontSize, int nomFontSize, int _visibleCount, CommonNumberInputPopupWindow.INPUT_TYPE type) {
        this.visibleCount = _visibleCount;
        this.scrollView = scrollView;
        this.data = list;
        this.dataCount = list.size();
        // No selection until the scroll view sets one.
        this.currentPosition = -1;
        this.integerMode = _integerMode;
        int selected_color = GUIStyleInfo.getSpinTextColor(this.styleType);
        this.selectedColor = getContext().getResources().getColor(selected_color);
        this.normalColor = getContext().getResources().getColor(ColorRes.spin_tcolor_n);
        this.paint = new Paint();
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setAntiAlias(true);
        this.selectedTextSize = selFontSize;
        this.normalTextSize = nomFontSize;
    }

    /**
     * Rounds a scroll offset to the nearest item, ties going down: with 40 px items, 100 leaves
     * remainder 20 and stays at 2, while 105 leaves 25 > 15 and becomes 3. itemHeight must be
     * positive, so setParentHeight must have run with a positive height.
     */
    public int getPositionFromScroll(int scrollY) {
        int remain = scrollY % this.itemHeight;
        int pos = scrollY / this.itemHeight;
        if (remain > this.itemHeight - remain) {
            return pos + 1;
        }
        return pos;
    }

    public int getScrollYOfItem(int index) {
        return this.itemHeight * index;
    }

    public int getValue(int index) {
        return this.data.get(index).intValue();
    }

    public int getIndexOfValue(int val) {
        return this.data.indexOf(Integer.valueOf(val));
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }

    public void setCurrentPosition(int val) {
        this.currentPosition = val;
    }

    public int getDataCount() {
        return this.dataCount;
    }

    public int getVisibleHeight() {
        return this.visibleHeight;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.paint == null || this.scrollView == null || this.itemHeight == 0) {
            return;
        }
        int curr_y = this.scrollView.getScrollY();
        // The item nearest the offset, rounded half up, is highlighted.
        int currentPos = (int) ((float) curr_y / this.itemHeight + 0.5f);
        // Neighbours two away on each side are always drawn, three away only when more than four
        // items are visible; drawItem skips indices outside the list.
        if (this.visibleCount > 4) {
            drawItem(canvas, currentPos - 3, false);
        }
        drawItem(canvas, currentPos - 2, false);
        drawItem(canvas, currentPos - 1, false);
        drawItem(canvas, currentPos, true);
        drawItem(canvas, currentPos + 1, false);
        drawItem(canvas, currentPos + 2, false);
        if (this.visibleCount > 4) {
            drawItem(canvas, currentPos + 3, false);
        }
    }

    /**
     * For a positive height and visible count, splits the height evenly into items: 250 px with
     * five visible gives 50 px items, 100 px top padding and a full-width wheel 50*(n+4) tall for
     * n values.
     */
    public void setParentHeight(int height) {
        this.visibleHeight = height;
        if (this.visibleCount == 0 || height <= 0) {
            return;
        }
        this.itemHeight = height / this.visibleCount;
        int view_height = 0;
        if (this.visibleCount == 5) {
            view_height = this.itemHeight * (this.data.size() + 4);
            this.itemOffsetY = this.itemHeight * 2;
        } else {
            view_height = this.itemHeight * (this.data.size() + 2);
            this.itemOffsetY = this.itemHeight;
        }
        setLayoutParams(new LinearLayout.LayoutParams(-1, view_height));
    }

    public void setStyleType(GUIStyleInfo.StyleType styleType) {
        this.styleType = styleType;
    }

    private void drawItem(Canvas canvas, int index, boolean isCurrent) {
        int pos_y;
        String text;
        if (index < 0 || index > this.data.size() - 1) {
            return;
        }
        if (isCurrent) {
            this.paint.setColor(this.selectedColor);
            this.paint.setTextSize(this.selectedTextSize);
        } else {
            this.paint.setColor(this.normalColor);
            this.paint.setTextSize(this.normalTextSize);
        }
        Rect bounds = new Rect();
        // The height of a "1" in the current paint stands in for the text height when centering
        // vertically.
        this.paint.getTextBounds("1", 0, 1, bounds);
        int text_height = bounds.height();
        if (this.integerMode) {
            text = String.format(Locale.getDefault(), "%d", this.data.get(index));
        } else {
            text = String.format(Locale.getDefault(), "%1.1f", Float.valueOf(this.data.get(index).intValue() / 10.0f));
        }
        // Baseline sits half the text height below the item's middle: offset 100, 50 px items,
        // index 1 and text height 20 give 100+50+35 = 185.
        pos_y = this.itemOffsetY + (index * this.itemHeight) + ((this.itemHeight + text_height) / 2);
        // Centered horizontally by measured text width, shifted 1 px left.
        canvas.drawText(text, ((getWidth() - ((int) this.paint.measureText(text))) / 2) - 1, pos_y, this.paint);
    }
}

/*
 * Draws a horizontal strip of numeric values for a WheelScroll: the scroller holds the scroll
 * position, and this view paints only the few values around it. bind supplies data, text sizes and
 * colours. setParentWidth then splits the scroller's width into itemCount slots and sizes the view
 * to hold every value plus side padding. Integers are shown as they are, or as tenths or
 * hundredths depending on the input type.
 */
package com.privenex.common.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.privenex.common.control.GUIStyleInfo;
import com.privenex.polarisoffice6.ColorRes;

import java.util.ArrayList;
import java.util.Locale;

public class WheelView extends TextView {

    private WheelScroll mScrollView = null;
    private ArrayList<Integer> data;
    private int currentPosition;
    private int dataCount;
    private int itemWidth = 0;
    private int leftPadding;
    private int itemCount = 0;
    private Paint paint = null;
    private int normalColor;
    private int selectedColor;
    private int selectedTextSize;
    private int normalTextSize;
    private int visibleWidth = 0;
    private CommonNumberInputPopupWindow.INPUT_TYPE inputType;
    protected GUIStyleInfo.StyleType styleType = GUIStyleInfo.StyleType.eCOMMON;
    Context context = null;

    public WheelView(Context context) {
        super(context);
        this.context = context;
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public WheelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public void bind(
            WheelScroll scrollView,
            ArrayList<Integer> data,
            CommonNumberInputPopupWindow.INPUT_TYPE inputType,
            int selTextSize,
            int normalTextSize,
            int itemCount,
            int colorMode)
    {
        this.itemCount = itemCount;
        mScrollView = scrollView;
        this.data = data;
        dataCount = data.size();
        // Stays -1 until the scroller selects a position.
        currentPosition = -1;
        this.inputType = inputType;

        // styleType is read here, so setStyleType affects colours only if it is called before
        // bind.
        int selTextColor = GUIStyleInfo.getSpinTextColor(styleType);
        selectedColor = context.getResources().getColor(selTextColor);
        normalColor = context.getResources().getColor(ColorRes.spin_tcolor_n);
        // Colour mode 30 replaces both colours with fixed values.
        if(colorMode == 30) {
            selectedColor = 0xFF5CB4FF;
            normalColor = 0xFFFFFFFF;
        }

        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        selectedTextSize = selTextSize;
        this.normalTextSize = normalTextSize;
    }

    public int positionToX(int pos) {
        // Scroll x that centres item pos; see setParentWidth for the padding that makes this work.
        return pos * itemWidth;
    }

    public int valueAt(int position) {
        return data.get(position);
    }

    /**
     * Exact match first. Otherwise, assuming ascending data, it picks the nearer of the first
     * larger value and its predecessor, with ties going to the larger. For [10,20,30] and 24:
     * 30−24=6 and 24−20=4, so index 1. A value above every entry returns -1.
     */
    public int indexOfValue(int value){
        int result = data.indexOf(value);
        if( -1 == result){

            int dataSize = data.size();
            int temp = 0;
            for (int i = 1; i < dataSize; i++){
                temp = data.get(i);
                if (value < temp) {
                    result = i;

                    int subTemp1 = temp - value;
                    int subTemp2 = value - data.get(i -1);

                    temp = Math.min(subTemp1, subTemp2);
                    if (temp != subTemp1) {
                        result--;
                    }
                    break;
                }
            }
        }
        return result;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public int getDataCount() {
        return dataCount;
    }

    public int getVisibleWidth() {
        return visibleWidth;
    }

    private String formatValue(int pos) {
        String str = null;
        int curValue = data.get(pos);
        // FLOAT stores tenths and FLOAT2 hundredths, with trailing zeros dropped: FLOAT 30 → "3",
        // 25 → "2.5"; FLOAT2 150 → "1.5", 125 → "1.25". The default locale may print a comma
        // separator.
        switch (inputType) {
            case INTEGER:
                str = String.format(Locale.getDefault(), "%d", data.get(pos));
                break;
            case FLOAT:
                int value = data.get(pos);
                if (value % 10 == 0)
                    str = String.format(Locale.getDefault(), "%d", value / 10);
                else
                    str = String.format(Locale.getDefault(), "%1.1f", value / 10.0f);
                break;
            case FLOAT2:
                value = data.get(pos);
                if(value % 100 == 0) {
                    str = String.format(Locale.getDefault(), "%d", value / 100);
                } else if(value % 10 == 0) {
                    str = String.format(Locale.getDefault(), "%1.1f", value / 100.0f);
                }else {
                    str = String.format(Locale.getDefault(), "%1.2f", value / 100.0f);
                }
                break;
        }

        return str;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null)
            return;

        if (mScrollView == null)
            return;

        // Nothing is drawn until setParentWidth has set the item width.
        if (itemWidth == 0)
            return;

        int scrollX = mScrollView.getScrollX();
        // Nearest item to scroll x, rounding half up.
        int pos = (int) ((float) scrollX / itemWidth + 0.5f);

        // If any value in reach is wider than its slot, only the centre value is drawn.
        if (isTextTooWide(pos)) {
            drawItem(canvas, pos, true);
            return;
        }

        // Five items are drawn around the centre, or seven when itemCount exceeds 4.
        if (itemCount > 4) {
            drawItem(canvas, pos - 3, false);
        }

        drawItem(canvas, pos - 2, false);
        drawItem(canvas, pos - 1, false);
        drawItem(canvas, pos, true);
        drawItem(canvas, pos + 1, false);
        drawItem(canvas, pos + 2, false);

        if (itemCount > 4) {
            drawItem(canvas, pos + 3, false);
        }
    }

    public int xToPosition(int x) {
        // Rounds to the nearest slot, ties down: width 60, x 100 gives 1 with remainder 40, and 40
        // > 20, so 2. itemWidth must already be set.
        int diff = x % itemWidth;
        int pos = x / itemWidth;
        if (diff > itemWidth - diff) {
            pos++;
        }
        return pos;
    }

    public void setCurrentPosition(int pos) {
        currentPosition = pos;
    }

    private void drawItem(Canvas canvas, int pos, boolean currentItem) {
        // Neighbours beyond either end of the data are skipped.
        if (pos < 0 || pos > data.size() - 1) {
            return;
        }

        if (currentItem) {
            paint.setColor(selectedColor);
            paint.setTextSize(selectedTextSize);
        } else {
            paint.setColor(normalColor);
            paint.setTextSize(normalTextSize);
        }
        Rect bounds = new Rect();
        // The baseline centres the height of a "1" glyph: height 100 with a 20 px glyph gives y
        // 59.
        paint.getTextBounds("1", 0, 1, bounds);
        int height = getHeight();
        int nX,nY;
        int textHeight = bounds.height();
        nY = ((int) ((height + textHeight) / 2) - 1);

        String text = formatValue(pos);
        int nTextWidth = (int) paint.measureText(text);
        int nValueWidth = (itemWidth - nTextWidth) / 2;
        // Centred within its slot, shifted right by leftPadding.
        nX = leftPadding + itemWidth * pos + nValueWidth;
        canvas.drawText(text, nX, nY, paint);
    }

    private boolean isTextTooWide(int pos) {
        // Checks each value within itemCount−1 of pos at the size it would be drawn with. Paint is
        // left in the last state, which drawItem resets.
        for (int i = pos - itemCount + 1; i <= pos + itemCount - 1; i++) {
            if (i < 0 || i > (data.size() - 1)) {
                continue;
            }

            if (i == pos) {
                paint.setColor(selectedColor);
                paint.setTextSize(selectedTextSize);
            } else {
                paint.setColor(normalColor);
                paint.setTextSize(normalTextSize);
            }

            String text = formatValue(i);
            int textWidth = (int) paint.measureText(text);

            if (textWidth > itemWidth) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the data without touching currentPosition or widths.
     */
    public void setData(ArrayList<Integer> data) {
        this.data = data;
        dataCount = data.size();
    }

    public void setParentWidth(int parentWidth) {
        this.visibleWidth = parentWidth;

        // visibleWidth is kept even when no slot width can be computed.
        if (itemCount == 0 || parentWidth <= 0)
            return;

        itemWidth = parentWidth / itemCount;

        int totalWidth = 0;
        // Padding of two slots on each side for itemCount 5, else one, lets the end values reach
        // the centre. With width 300, 5 items and 10 values: itemWidth 60, total 840, leftPadding
        // 120. At scroll x 60·pos the view centre is 60·pos+150, which is item pos's centre,
        // 120+60·pos+30.
        if (itemCount == 5) {
            totalWidth = itemWidth * (data.size() + 4);
            leftPadding = itemWidth * 2;
        } else {
            totalWidth = itemWidth * (data.size() + 2);
            leftPadding = itemWidth;
        }

        setLayoutParams(new LinearLayout.LayoutParams(totalWidth, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public void setStyleType(GUIStyleInfo.StyleType type){
        styleType = type;
    }
}

/*
 * Draws a plain block filled with one colour, taken from the first attribute of its styleable or
 * from setColor. White is both the default and a sentinel: with it, onDraw paints nothing beyond
 * the normal background.
 */
package com.fenbeza.android.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.fenbeza.android.ResponseCallback;

public class ListDividerWithColor extends View {

    private Paint paint;

    private int color = Color.WHITE;

    public ListDividerWithColor(Context context) {
        super(context);
        readAttributes(context, null);
    }

    /**
     * Runs from every constructor, so paint always exists before onDraw; without attrs the colour
     * stays white.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        paint = new Paint();
        if (attrs != null) {
            final TypedArray attributes = context.obtainStyledAttributes(attrs, ResponseCallback.ListDividerWithColor);
            this.color = attributes.getColor(0, Color.WHITE);
            attributes.recycle();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A white colour skips the fill, so the view shows only its background.
        if (color != Color.WHITE) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(color);
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
        }
    }

    /**
     * invalidate makes the new colour appear on the next draw.
     */
    public void setColor(int color) {
        this.color = color;
        invalidate();
    }

    public ListDividerWithColor(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public ListDividerWithColor(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readAttributes(context, attrs);
    }
}

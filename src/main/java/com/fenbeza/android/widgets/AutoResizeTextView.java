/*
 * Shrinks the font of a text view until its text fits the laid-out box, stepping down 2 px at a
 * time to a 20 px floor and cutting the text to an ellipsis if the floor still overflows. Text
 * edits restore the original size and, like size changes, set pendingResize. The fit itself runs
 * in onLayout, which measures each candidate size with StaticLayout and the stored line spacing.
 */
package com.fenbeza.android.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class AutoResizeTextView extends AppCompatTextView {
    /**
     * In pixels, since it is compared with getTextSize values and applied with COMPLEX_UNIT_PX;
     * the shrink loop never goes below it.
     */
    private static final float MIN_TEXT_SIZE = 20;

    /**
     * Set by text or size changes and cleared at the end of autoResize; onLayout fits when this or
     * its changed flag is true.
     */
    private boolean pendingResize = false;
    private float maxTextSize = 0;
    private float spacingMultiplier = 1;
    private float spacingAdd = 0;
    /**
     * Size in px last set through the constructor or a setTextSize override; the fitted size goes
     * through super.setTextSize, so it is not recorded here.
     */
    private float originalTextSize;

    public AutoResizeTextView(Context context) {
        this(context, null);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        originalTextSize = getTextSize();
    }

    /**
     * Keeps the values so measureHeight and the ellipsis layout measure with the spacing the view
     * draws with.
     */
    @Override
    public void setLineSpacing(float add, float mult) {
        super.setLineSpacing(add, mult);
        spacingMultiplier = mult;
        spacingAdd = add;
    }

    @Override
    public void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        originalTextSize = getTextSize();
    }

    @Override
    public void setTextSize(float size) {
        super.setTextSize(size);
        originalTextSize = getTextSize();
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        pendingResize = true;
        resetTextSize();
    }

    private void resetTextSize() {
        // Skipped while originalTextSize is not positive; maxTextSize becomes equal to it, so the
        // next fit starts at full size.
        if (originalTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, originalTextSize);
            maxTextSize = originalTextSize;
        }
    }

    @SuppressLint("SetTextI18n")
    private void autoResize(int width, int height) {
        CharSequence text = getText();
        if ((text == null || text.length() == 0) || (height <= 0 || width <= 0) || originalTextSize == 0) {
            return;
        }
        TextPaint paint = getPaint();
        float oldTextSize = maxTextSize > 0
                ? Math.min(originalTextSize, maxTextSize)
                : originalTextSize;

        int textHeight = measureHeight(text, paint, width, oldTextSize);
        // Example: starting at 40 px with text needing 160 px of height in a 100 px box, sizes 38,
        // 36 and so on are tried until one fits or 20 is reached.
        while (textHeight > height && oldTextSize > MIN_TEXT_SIZE) {
            oldTextSize = Math.max(oldTextSize - 2, MIN_TEXT_SIZE);
            textHeight = measureHeight(text, paint, width, oldTextSize);
        }

        if (oldTextSize == MIN_TEXT_SIZE && textHeight > height) {
            // Too long
            TextPaint textPaint = new TextPaint(paint);
            StaticLayout layout = new StaticLayout(text, textPaint, width,
                    Layout.Alignment.ALIGN_NORMAL, spacingMultiplier,
                    spacingAdd, false);
            // Check that we have a least one line of rendered text
            if (layout.getLineCount() > 0) {
                // Since the line at the specific vertical position would be cut off,
                // we must trim up to the previous line
                int lastLine = layout.getLineForVertical(height) - 1;
                // -1 means not even the first line fits, so the text is cleared.
                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = layout.getLineStart(lastLine);
                    int end = layout.getLineEnd(lastLine);
                    float lineWidth = layout.getLineWidth(lastLine);
                    float ellipseWidth = paint.measureText("...");
                    // Trim characters off until we have enough room to draw the
                    // ellipsis
                    while (width < lineWidth + ellipseWidth) {
                        // Each pass drops one more character from the end of the last kept line
                        // and remeasures from its start, until line plus ellipsis fit the width.
                        lineWidth = paint.measureText(text.subSequence(start,
                                --end + 1).toString());
                    }
                    // setText triggers onTextChanged, which resets the size and sets
                    // pendingResize; the size applied and the flag cleared below come after it and
                    // win.
                    setText(text.subSequence(0, end) + "...");
                }
            }
        }

        // Apply the final size and reapply the stored line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, oldTextSize);
        setLineSpacing(spacingAdd, spacingMultiplier);
        pendingResize = false;
    }

    /**
     * Measures on a copy of the paint, so the view's own paint keeps its current size.
     */
    private int measureHeight(CharSequence text, TextPaint paint, int width, float textSize) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        StaticLayout layout = new StaticLayout(text, textPaint, width,
                Layout.Alignment.ALIGN_NORMAL, spacingMultiplier,
                spacingAdd, true);
        return layout.getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            pendingResize = true;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || pendingResize) {
            // Text box is the view bounds minus compound padding; e.g. 300 px wide with 16 px
            // padding each side leaves 268 px.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            autoResize(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }


}

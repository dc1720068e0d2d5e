/*
 * Chip span with no visible form. It reports zero width and draws nothing, so the text it covers
 * takes no room on screen. Recipient data and selection state live in a ChipData, and the
 * RecipientChip accessors forward to it.
 */
package com.android.ex.chips.span;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.style.ReplacementSpan;

import com.android.ex.chips.RecipientEntry;

public class ReplacementChipSpan extends ReplacementSpan implements RecipientChip {

    private final ChipData chipData;

    public ReplacementChipSpan(RecipientEntry entry) {
        chipData = new ChipData(entry);
    }

    /**
     * Draws nothing. Because getSize returns 0, the covered characters neither show nor advance
     * the line.
     */
    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        // Leaves fm untouched, so the line height comes from the surrounding text.
        return 0;
    }

    @Override
    public void setSelected(boolean selected) {
        chipData.setSelected(selected);
    }

    @Override
    public Rect getBounds() {
        // Builds a new empty Rect on each call, so callers can change it without affecting later
        // results.
        return new Rect(0,0,0,0);
    }

    @Override
    public long getContactId() {
        return chipData.getContactId();
    }

    @Override
    public CharSequence getDisplayName() {
        return chipData.getDisplayName();
    }

    @Override
    public void draw(Canvas canvas) {
    }

    @Override
    public CharSequence getDisplayText() {
        return chipData.getDisplayText();
    }

    @Override
    public long getDataId() {
        return chipData.getDataId();
    }

    @Override
    public RecipientEntry getEntry() {
        return chipData.getEntry();
    }

    @Override
    public CharSequence getValue() {
        return chipData.getAddress();
    }

    @Override
    public boolean isValid() {
        return chipData.isValid();
    }

    @Override
    public boolean isSelected() {
        return chipData.isSelected();
    }

    @Override
    public void setDisplayText(String displayText) {
        chipData.setDisplayText(displayText);
    }
}

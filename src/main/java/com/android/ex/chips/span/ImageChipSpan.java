/*
 * Renders a chip as a drawable image inside text. All recipient data and selection state live in a
 * ChipData built from the entry at construction. Text layout sizes and draws the span through
 * ImageSpan, while the RecipientChip methods forward either to the ChipData or to the drawable.
 */
package com.android.ex.chips.span;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;

import com.android.ex.chips.RecipientEntry;

public class ImageChipSpan extends ImageSpan implements RecipientChip {

    private final ChipData chipData;

    public ImageChipSpan(Drawable drawable, RecipientEntry entry) {
        // ALIGN_BOTTOM places the drawable's bottom on the bottom of the text line rather than on
        // the baseline.
        super(drawable, DynamicDrawableSpan.ALIGN_BOTTOM);
        this.chipData = new ChipData(entry);
    }

    @Override
    public void setSelected(boolean selected) {
        chipData.setSelected(selected);
    }

    @Override
    public Rect getBounds() {
        // Returns the drawable's own bounds Rect rather than a copy, so changing it moves or
        // resizes the drawable.
        return getDrawable().getBounds();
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
        final Drawable drawable = getDrawable();
        // Draws at the drawable's bounds with no translation, so placement comes only from those
        // bounds and the canvas transform.
        drawable.draw(canvas);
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
        // The value is the trimmed address, not the display text.
        return chipData.getAddress();
    }

    @Override
    public boolean isValid() {
        return chipData.isValid();
    }

    @Override
    public String toString() {
        return chipData.toString();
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

/*
 * Common chip contract for both span types: selection state, recipient IDs and entry, display name
 * and text, the address value, validity, bounds, and drawing on a canvas.
 */
package com.android.ex.chips.span;

import android.graphics.Canvas;
import android.graphics.Rect;

import com.android.ex.chips.RecipientEntry;

public interface RecipientChip {

    void setSelected(boolean selected);

    Rect getBounds();

    long getContactId();

    CharSequence getDisplayName();

    void draw(Canvas canvas);

    CharSequence getDisplayText();

    long getDataId();

    RecipientEntry getEntry();

    CharSequence getValue();

    boolean isValid();

    boolean isSelected();

    void setDisplayText(String displayText);
}

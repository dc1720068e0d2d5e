/*
 * Callbacks for a changed index range, with the upper bound passed first, and for a changed
 * position.
 */
package com.fenbeza.android.widgets;

public interface IndexChangeListener{
    public void onRangeChanged(int upperBounds, int lowerBounds);
    public void onPositionChanged(int index);
}

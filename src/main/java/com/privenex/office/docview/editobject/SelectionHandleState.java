/*
 * State of one text selection handle: a position, drawn and touch bounds, and normal and pressed
 * theme keys that start as the center-bottom pair.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.docview.theme.TextSelectionSet.TEXT_SELECTION_THEME;

public class SelectionHandleState {

    public Point position = new Point(0, 0);

    public Rect bounds = new Rect(0, 0, 0, 0);

    public Rect touchBounds = new Rect(0, 0, 0, 0);

    public TEXT_SELECTION_THEME normalTheme = TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;

    public TEXT_SELECTION_THEME pressedTheme = TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;

    /**
     * Clears both rectangles and restores the center-bottom themes; position is not reset.
     */
    public void reset() {
        bounds.set(0, 0, 0, 0);
        touchBounds.set(0, 0, 0, 0);
        normalTheme = TEXT_SELECTION_THEME.CENTER_BOTTOM_NORMAL;
        pressedTheme = TEXT_SELECTION_THEME.CENTER_BOTTOM_PRESSED;
    }
}

/*
 * Text selection state: start and end bounds, a 1200-entry short buffer with an index and a count,
 * an enabled flag, an anchor point, and theme keys for the start and end handles. Those keys begin
 * as start-top and end-bottom.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;
import android.graphics.Rect;

import com.privenex.office.docview.theme.TextSelectionSet.TEXT_SELECTION_THEME;

import java.util.Arrays;

public class TextSelectionInfo {

    public Rect startBounds = new Rect(0, 0, 0, 0);

    public Rect endBounds = new Rect(0, 0, 0, 0);

    public int index = 0;

    public short[] buffer = new short[1200];

    public boolean enabled = true;

    public int count = 0;

    public Point anchor = new Point(0, 0);

    public TEXT_SELECTION_THEME startNormalTheme = TEXT_SELECTION_THEME.START_TOP_NORMAL;

    public TEXT_SELECTION_THEME startPressedTheme = TEXT_SELECTION_THEME.START_TOP_PRESSED;

    public TEXT_SELECTION_THEME endNormalTheme = TEXT_SELECTION_THEME.END_BOTTOM_NORMAL;

    public TEXT_SELECTION_THEME endPressedTheme = TEXT_SELECTION_THEME.END_BOTTOM_PRESSED;

    /**
     * Zero-fills the whole buffer and sets enabled back to true, its start value; count and anchor
     * keep their values.
     */
    public void reset() {
        startBounds.set(0, 0, 0, 0);
        endBounds.set(0, 0, 0, 0);
        index = 0;
        Arrays.fill(buffer, (short) 0);
        enabled = true;

        startNormalTheme = TEXT_SELECTION_THEME.START_TOP_NORMAL;
        startPressedTheme = TEXT_SELECTION_THEME.START_TOP_PRESSED;
        endNormalTheme = TEXT_SELECTION_THEME.END_BOTTOM_NORMAL;
        endPressedTheme = TEXT_SELECTION_THEME.END_BOTTOM_PRESSED;
    }
}

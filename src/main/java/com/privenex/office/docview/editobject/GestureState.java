/*
 * Mutable gesture record kept in public fields: five tracked points, an offset, flags, counters
 * and a fixed 2400-entry short buffer.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;

import java.util.Arrays;

public class GestureState {

    public Point anchor = new Point(0, 0);

    public Point startPoint = new Point(0, 0);

    public Point endPoint = new Point(0, 0);

    public Point currentPoint = new Point(0, 0);

    public Point lastPoint = new Point(0, 0);

    public boolean enabled = false;

    public Point offset = new Point(0, 0);

    public boolean locked = false;

    public boolean dirty;

    public boolean visible;

    public int mode = 0;

    public int count = 0;

    public int index = 0;

    public short[] buffer = new short[2400];

    /**
     * Clears the points, offset, enabled, locked and index, and zero-fills the whole buffer, so
     * each call touches all 2400 entries; dirty, visible, mode and count keep their values.
     */
    public void reset() {
        anchor.set(0, 0);
        startPoint.set(0, 0);
        endPoint.set(0, 0);
        currentPoint.set(0, 0);
        lastPoint.set(0, 0);
        enabled = false;
        offset.set(0, 0);
        locked = false;
        index = 0;
        Arrays.fill(buffer, (short) 0);
    }
}

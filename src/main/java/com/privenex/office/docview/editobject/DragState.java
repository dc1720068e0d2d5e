/*
 * Mutable drag geometry shared through public fields: offsets, a size, a set of points, an index,
 * a lock flag and a mode.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;

public class DragState {

    public int offsetX = 0;

    public int offsetY = 0;

    public int width = 0;

    public int height = 0;

    public Point origin = new Point(0, 0);

    public Point dragStart = new Point(0, 0);

    public Point dragEnd = new Point(0, 0);

    public Point center = new Point();

    public Point corner = new Point();

    public Point anchorPoint = new Point();

    public Point pivot = new Point();

    public Point clipEnd = new Point();

    public int index = 0;

    public boolean locked = false;

    public int mode;

    /**
     * Zeroes the offsets, the size, origin, the drag start and end, center, corner and index;
     * anchorPoint, pivot, clipEnd, locked and mode keep their values.
     */
    public void reset() {
        offsetX = 0;
        offsetY = 0;
        width = 0;
        height = 0;
        origin.set(0, 0);
        dragStart.set(0, 0);
        dragEnd.set(0, 0);
        center.set(0, 0);
        corner.set(0, 0);
        index = 0;
    }
}

/*
 * Mutable pointer-tracking record: four points, counters, -1 start values for the handle and lock
 * fields, and two ten-slot point arrays filled at construction.
 */
package com.privenex.office.docview.editobject;

import android.graphics.Point;

public class PointerState {

    public Point startPoint = new Point(0, 0);

    public Point endPoint = new Point(0, 0);

    public Point lastPoint = new Point(0, 0);

    public Point downPoint = new Point(0, 0);

    public int pointerCount = 0;

    /**
     * Defaults to 35; reset does not change it.
     */
    public int threshold = 35;

    public int adjustHandleCount = -1;

    public int connectionPointCount = -1;

    public int startPointLocked = -1;

    public int endPointLocked = -1;

    public int state = 0;

    public int mode = 0;

    public Point[] pointerPoints = new Point[10];

    public Point[] pointerStarts = new Point[10];

    /**
     * Fills both arrays with new points, so every slot is non-null from the start.
     */
    public PointerState() {
        for (int i = 0; i < pointerPoints.length; i++) {
            pointerPoints[i] = new Point(0, 0);
            pointerStarts[i] = new Point(0, 0);
        }
    }

    /**
     * Zeroes the four points and pointerCount and restores the -1 fields; threshold, state, mode
     * and both arrays keep their contents.
     */
    public void reset() {
        startPoint.set(0, 0);
        endPoint.set(0, 0);
        lastPoint.set(0, 0);
        downPoint.set(0, 0);
        pointerCount = 0;
        adjustHandleCount = -1;
        connectionPointCount = -1;
        startPointLocked = -1;
        endPointLocked = -1;
    }
}

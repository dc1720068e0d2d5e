package com.privenex.office.docview.editobject;

import android.graphics.Point;

/**
 * A snapshot of the selected object: its type (EditObjectView.getOffsetX) and the start and end
 * corners of its bounds. Later selection changes do not alter a snapshot.
 */
public class EditObjectInfo {

    public int objectType;

    public Point startPoint = new Point(0, 0);

    public Point endPoint = new Point(0, 0);
}

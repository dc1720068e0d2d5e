/*
 * Contract for a receiver of object point arrays that also exposes its drag state.
 */
package com.privenex.office.docview.editobject;

import com.privenex.office.evengine.EV;

public interface ObjectPointsListener {
    DragState getDragState();

    void onObjectPoints( EV.EDITOR_OBJECT_POINTARRAY pa );
}

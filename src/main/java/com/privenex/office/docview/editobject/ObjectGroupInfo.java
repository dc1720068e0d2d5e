/*
 * Holds a list of selected objects and decides, from each entry's type and group-enable field,
 * whether all are group items and whether the set can be grouped.
 */
package com.privenex.office.docview.editobject;

import com.privenex.office.evengine.EV;

public class ObjectGroupInfo {

    public int count = 0;

    public int index = 0;

    /** Editing state of the selection (ptObjRange.eEditing). */
    public int width = 0;

    public EV.POINT_INFO[] objects;

    public void reset() {
        count = 0;
        index = 0;
        objects = null;
    }

    /**
     * Reads the first count entries, so objects must hold at least that many non-null entries;
     * with count 0 the loop is skipped and the result is true.
     */
    public boolean isAllGroupItems() {
        for (int i = 0; i < count; i++) {
            if (!(objects[i].nObjectType == 16 && objects[i].bGroupEnabled != 0)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Example: two enabled entries of types 2 and 5 give true; adding a type 16 entry gives false;
     * one enabled type 2 entry gives false; count 0 gives true through isAllGroupItems.
     */
    public boolean canGroup() {
        if (isAllGroupItems()) {
            return true;
        }

        for (int i = 0; i < count; i++) {
            if (objects[i].bGroupEnabled == 0) {
                return false;
            }
            if (objects[i].nObjectType == 4) {
                return false;
            }
            if (objects[i].nObjectType == 16) {
                return false;
            }
        }
        // Grouping needs more than one object.
        return count > 1;
    }
}

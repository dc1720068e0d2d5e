/*
 * Builds the row that stores one item's synchronization condition in
 * RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE, keyed by endpoint, access point, virtual path and name.
 * The constructor hands all five values to the base class, the row is filled from the base class's
 * fields, and the where clause names the same four key columns.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.UpdateItemQuery;

public class ConditionSyncRecordInsert extends UpdateItemQuery {

    public ConditionSyncRecordInsert(
                    int endpointId, long accessPointId, String virtualPath, String name,
                    VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        super(endpointId, accessPointId, virtualPath, name, condition);
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("ENDPOINT_ID", endpointId);
        cv.put("ACCESS_POINT_ID", accessPointId);
        cv.put("VIRTUAL_PATH", virtualPath);
        cv.put("NAME", name);
        // The condition is stored as its id, so reading it back needs a lookup from id to
        // condition; a null condition throws here.
        cv.put("SYNCHRONIZATION_CONDITION", condition.getId());

        return cv;
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

    @Override
    protected String getWhereClause() {
        // Four placeholders, in the same order as the key columns written into the row above.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }
}

/*
 * Supplies the inherited UpdateItemQuery with what it needs to write one row of
 * FILES_AND_FOLDERS_TO_SYNCHRONIZE: the table name, the column values and the filter that selects
 * the row. The constructor hands all five values to the base class, and the overrides read the
 * fields that class declares.
 */
package com.fenbeza.android.sync.filesystem.items;

import android.content.ContentValues;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.query.UpdateItemQuery;

public class FilesToSynchronizeTable extends UpdateItemQuery {

    public FilesToSynchronizeTable(int dropboxId, long syncpointId, String virtualPath, String name, VfsItemSynchronizationSettings.SynchronizationCondition itemSyncCondition) {
        super(dropboxId, syncpointId, virtualPath, name, itemSyncCondition);
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues result = new ContentValues();
        result.put("ENDPOINT_ID", endpointId);
        result.put("SYNCPOINT_ID", accessPointId);
        result.put("VIRTUAL_PATH", virtualPath);
        result.put("NAME", name);
        // Stores the id from getId rather than the condition object, because ContentValues holds
        // only plain values.
        result.put("SYNCHRONIZATION_CONDITION", condition.getId());
        return result;
    }

    @Override
    protected String getTableName() {
        return "FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }

    @Override
    protected String getWhereClause() {
        // The synchronization condition is not in the filter, so rows are matched only by
        // endpoint, syncpoint, virtual path and name.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }
}

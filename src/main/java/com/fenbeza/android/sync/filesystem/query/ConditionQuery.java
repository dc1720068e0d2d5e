/*
 * Looks up the synchronization condition stored for one item, selected by endpoint, access point,
 * virtual path and name. The four constructor values become selection arguments, and read turns
 * the first result row into a condition, or null when there is none.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class ConditionQuery extends CursorQuery<VfsItemSynchronizationSettings.SynchronizationCondition> {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected ConditionQuery(int endpointId,
                             long accessPointId,
                             String virtualPath,
                             String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Four arguments in the order endpoint, access point, path, name, matching the
        // placeholders of the where clause they are bound to.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }

    @Override
    protected VfsItemSynchronizationSettings.SynchronizationCondition read(Cursor cursor) {
        // moveToFirst both positions the cursor and reports whether any row exists, so an empty
        // result returns null instead of a condition.
        if (this.hasRow(cursor)) {
            // Only the first row's SYNCHRONIZATION_CONDITION integer is converted, and any further
            // rows are ignored.
            return VfsItemSynchronizationSettings.SynchronizationCondition.getSynchronizationCondition(
                    cursor.getInt(
                            cursor.getColumnIndex("SYNCHRONIZATION_CONDITION")));
        }
        return null;
    }

    private boolean hasRow(Cursor cursor) {
        return cursor.moveToFirst();
    }

    @Override
    protected String getGroupBy() {
        // No grouping, having or ordering, so which row comes first is left to the database.
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }
}

/*
 * Reports whether an item exists for a given endpoint, access point, virtual path and name. The
 * constructor values become selection arguments, and read answers true as soon as the result holds
 * any row.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class ExistsByNameQuery extends CursorQuery<Boolean> {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected ExistsByNameQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Four arguments, bound in the order endpoint, access point, path, name.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // moveToFirst is false only for an empty result, so any matching row, or several, gives
        // true.
        return cursor.moveToFirst();
    }

    @Override
    protected String getGroupBy() {
        // No grouping, having or ordering is needed, because only whether a row exists matters.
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

/*
 * Checks whether any row exists for an endpoint, access point and virtual path, without a name.
 * The three values are bound as selection arguments, and read reports whether the result is
 * non-empty.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class ExistsQuery extends CursorQuery<Boolean> {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;

    protected ExistsQuery(int endpointId, long accessPointId, String virtualPath) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Only three arguments, unlike the item queries, so the where clause must carry exactly
        // three placeholders in this order.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath
        };
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // Returns true for one or more rows and false for none.
        return cursor.moveToFirst();
    }

    @Override
    protected String getGroupBy() {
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

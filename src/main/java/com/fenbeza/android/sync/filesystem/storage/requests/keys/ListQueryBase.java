/*
 * Base for cursor queries that yield a list for one endpoint and syncpoint, with no grouping,
 * having or ordering.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.keys;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.List;

public abstract class ListQueryBase<T> extends CursorQuery<List<T>> {

    private final int endpointId;
    private final long syncpointId;

    protected ListQueryBase(
            int endpointId,
            long syncpointId) {

      this.endpointId = endpointId;
        this.syncpointId = syncpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Always exactly two arguments, endpoint then syncpoint, so a subclass's selection needs
        // exactly those two placeholders in that order; endpoint 2 and syncpoint 15 give {"2",
        // "15"}.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncpointId)};
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving()  {
        return null;
    }
}

/*
 * Sums SERVER_LENGTH over rows of one endpoint and syncpoint whose path starts with the folder's
 * full path, and returns the total as a Long. Subclasses supply the table, a selection with three
 * placeholders and the path type.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class FolderSizeQuery extends CursorQuery<Long> {
    private final int endpointId;
    private final long syncpointId;
    private final String pathPrefix;

    protected FolderSizeQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        // getPathType() runs before subclass fields are set, so it must not depend on them.
        this.pathPrefix = VirtualPathHelper.combinePath(virtualPath, fileName, getPathType());
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    @Override
    protected String[] getSelectionArgs() {
        // The prefix with % appended forms a LIKE pattern that matches the folder path and
        // anything that starts with it.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.pathPrefix + "%"};
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"SUM(SERVER_LENGTH) as FOLDER_SIZE_"};
    }

    @Override
    protected Long read(Cursor c) {
        // A cursor with no rows gives 0 instead of throwing.
        if (!c.moveToFirst()) {
            return 0L;
        }
        // Reads the column by the FOLDER_SIZE_ alias that getColumns assigns to the sum.
        return c.getLong(c.getColumnIndex("FOLDER_SIZE_"));
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getLimit() {
        return null;
    }
}

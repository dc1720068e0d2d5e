/*
 * Answers whether one folder row exists, found by endpoint, syncpoint, virtual path and folder
 * name. The four selection placeholders are filled in order by getSelectionArgs, and the answer
 * comes only from the cursor's row count; grouping, ordering and limit are all off.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class ExistenceQuery extends CursorQuery<Boolean> {
    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String folderName;

    protected ExistenceQuery(int endpointId, long syncpointId, String virtualPath, String folderName) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.folderName = folderName;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath, this.folderName};
    }

    @Override
    protected String[] getColumns() {
        // Only two columns are fetched, since the answer depends on how many rows match, not on
        // their values.
        return new String[]{"VIRTUAL_PATH", "FOLDER_NAME"};
    }

    @Override
    protected Boolean read(Cursor c) {
        // True only for exactly one row: zero rows give false, and so does a duplicate, for
        // example two matching rows give count 2 and false.
        return c.getCount() == 1;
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

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=?";
    }
}

/*
 * Base for a cursor query that answers whether a file row exists for one endpoint, sync point,
 * virtual path and name. The constructor checks this identity. getSelectionArgs passes it in that
 * order to a selection that subclasses supply, and read turns the cursor's row count into the
 * answer. Only two columns are fetched, and their values are never read.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class FileExistsQuery extends CursorQuery<Boolean> {

    protected FileExistsQuery(int endpointId, long syncPointId, String virtualPath, String name) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);
        Preconditions.requireNonEmptyString(name);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.fileName = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                virtualPath,
                fileName
        };
    }

    @Override
    protected String[] getColumns() {
        return new String[]{
                "VIRTUAL_PATH",
                "FILE_NAME"
        };
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // Any count of one or more gives true, so several matching rows still give true. An empty
        // cursor gives false.
        return cursor.getCount() >= 1;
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

    private final int endpointId;
    private final long syncPointId;
    private final String virtualPath;
    private final String fileName;
}

/*
 * Checks whether exactly one FILES row for the given endpoint, syncpoint, virtual path and file
 * name has its IS_DELETED flag set to 1. The constructor validates the inputs once, the query
 * methods supply the table, filter and bound arguments, and read turns the resulting row count
 * into the answer.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

/**
 * Database query to check if a file entry marked as deleted exists.
 */
public class FileExistsQuery extends CursorQuery<Boolean> {

    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String fileName;

    public FileExistsQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        // Rejects a negative syncpoint id and a null or empty path or name up front; the endpoint
        // id is taken as given.
        Preconditions.requireNonNegative(syncpointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(fileName);
        Preconditions.requireNonEmptyString(fileName);

        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=? AND IS_DELETED=?";
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(this.endpointId),
                String.valueOf(this.syncpointId),
                this.virtualPath,
                this.fileName,
                String.valueOf(1)
        };
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                "VIRTUAL_PATH",
                "FILE_NAME"
        };
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // Only a count of exactly one gives true; zero matching rows give false, and so do two or
        // more.
        return cursor.getCount() == 1;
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

/*
 * Looks up the FOLDER_ID of one folder row, identified by endpoint, sync point, parent virtual
 * path and folder name, through the inherited cursor query. The constructor checks its arguments,
 * getSelectionArgs supplies the four values in the order of the placeholders in getSelection, and
 * read turns the first row into the id or a marker.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public class FolderIdQuery extends CursorQuery<Long> {

    private final int endpointId;
    private final long syncPointId;
    private final String folderName;
    private final String virtualPath;

    public FolderIdQuery(int endpointId,
                         long syncPointId,
                         String virtualPath,
                         String folderName) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        // Only the path gets the empty-string check; folderName gets a null check only, so an
        // empty name is accepted.
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(folderName);
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.folderName = folderName;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Order must match the four placeholders in getSelection: endpoint, sync point, path,
        // name.
        return new String[]{String.valueOf(endpointId), String.valueOf(syncPointId),
                virtualPath,
                folderName};
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"FOLDER_ID"};
    }

    @Override
    protected Long read(Cursor cursor) {
        // -999 is returned when no such folder is stored
        if (!cursor.moveToFirst()) {
            return -999L;
        }
        // If several rows match, only the first is read.
        return cursor.getLong(cursor.getColumnIndex("FOLDER_ID"));
    }

    @Override
    protected String getGroupBy() {
        // No grouping, having or ordering is applied, so with duplicate rows SQLite decides which
        // one comes first.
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

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=?";
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}

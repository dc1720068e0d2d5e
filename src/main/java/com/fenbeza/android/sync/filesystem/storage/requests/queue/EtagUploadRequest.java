/*
 * Reads the stored upload ETag of one QUEUE row, found by endpoint, syncpoint, virtual path and
 * name; EtagUploadUpdate writes the same column under the same key.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public class EtagUploadRequest extends CursorQuery<String> {

    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String name;

    public EtagUploadRequest(int endpointId, long syncpointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order matches the four placeholders in getSelection.
        return new String[] {String.valueOf(endpointId),String.valueOf(syncpointId),
                this.virtualPath,
                this.name};
    }

    @Override
    protected String[] getColumns() {
        return new String[]{"ETAG_UPLOAD"};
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

    @Override
    protected String read(Cursor cursor) {
        // Only the first matching row is read, at column index 0, which is the single column
        // getColumns asks for. With no matching row the result is null.
        if (cursor.moveToNext()){
            return cursor.getString(0);
        }
        return null;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }

    @Override
    protected String getTableName() {
        return "QUEUE";
    }
}

/*
 * Writes a new ETAG_UPLOAD value into the QUEUE row keyed by endpoint, syncpoint, virtual path and
 * name, the same key that EtagUploadRequest reads back. No other column changes.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class EtagUploadUpdate extends BaseFavoriteQuery {

    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String name;
    private final String etag;

    /**
     * The actionName argument is kept as name and matched against the NAME column, so it must
     * equal the name the action was queued with.
     */
    public EtagUploadUpdate(int endpointId, long syncpointId, String virtualPath, String actionName, String etag) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.name = actionName;
        this.etag = etag;
    }

    @Override
    protected String getTableName() {
        return "QUEUE";
    }

    @Override
    protected String[] getSelectionArgs() {
        // Same order as the four placeholders of getWhereClause.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncpointId),
                this.virtualPath,
                this.name};
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND "
                + "SYNCPOINT_ID=? AND "
                + "VIRTUAL_PATH=? AND "
                + "NAME=?";
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ETAG_UPLOAD", this.etag);
        return values;
    }
}

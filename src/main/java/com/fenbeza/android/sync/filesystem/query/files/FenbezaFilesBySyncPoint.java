/*
 * Selects all FILES rows belonging to one endpoint and sync point, with no path or name filter.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery;

public class FenbezaFilesBySyncPoint extends SyncPointQuery {

    public FenbezaFilesBySyncPoint(final int endpointId, final long syncPointId) {
        super(endpointId, syncPointId);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {

        // Two positional placeholders, the endpoint first and the sync point second.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }
}

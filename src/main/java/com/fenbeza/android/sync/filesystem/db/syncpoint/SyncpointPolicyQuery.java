/*
 * Deletes the SYNCPOINT_POLICIES rows that match one endpoint and syncpoint pair, the same key
 * that SyncpointPolicyValues writes. The where clause and its arguments are given separately and
 * are paired by position.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import com.fenbeza.android.sync.filesystem.database.DeleteRequest;

public class SyncpointPolicyQuery extends DeleteRequest {

    private final int endpointId;
    private final long syncpointId;

    public SyncpointPolicyQuery(int endpointId, long syncpointId){
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
    }

    @Override
    protected String[] getWhereArgs() {
        // Argument order must match the placeholders in getWhereClause: endpoint id first, then
        // syncpoint id.
        return new String[]{String.valueOf(endpointId), String.valueOf(syncpointId)};
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINT_POLICIES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }
}

/*
 * Scopes a sync-point query to the RAN_FILES rows of one endpoint and one access point. It uses
 * two placeholders, endpoint first and then access point.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.SyncPointQuery;

public class RanAccessPointSelection extends SyncPointQuery {

    public RanAccessPointSelection(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND " + "ACCESS_POINT_ID=?";
    }
}

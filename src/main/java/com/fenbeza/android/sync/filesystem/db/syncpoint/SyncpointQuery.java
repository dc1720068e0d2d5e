/*
 * Deletes the SYNCPOINTS row for one endpoint and syncpoint. The ids are stored by the parent
 * constructor and fill the two placeholders positionally, endpoint first.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointDeleteRequest;

public class SyncpointQuery extends AccessPointDeleteRequest {

    public SyncpointQuery(int endpointId, long syncpointId) {
        super(endpointId, syncpointId);
    }

    @Override
    protected String[] getWhereArgs() {
        return new String[]{String.valueOf(endpointId), String.valueOf(accessPointId)};
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }
}

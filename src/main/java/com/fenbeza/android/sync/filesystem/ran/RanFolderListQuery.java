/*
 * Lists the RAN_FOLDERS rows of one endpoint and access point. The constructor hands both ids to
 * EndpointSyncpointQuery, and the where clause has one placeholder for each.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery;

public class RanFolderListQuery extends EndpointSyncpointQuery {


    public RanFolderListQuery(int endpointId, long syncpointId) {
        super(endpointId, syncpointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }
}

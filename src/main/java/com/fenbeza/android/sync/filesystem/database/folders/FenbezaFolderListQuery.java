/*
 * Selects every FOLDERS row of one endpoint and syncpoint, deleted ones included, because the
 * where clause has no IS_DELETED condition.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.query.queries.EndpointSyncpointQuery;

public class FenbezaFolderListQuery extends EndpointSyncpointQuery {
    public FenbezaFolderListQuery(int endpointId, long syncpointId) {
        super(endpointId, syncpointId);
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }
}

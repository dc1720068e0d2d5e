/*
 * Selects the single RAN_FILES row matching endpoint, access point, virtual path and file name,
 * with four placeholders in the constructor's argument order.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.PathNameQuery;

public class RanFileNameSelection extends PathNameQuery {


    public RanFileNameSelection(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        return
                "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "FILE_NAME=?";
    }
}

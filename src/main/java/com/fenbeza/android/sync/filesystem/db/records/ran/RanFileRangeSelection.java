/*
 * Aims a local-state update, which carries a local modification time and a local length, at
 * RAN_FILES. The update is keyed by endpoint, access point, virtual path and file name.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.LocalStateUpdate;

public class RanFileRangeSelection extends LocalStateUpdate {

    public RanFileRangeSelection(int endpointId, long accessPointId, String virtualPath, String name, Long localModifiedTime, Long localLength) {
        super(endpointId, accessPointId, virtualPath, name, localModifiedTime, localLength);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        // There are four placeholders, in the constructor's key order, so at most one file's local
        // state is targeted.
        return
                "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "FILE_NAME=?";
    }
}

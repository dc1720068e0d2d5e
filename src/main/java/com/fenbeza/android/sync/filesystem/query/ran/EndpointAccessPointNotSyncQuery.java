/*
 * Lists the path and name entries in RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE for one endpoint and
 * access point, filtering on the two ids passed to the constructor.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.PathNameListQuery;

public class EndpointAccessPointNotSyncQuery extends PathNameListQuery {

    public EndpointAccessPointNotSyncQuery(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE";
    }
}

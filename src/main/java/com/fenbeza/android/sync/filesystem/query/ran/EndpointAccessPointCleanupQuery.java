/*
 * Selects every row of RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE for one endpoint and access point;
 * the two placeholders expect the endpoint id and access point id given to the constructor.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.ItemListQuery;

public class EndpointAccessPointCleanupQuery extends ItemListQuery {
    public EndpointAccessPointCleanupQuery(int endpointId, long accessPointId) {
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

/*
 * Reads every synchronize entry for one endpoint and access point from
 * RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE, including each entry's stored condition.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.ItemConditionListQuery;

public class EndpointAccessPointSyncQuery extends ItemConditionListQuery {

    public EndpointAccessPointSyncQuery(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String[] getColumns() {
        // The condition column is returned with the four key columns so that the base class can
        // pair each item with its condition; the order here fixes the cursor column indexes.
        return new String[] {
                        "ENDPOINT_ID",
                        "ACCESS_POINT_ID",
                        "VIRTUAL_PATH",
                        "NAME",
                        "SYNCHRONIZATION_CONDITION" };
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}

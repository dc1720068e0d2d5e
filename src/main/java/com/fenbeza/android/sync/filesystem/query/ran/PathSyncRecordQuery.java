/*
 * Tests whether one exact item, matched on endpoint, access point, virtual path and name, is
 * listed in RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE.
 */
package com.fenbeza.android.sync.filesystem.query.ran;

import com.fenbeza.android.sync.filesystem.query.ExistsByNameQuery;

public class PathSyncRecordQuery extends ExistsByNameQuery {

    public PathSyncRecordQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        super(endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                        "ENDPOINT_ID",
                        "ACCESS_POINT_ID",
                        "VIRTUAL_PATH",
                        "NAME", };
    }

    @Override
    protected String getSelection() {
        // Plain equality on all four keys, so entries for containing folders are not found by this
        // query.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE";
    }
}

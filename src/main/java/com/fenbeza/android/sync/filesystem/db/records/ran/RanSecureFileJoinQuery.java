/*
 * Loads one item by endpoint, access point, virtual path and file name. The item's RAN_FILES row
 * is left-joined to its secure-storage, sync and not-sync rows, matched on the same four keys.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemQuery;

public abstract class RanSecureFileJoinQuery extends VirtualItemQuery {

    public RanSecureFileJoinQuery(VfsDatabaseRepository database, int endpointId, long accessPointId, String virtualPath, String name) {
        super(database, endpointId, accessPointId, virtualPath, name);
    }

    @Override
    protected String getSelection() {
        // There are four placeholders, in the constructor's key order, so at most one file row is
        // selected.
        return
                "F_ENDPOINT_ID=? AND " +
                "F_ACCESS_POINT_ID=? AND " +
                "F_VIRTUAL_PATH=? AND " +
                "F_FILE_NAME=?";
    }

    @Override
    protected String getTableName() {
        // The LEFT JOINs keep the file row when it has no secure-storage, sync or not-sync entry;
        // the joined columns are null in that case.
        return
                "RAN_FILES AS F " +
                "LEFT JOIN RAN_SECURE_STORAGE_FILES AS SECURE " +
                "ON (F_ENDPOINT_ID=SECURE_ENDPOINT_ID AND " +
                        "F_ACCESS_POINT_ID=SECURE_ACCESS_POINT_ID AND " +
                        "F_VIRTUAL_PATH=SECURE_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=SECURE_FILE_NAME) " +
                "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC " +
                "ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND " +
                        "F_ACCESS_POINT_ID=SYNC_ACCESS_POINT_ID AND " +
                        "F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=SYNC_NAME) " +
                "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC " +
                "ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND " +
                        "F_ACCESS_POINT_ID=NOT_SYNC_ACCESS_POINT_ID AND " +
                        "F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=NOT_SYNC_NAME)";
    }
}

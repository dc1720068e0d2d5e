/*
 * Builds a listing of the items directly in one folder. RAN_FILES rows are filtered by endpoint,
 * access point and virtual path. Each file is left-joined to its secure-storage, sync and not-sync
 * rows, matched on all four keys.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.db.query.VirtualItemListQuery;

public abstract class RanFolderJoinQuery extends VirtualItemListQuery {

    public RanFolderJoinQuery(VfsDatabaseRepository database, int endpointId, long accessPointId, String virtualPath) {
        super(database, endpointId, accessPointId, virtualPath);
    }

    @Override
    protected String getSelection() {
        // The three placeholders run in the order endpoint, access point, virtual path. Because
        // the path must match exactly, only items directly in that folder match, and items in
        // subfolders do not.
        return
                "F_ENDPOINT_ID=? AND " +
                "F_ACCESS_POINT_ID=? AND " +
                "F_VIRTUAL_PATH=?";
    }

    @Override
    protected String getTableName() {
        // The LEFT JOINs keep every file row, and a file with no entry in a joined table gets null
        // columns for that table.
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

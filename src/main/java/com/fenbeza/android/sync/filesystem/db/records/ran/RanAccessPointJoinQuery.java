/*
 * Builds the FROM expression for a favorites list. It starts from the access points of
 * RAN_ACCESS_POINTS and left-joins each one to its RAN_FILES rows. Each file row is then
 * left-joined to its secure-storage, sync and not-sync rows, matched on endpoint, sync point id,
 * virtual path and file name.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.db.query.FavoriteListQuery;

public abstract class RanAccessPointJoinQuery extends FavoriteListQuery {

    public RanAccessPointJoinQuery(int endpointId, VfsDatabaseRepository database) {
        super(endpointId, database);
    }

    @Override
    protected String getTableName() {
        // Every join is a LEFT JOIN, so an access point with no files still yields one row with
        // null F_ columns. The secure, sync and not-sync joins match on F_ columns, so their
        // columns are also null for such a row.
        return
                "RAN_ACCESS_POINTS AS AP " +
                "LEFT JOIN RAN_FILES AS F " +
                "ON (AP_ENDPOINT_ID=F_ENDPOINT_ID AND " +
                        "AP_ACCESS_POINT_ID=F_SYNCPOINT_ID) " +
                "LEFT JOIN RAN_SECURE_STORAGE_FILES AS SECURE " +
                "ON (F_ENDPOINT_ID=SECURE_ENDPOINT_ID AND " +
                        "F_SYNCPOINT_ID=SECURE_ACCESS_POINT_ID AND " +
                        "F_VIRTUAL_PATH=SECURE_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=SECURE_FILE_NAME) " +
                "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC " +
                "ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND " +
                        "F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND " +
                        "F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=SYNC_NAME) " +
                "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC " +
                "ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND " +
                        "F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND " +
                        "F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND " +
                        "F_FILE_NAME=NOT_SYNC_NAME)";
    }
}

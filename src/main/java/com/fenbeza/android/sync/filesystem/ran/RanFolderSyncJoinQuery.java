/*
 * Abstract FavoriteFilesQuery over RAN access points, their folders and the include and exclude
 * sync tables for one endpoint. A concrete subclass supplies the rest.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteFilesQuery;

public abstract class RanFolderSyncJoinQuery extends FavoriteFilesQuery {

    public RanFolderSyncJoinQuery(int endpointId, VfsDatabaseRepository fileRepository) {
        super(endpointId, fileRepository);
    }

    @Override
    protected String getTableName() {
        // Every join is a LEFT JOIN, so access points without folders and folders without sync
        // entries still yield rows, with the missing columns null.
        return "RAN_ACCESS_POINTS AS AP "
                + "LEFT JOIN RAN_FOLDERS AS F "
                + "ON (AP_ENDPOINT_ID=F_ENDPOINT_ID AND AP_ACCESS_POINT_ID=F_SYNCPOINT_ID) "
                + "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC "
                + "ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=SYNC_NAME) "
                + "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC "
                + "ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_SYNCPOINT_ID=NOT_SYNC_SYNCPOINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=NOT_SYNC_NAME)";
    }

}

/*
 * Gives PathListQuery a RAN source for the subfolders of one virtual path. Each folder row carries
 * its include and exclude sync entries, and a concrete subclass must supply what remains.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.query.queries.PathListQuery;

public abstract class RanFolderChildQuery extends PathListQuery {

    public RanFolderChildQuery(
            VfsDatabaseRepository vfsDatabaseRepository, int endpointId, long syncpointId, String virtualPath) {

        super(vfsDatabaseRepository, endpointId, syncpointId, virtualPath);
    }

    @Override
    protected String getSelection() {
        // The three placeholders take endpoint, access point and parent path in that order, and
        // rows with an empty folder name are dropped.
        return "F_ENDPOINT_ID=? AND F_ACCESS_POINT_ID=? AND F_VIRTUAL_PATH=? AND F_FOLDER_NAME <> ''";
    }

    @Override
    protected String getTableName() {
        // Both sync tables are LEFT JOINed on endpoint, access point, path and name. A folder with
        // neither entry still appears, with its SYNC_ and NOT_SYNC_ columns null.
        return "RAN_ACCESS_POINTS AS AP "
                + "LEFT JOIN RAN_FOLDERS AS F "
                + "ON (AP_ENDPOINT_ID=F_ENDPOINT_ID AND AP_ACCESS_POINT_ID=F_ACCESS_POINT_ID) "
                + "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_SYNCHRONIZE AS SYNC "
                + "ON (F_ENDPOINT_ID=SYNC_ENDPOINT_ID AND F_ACCESS_POINT_ID=SYNC_ACCESS_POINT_ID AND F_VIRTUAL_PATH=SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=SYNC_NAME) "
                + "LEFT JOIN RAN_FILES_AND_FOLDERS_TO_NOT_SYNCHRONIZE AS NOT_SYNC "
                + "ON (F_ENDPOINT_ID=NOT_SYNC_ENDPOINT_ID AND F_ACCESS_POINT_ID=NOT_SYNC_ACCESS_POINT_ID AND F_VIRTUAL_PATH=NOT_SYNC_VIRTUAL_PATH AND F_FOLDER_NAME=NOT_SYNC_NAME)";

    }
}

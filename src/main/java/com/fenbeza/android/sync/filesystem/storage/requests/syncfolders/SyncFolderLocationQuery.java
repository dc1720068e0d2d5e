/*
 * Selects the sync folders that cover a location, as a where clause with arguments for BaseQuery;
 * it matches the same rows that SyncFolderExistsQuery tests for.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.syncfolders;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public class SyncFolderLocationQuery extends BaseQuery {
    private final FileFolderLocation location;

    public SyncFolderLocationQuery(FileFolderLocation location) {
        Preconditions.requireNonNull(location);
        this.location = location;
    }

    @Override
    protected String getTableName() {
        return "SYNC_FOLDERS";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The argument order follows the placeholders; the third is the path whose prefixes are
        // compared with each stored FOLDER_PATH.
        return new String[] {
                String.valueOf(location.getEndpointId()),
                String.valueOf(location.getAccessPointId()),
                location.getComparableFolderPath()
        };
    }

    @Override
    protected String getWhereClause() {
        // Matches sync folders whose path is a prefix of the given path
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND substr(?, 1, length(FOLDER_PATH)) = FOLDER_PATH COLLATE NOCASE";
    }
}

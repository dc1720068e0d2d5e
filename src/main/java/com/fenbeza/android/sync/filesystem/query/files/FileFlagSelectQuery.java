/*
 * Passes endpoint, syncpoint, path, name and a favorite flag to its parent, and supplies the FILES
 * table with a four-key where clause that names a single file row.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate;

public class FileFlagSelectQuery extends FavoriteFlagUpdate {
    public FileFlagSelectQuery(int endpointId, long syncPointId, String virtualPath, String fileName, boolean favorite) {
        super(endpointId, syncPointId, virtualPath, fileName, favorite);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

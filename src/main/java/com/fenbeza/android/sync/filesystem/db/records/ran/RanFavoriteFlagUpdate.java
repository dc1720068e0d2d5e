/*
 * Points a favorite-flag update at RAN_FILES. The where clause narrows the update to the row
 * matching all four keys: endpoint, access point, virtual path and file name.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.FavoriteFlagUpdate;

public class RanFavoriteFlagUpdate extends FavoriteFlagUpdate {

    public RanFavoriteFlagUpdate(int endpointId, long accessPointId, String virtualPath, String fileName, boolean favorite) {
        super(endpointId, accessPointId, virtualPath, fileName, favorite);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        // The placeholders run in the same order as the constructor's key arguments.
        return
                "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "FILE_NAME=?";
    }
}

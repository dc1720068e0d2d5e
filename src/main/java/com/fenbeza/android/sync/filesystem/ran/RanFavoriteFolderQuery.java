package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery;

/**
 * The RAN_FOLDERS form of FenbezaFavoriteFolderQuery: folder rows by exact path and name, or by a VIRTUAL_PATH
 * pattern, further limited by deleted and favorite flags.
 */
public class RanFavoriteFolderQuery extends FavoriteUnsetQuery {
    public RanFavoriteFolderQuery(int endpointId, long accessPointId, String virtualPath, String folderName) {
        super(endpointId, accessPointId, virtualPath, folderName);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.ConnectorPath;
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND ((VIRTUAL_PATH=? AND FOLDER_NAME=?) OR VIRTUAL_PATH LIKE ?) AND IS_DELETED=? AND IS_FAVORITE=?";
    }
}

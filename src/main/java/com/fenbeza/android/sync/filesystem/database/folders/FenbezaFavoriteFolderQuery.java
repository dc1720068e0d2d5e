/*
 * Supplies FavoriteUnsetQuery with the FOLDERS table, the Fenbeza path type and a where clause
 * with seven placeholders.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FavoriteUnsetQuery;

public class FenbezaFavoriteFolderQuery extends FavoriteUnsetQuery {
    public FenbezaFavoriteFolderQuery(int endpointId, long syncpointId, String virtualPath, String folderName) {
        super(endpointId, syncpointId, virtualPath, folderName);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    @Override
    protected String getWhereClause() {
        // Matches the folder itself by path and name, or any row whose VIRTUAL_PATH fits the LIKE
        // pattern, and also requires given IS_DELETED and IS_FAVORITE values; arguments must
        // follow this placeholder order.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND ((VIRTUAL_PATH=? AND FOLDER_NAME=?) OR VIRTUAL_PATH LIKE ?) AND IS_DELETED=? AND IS_FAVORITE=?";
    }
}

/*
 * Plugs the FOLDERS table, the Fenbeza path type and a where clause into VirtualPathPrefixQuery.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery;

/**
 * Finds a Fenbeza folder row together with any rows matched by the LIKE pattern on
 * VIRTUAL_PATH.
 */
public class FenbezaFolderPathQuery extends VirtualPathPrefixQuery {
    public FenbezaFolderPathQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        super(endpointId, syncpointId, virtualPath, fileName);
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
        // Unlike the favorite variant, this clause has no IS_DELETED or IS_FAVORITE test, so
        // deleted rows match too. The five placeholders take endpoint, syncpoint, path, name and
        // LIKE pattern in that order.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND ((VIRTUAL_PATH=? AND FOLDER_NAME=?) OR (VIRTUAL_PATH LIKE ?))";
    }
}

/*
 * Selects RAN_FOLDERS rows for a folder given by connector path and name, together with any rows
 * whose path fits a pattern.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.VirtualPathPrefixQuery;

public class RanFolderPathQuery extends VirtualPathPrefixQuery {

    public RanFolderPathQuery(
            int endpointId, long syncpointId, String virtualPath, String name) {

        super(endpointId, syncpointId, virtualPath, name);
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
        // Five placeholders: endpoint, access point, exact path, exact name, then a LIKE pattern.
        // The OR returns the exact folder and every pattern match in one query.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND ((VIRTUAL_PATH=? AND FOLDER_NAME=?) OR (VIRTUAL_PATH LIKE ?))";
    }
}

/*
 * Runs the inherited folder-size query against RAN_FILES with connector-style paths. It matches
 * rows of one endpoint and access point whose path fits a pattern.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;

public class RanFileLikePathQuery extends FolderSizeQuery {

    public RanFileLikePathQuery(
            int endpointId, long syncpointId, String virtualPath, String name) {

        super(endpointId, syncpointId, virtualPath, name);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.ConnectorPath;
    }

    @Override
    protected String getSelection() {
        // The third placeholder is compared with LIKE, so % and _ in the bound value act as
        // wildcards.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH LIKE ?";
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }
}

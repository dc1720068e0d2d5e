/*
 * Defines only the table, the WHERE text and the path kind for a filtered file listing. The
 * constructor hands endpoint, sync point, path and filter to the base query unchanged.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.db.query.PathFavoriteQuery;

/**
 * Lists files under a path by deleted and favorite flags, using Fenbeza path splitting.
 */
public class FenbezaFileFilterQuery extends PathFavoriteQuery {

    public FenbezaFileFilterQuery(
            final int endpointId,
            final long syncPointId,
            final String virtualPath,
            final String filter) {

        super(endpointId, syncPointId, virtualPath, filter);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        // Chooses Fenbeza path splitting, where the SharePoint reader uses connector path
        // splitting.
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {

        // Five positional placeholders: endpoint, sync point, a LIKE pattern for the path, then
        // the deleted and favorite flags, which are stored as integers.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH LIKE ? AND IS_DELETED=? AND IS_FAVORITE=?";
    }
}

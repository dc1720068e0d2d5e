/*
 * Runs the inherited folder-size query against the FILES table with Fenbeza path handling, keeping
 * only non-deleted rows of one endpoint and sync point whose virtual path matches a LIKE pattern.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;

public class FileListQuery extends FolderSizeQuery {
    public FileListQuery(int endpointId, long syncpointId, String virtualPathToFolder, String likeVirtualPathToFolder) {
        super(endpointId, syncpointId, virtualPathToFolder, likeVirtualPathToFolder);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getSelection() {
        // LIKE lets the bound pattern use the SQL wildcards % and _.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND IS_DELETED=0 AND VIRTUAL_PATH LIKE ?";
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }
}

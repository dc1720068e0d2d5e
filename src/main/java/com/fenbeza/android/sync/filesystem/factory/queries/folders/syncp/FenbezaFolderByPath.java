/*
 * Selects the rows of the FILES table for one endpoint and sync point that are not deleted and
 * whose virtual path matches a LIKE pattern, using Fenbeza path rules. The constructor passes its
 * arguments unchanged to FolderSizeQuery.
 */
package com.fenbeza.android.sync.filesystem.factory.queries.folders.syncp;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FolderSizeQuery;

/**
 * Sums the server length of the Fenbeza files whose virtual path lies under the given folder.
 */
public class FenbezaFolderByPath extends FolderSizeQuery {

    public FenbezaFolderByPath(int endpointId, long syncpointId, String virtualPath, String name) {
        super(endpointId, syncpointId, virtualPath, name);
    }

    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    /**
     * The three placeholders must be filled by the superclass's selection arguments in this order:
     * endpoint id, sync point id, path pattern. IS_DELETED=0 leaves deleted files out.
     */
    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND IS_DELETED=0 AND VIRTUAL_PATH LIKE ?";
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }
}

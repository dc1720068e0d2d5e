/*
 * Lists the distinct virtual paths of FOLDERS rows that are not deleted and lie under one folder,
 * through the FolderSubpathQuery flow. The constructor builds the prefix with the Fenbeza path
 * type, the query filters on prefix plus "%", and read keeps only case-insensitive prefix matches.
 */
package com.fenbeza.android.sync.filesystem.factory.queries.folders.syncp;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.queries.folders.FolderSubpathQuery;

/**
 * The virtual paths of the Fenbeza folders, deleted ones left out, that lie under one folder.
 */
public class FenbezaFolderSubpathQuery extends FolderSubpathQuery {

    public FenbezaFolderSubpathQuery(int endpointId, long syncpointId, String virtualPath, String name) {
        super(endpointId, syncpointId, virtualPath, name);
    }

    /**
     * The superclass constructor calls this before any field of this class is set, which works
     * only because it returns a constant.
     */
    @Override
    protected VirtualPathHelper.PathType getPathType() {
        return VirtualPathHelper.PathType.FenbezaPath;
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }

    /**
     * The placeholders line up with FolderSubpathQuery.getSelectionArgs. For a prefix P, the LIKE
     * argument is P followed by "%".
     */
    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND IS_DELETED=0 AND VIRTUAL_PATH LIKE ?";
    }
}

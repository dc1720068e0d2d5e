/*
 * Supplies the FILES table and a four-key where clause to a parent built from endpoint, syncpoint,
 * path, name and an includeDeleted flag; all other behavior comes from the parent.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.DeletedFlagQuery;

public class FileByPathWithFlagQuery extends DeletedFlagQuery {
    public FileByPathWithFlagQuery(int endpointId, long syncpointId, String virtualPath, String fileName, boolean includeDeleted) {
        super(endpointId, syncpointId, virtualPath, fileName, includeDeleted);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

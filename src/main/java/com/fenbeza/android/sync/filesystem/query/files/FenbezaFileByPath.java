/*
 * Selects the FILES row for one file, identified by endpoint, sync point, virtual path and file
 * name. The constructor passes these four values to the base query unchanged.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.PathNameQuery;

public class FenbezaFileByPath extends PathNameQuery {

    public FenbezaFileByPath(final int endpointId,
                                 final long syncPointId,
                                 final String virtualPath,
                                 final String fileName) {

        super(endpointId, syncPointId, virtualPath, fileName);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {

        // The four placeholders bind by position, so their order must line up with the order of
        // the four values supplied as arguments.
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

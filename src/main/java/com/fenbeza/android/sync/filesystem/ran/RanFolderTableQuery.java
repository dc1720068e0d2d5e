/*
 * Checks through ExistenceQuery for a folder identified by endpoint, syncpoint, path and name in
 * RAN_FOLDERS.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery;

public class RanFolderTableQuery extends ExistenceQuery {

    public RanFolderTableQuery(
            int endpointId, long syncpointId, String virtualPath, String name) {

        super(endpointId, syncpointId, virtualPath, name);
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }
}

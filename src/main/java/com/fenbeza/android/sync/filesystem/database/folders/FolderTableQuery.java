/*
 * Applies the inherited existence check, keyed by endpoint, sync point, virtual path and folder
 * name, to the FOLDERS table.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.query.queries.ExistenceQuery;

public class FolderTableQuery extends ExistenceQuery {

    public FolderTableQuery(int endpointId,
                            long syncPointId,
                            String virtualPath,
                            String folderName) {
        super(endpointId, syncPointId, virtualPath, folderName);
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}

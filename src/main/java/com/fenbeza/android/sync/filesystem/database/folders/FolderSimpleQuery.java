/*
 * Runs the inherited favorite-status query for one endpoint against the FOLDERS table.
 */
package com.fenbeza.android.sync.filesystem.database.folders;

import com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery;

public class FolderSimpleQuery extends FavoriteStatusQuery {
    public FolderSimpleQuery(int endpointId) {
        super(endpointId);
    }

    @Override
    protected String getTableName() {
        return "FOLDERS";
    }
}

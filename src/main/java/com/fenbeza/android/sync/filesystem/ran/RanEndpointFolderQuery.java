/*
 * Points the inherited favorite-status query of FavoriteStatusQuery at the RAN_FOLDERS table for a
 * single endpoint.
 */
package com.fenbeza.android.sync.filesystem.ran;

import com.fenbeza.android.sync.filesystem.query.queries.FavoriteStatusQuery;

public class RanEndpointFolderQuery extends FavoriteStatusQuery {

    public RanEndpointFolderQuery(int endpointId) {
        super(endpointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }
}

/*
 * Points its parent's endpoint-scoped query at the FILES table, passing the endpoint id through
 * unchanged.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery;

public class EndpointFilesQuery extends FavoriteClearQuery {
    
    public EndpointFilesQuery(int endpointId) {
        super(endpointId);
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }
}

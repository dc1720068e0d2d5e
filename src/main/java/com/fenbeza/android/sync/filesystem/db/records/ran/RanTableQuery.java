/*
 * Supplies RAN_FILES as the table for a favorite-clearing query that is scoped to one endpoint.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import com.fenbeza.android.sync.filesystem.db.query.FavoriteClearQuery;

public class RanTableQuery extends FavoriteClearQuery {

    public RanTableQuery(int endpointId) {
        super(endpointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }
}

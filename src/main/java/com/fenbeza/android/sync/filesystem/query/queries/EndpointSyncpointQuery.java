/*
 * Base for statements scoped to one endpoint and syncpoint: the subclass where clause must have
 * exactly two placeholders, filled with the endpoint id and then the syncpoint id as strings.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class EndpointSyncpointQuery extends BaseQuery {
    private final int endpointId;
    private final long syncpointId;

    protected EndpointSyncpointQuery(int endpointId, long syncpointId) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId)};
    }
}

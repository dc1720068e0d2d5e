/*
 * Base for queries scoped to one sync point of one endpoint. It rejects a negative sync point id
 * and supplies endpoint and then sync point as the two selection args for a where clause written
 * by subclasses.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class SyncPointQuery extends BaseQuery {

    protected SyncPointQuery(int endpointId, long syncPointId) {
        Preconditions.requireNonNegative(syncPointId);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId)
        };
    }

    private final int endpointId;
    private final long syncPointId;
}

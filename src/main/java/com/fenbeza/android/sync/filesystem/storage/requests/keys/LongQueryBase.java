/*
 * Base for cursor queries that yield a Long for one endpoint and syncpoint. The ids are protected
 * so subclasses can build their own selection arguments, and grouping, having and ordering are
 * null.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.keys;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class LongQueryBase extends CursorQuery<Long> {

    protected final int endpointId;
    protected final long syncpointId;

    protected  LongQueryBase(
            int endpointId,
            long syncpointId) {

        // Only the syncpoint id goes through a Preconditions check; the endpoint id does not.
        Preconditions.requireNonNegative(syncpointId, new long[0]);
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving()  {
        return null;
    }
}

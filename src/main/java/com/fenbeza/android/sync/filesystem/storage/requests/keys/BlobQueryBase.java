/*
 * Base for cursor queries that yield a byte array for one endpoint and syncpoint. It keeps both
 * ids for subclasses behind final getters and returns null for grouping, having and ordering.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.keys;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public abstract class BlobQueryBase extends CursorQuery<byte[]> {

    private final int endpointId;
    private final long syncpointId;

    public BlobQueryBase(
            int endpointId,
            long syncpointId) {

        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
    }

    protected final long getSyncpointId() {
        return syncpointId;
    }

    protected final int getEndpointId() {
        return endpointId;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }
}

/*
 * Targets the single QUEUE row for one synchronization action, keyed by endpoint, syncpoint,
 * virtual path and name. The public constructor pulls these four keys from the action and hands
 * them to the private one, which checks them before storing them.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.queue;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;
import com.fenbeza.android.utils.Preconditions;

public class QueueActionQuery extends BaseQuery {

    public QueueActionQuery(SynchronizationAction action) {
        this(action.getEndpointId(), action.getSyncpointId(), action.getVirtualPath(), action.getName());
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order matches the four placeholders of getWhereClause.
        return new String[] {String.valueOf(endpointId),
                String.valueOf(syncpointId),
                this.virtualPath,
                this.name
        };
    }


    private QueueActionQuery(
          int endpointId, long syncpointId, String virtualPath, String name) {
        // Checks the syncpoint id and requires a non-empty virtual path; the name only has to be
        // non-null, so an empty name passes.
        Preconditions.requireNonNegative(syncpointId, new long[0]);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);

        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String name;

    @Override
    protected String getTableName() {
        return "QUEUE";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND NAME=?";
    }
}

/*
 * Base for queries on one row picked out by endpoint, sync point, virtual path and name. The
 * constructor rejects a negative sync point id and a null or empty path or name. getSelectionArgs
 * then passes the four values, in that order, to a where clause supplied by subclasses. The
 * endpoint id itself is never checked.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class PathNameQuery extends BaseQuery {

    protected PathNameQuery(int endpointId, long syncPointId, String virtualPath, String name) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);
        Preconditions.requireNonEmptyString(name);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                virtualPath,
                name
        };
    }

    private final int endpointId;
    private final long syncPointId;
    private final String virtualPath;
    private final String name;
}

/*
 * Base for queries over the items under a path prefix in one endpoint and sync point.
 * VirtualPathHelper.combinePath joins the path and the prefix using the subclass's path type, and
 * the result goes into the args with a trailing "%".
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class PathPrefixItemsQuery extends BaseFavoriteQuery {

    protected PathPrefixItemsQuery(int endpointId, long syncPointId, String path, String prefix, boolean recursive) {
        Preconditions.requireNonNegative(syncPointId);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        // getPathType runs here, before any subclass field is assigned, so an implementation must
        // not depend on its own fields.
        this.pathPrefix = VirtualPathHelper.combinePath(path, prefix, getPathType());
        this.recursive = recursive;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                pathPrefix + "%"
        };
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    private final int endpointId;
    private final long syncPointId;
    private final String pathPrefix;
    /**
     * Stored for subclasses. The selection args here do not use it.
     */
    protected final boolean recursive;
}

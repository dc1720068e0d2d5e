/*
 * Base for queries over rows of one endpoint and sync point whose path begins with a prefix.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class PathPrefixQuery extends BaseQuery {

    protected PathPrefixQuery(int endpointId, long syncPointId, String path, String prefix) {
        Preconditions.requireNonNegative(syncPointId);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        // This is plain concatenation with no separator added. Path "/a/" and prefix "b" give
        // "/a/b" and the arg "/a/b%", which under LIKE also matches "/a/bc".
        this.pathPrefix = path + prefix;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                pathPrefix + "%"
        };
    }

    private final int endpointId;
    private final long syncPointId;
    private final String pathPrefix;
}

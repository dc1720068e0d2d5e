/*
 * Base for statements that target an item and everything under its full path: five args bind
 * endpoint, syncpoint, path, name and a LIKE prefix pattern, in that order.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class VirtualPathPrefixQuery extends BaseQuery {
    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String fileName;
    /**
     * Computed once in the constructor, so getPathType must return the same value then as later.
     */
    private final String pathPrefix;

    protected VirtualPathPrefixQuery(int endpointId, long syncpointId, String virtualPath, String fileName) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        // getPathType() runs before subclass fields are set, so it must not depend on them.
        this.pathPrefix = VirtualPathHelper.combinePath(virtualPath, fileName, getPathType());
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    @Override
    protected String[] getSelectionArgs() {
        // Example: if the combined path is P, the fifth arg is P%, which matches P and any path
        // that begins with it.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath, this.fileName, this.pathPrefix + "%"};
    }
}

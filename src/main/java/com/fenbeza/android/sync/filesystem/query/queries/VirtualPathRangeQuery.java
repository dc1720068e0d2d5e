/*
 * Binds the same five args as the prefix base, but builds the LIKE pattern from path, name and
 * path type again on each getSelectionArgs call. The includeSubfolders flag is kept for
 * subclasses.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class VirtualPathRangeQuery extends BaseFavoriteQuery {
    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String fileName;
    /**
     * Only stored here; getSelectionArgs does not read it.
     */
    protected final boolean includeSubfolders;

    protected VirtualPathRangeQuery(int endpointId, long syncpointId, String virtualPath, String fileName, boolean includeSubfolders) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        this.includeSubfolders = includeSubfolders;
    }

    protected abstract VirtualPathHelper.PathType getPathType();

    @Override
    protected String[] getSelectionArgs() {
        // getPathType is called here rather than in the constructor, so it may depend on subclass
        // fields.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath, this.fileName, VirtualPathHelper.combinePath(this.virtualPath, this.fileName, getPathType()) + "%"};
    }
}

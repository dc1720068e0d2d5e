/*
 * Base for reading one VfsRealItem found by endpoint, syncpoint, virtual path and file name.
 * Grouping, ordering and limit are all off, and subclasses supply the selection, its args, the
 * columns and the cursor reading, with the repository available to them.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public abstract class VfsItemQuery extends CursorQuery<VfsRealItem> {
    protected final VfsDatabaseRepository virtualFileSystem;
    protected final int endpointId;
    protected final long syncpointId;
    protected final String virtualPath;
    protected final String fileName;

    protected VfsItemQuery(VfsDatabaseRepository virtualFileSystem, int endpointId, long syncpointId, String virtualPath, String fileName) {
        this.virtualFileSystem = virtualFileSystem;
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getLimit() {
        return null;
    }
}

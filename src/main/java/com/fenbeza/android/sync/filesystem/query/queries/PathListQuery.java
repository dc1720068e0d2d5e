/*
 * Base for listing VfsRealItem rows under one virtual path of an endpoint and syncpoint. The three
 * args fill the endpoint, syncpoint and path placeholders in that order, while subclasses supply
 * the selection, table and cursor reading, with the repository available to them.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.List;

public abstract class PathListQuery extends CursorQuery<List<VfsRealItem>> {
    protected final VfsDatabaseRepository virtualFileSystem;
    protected final int endpointId;
    protected final long syncpointId;
    protected final String virtualPath;

    protected PathListQuery(VfsDatabaseRepository virtualFileSystem, int endpointId, long syncpointId, String virtualPath) {
        this.virtualFileSystem = virtualFileSystem;
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath};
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

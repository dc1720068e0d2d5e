/*
 * Base for a cursor query that lists the items under one path of a sync point as VfsRealItem
 * objects. It passes endpoint, sync point and path as the selection args and uses no grouping,
 * having or ordering. The repository is kept for subclasses to use.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.List;

public abstract class VirtualItemListQuery extends CursorQuery<List<VfsRealItem>> {

    protected VirtualItemListQuery(final VfsDatabaseRepository store, final int endpointId, final long syncPointId, final String path) {
        this.store = store;
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        // The path argument is stored in the field called name and becomes the third selection
        // arg. No argument is checked.
        this.name = path;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                name
        };
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    protected final VfsDatabaseRepository store;
    protected final int endpointId;
    protected final long syncPointId;

    protected final String name;
}

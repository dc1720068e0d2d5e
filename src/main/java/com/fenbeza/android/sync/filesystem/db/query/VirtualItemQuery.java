/*
 * Base for a cursor query that loads one VfsRealItem by endpoint, sync point, virtual path and
 * name, with no grouping, having or ordering. One constructor takes the full identity. The other
 * takes only the store, endpoint and sync point.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class VirtualItemQuery extends CursorQuery<VfsRealItem> {

    /**
     * The path must be non-null and non-empty. The name must be non-null but may be empty.
     */
    protected VirtualItemQuery(final VfsDatabaseRepository store, final int endpointId, final long syncPointId, final String virtualPath, final String name) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);

        this.store = store;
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
    /**
     * Not final, so a subclass can set the path after using the shorter constructor.
     */
    protected String virtualPath;
    private String name;

    /**
     * Leaves virtualPath and name null. name is private, so unless getSelectionArgs is overridden,
     * its fourth arg stays null after this constructor.
     */
    protected VirtualItemQuery(final VfsDatabaseRepository store, final int endpointId, final long syncPointId) {
        Preconditions.requireNonNegative(syncPointId);

        this.store = store;
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
    }
}

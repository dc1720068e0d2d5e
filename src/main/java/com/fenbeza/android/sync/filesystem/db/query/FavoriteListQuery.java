/*
 * Base for a cursor query that lists the favorite items of one endpoint as VfsRealItem objects. It
 * fixes the selection to rows whose F_ENDPOINT_ID equals the endpoint and whose F_IS_FAVORITE is
 * 1, and uses no grouping, having or ordering. Table, columns and row reading are left to
 * subclasses.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.List;

public abstract class FavoriteListQuery extends CursorQuery<List<VfsRealItem>> {

    protected FavoriteListQuery(final int endpointId, final VfsDatabaseRepository repository) {
        this.endpointId = endpointId;
        this.repository = repository;
    }

    @Override
    protected String getSelection() {
        return "F_ENDPOINT_ID=? AND F_IS_FAVORITE=1";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId)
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

    /**
     * Exposed to subclasses and not used in this class.
     */
    protected final VfsDatabaseRepository repository;

    private final int endpointId;
}

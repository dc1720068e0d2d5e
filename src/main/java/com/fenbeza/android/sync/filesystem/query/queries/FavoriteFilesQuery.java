/*
 * Base for listing the favorite items of one endpoint. The selection uses F_-prefixed columns and
 * binds only the endpoint id, and reading the cursor into VfsRealItem objects is left to
 * subclasses, which can use the kept repository.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VfsDatabaseRepository;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.List;

public abstract class FavoriteFilesQuery extends CursorQuery<List<VfsRealItem>> {
    private final int endpointId;
    /**
     * Kept for subclasses; this class itself never reads it.
     */
    protected final VfsDatabaseRepository virtualFileSystem;

    protected FavoriteFilesQuery(int endpointId, VfsDatabaseRepository virtualFileSystem) {
        this.endpointId = endpointId;
        this.virtualFileSystem = virtualFileSystem;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(this.endpointId)};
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

    @Override
    protected String getSelection() {
        // The favorite value 1 is written into the SQL, so the endpoint id is the only
        // placeholder.
        return "F_ENDPOINT_ID=? AND F_IS_FAVORITE=1";
    }
}

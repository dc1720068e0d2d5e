/*
 * Base for listing VfsRealItem rows of one endpoint and syncpoint, narrowed by item and folder
 * filter lists. Only two args are bound here, so a subclass selection built from the filters may
 * use no placeholders beyond these two unless it also overrides getSelectionArgs.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

import java.util.List;

public abstract class FilteredListQuery extends CursorQuery<List<VfsRealItem>> {
    protected final int endpointId;
    protected final long syncpointId;
    /**
     * Both filter lists are stored as given, not copied, and this class never reads them; they are
     * left to subclasses.
     */
    protected final List<VirtualFileSystemManager.ConditionalItemKey> itemFilters;
    protected final List<VirtualFileSystemManager.ItemKey> folderFilters;

    protected FilteredListQuery(int endpointId, long syncPointId, List<VirtualFileSystemManager.ConditionalItemKey> itemFilters,
                                List<VirtualFileSystemManager.ItemKey> folderFilters) {
        this.endpointId = endpointId;
        this.syncpointId = syncPointId;
        this.itemFilters = itemFilters;
        this.folderFilters = folderFilters;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The filters are not bound as args; only the endpoint and syncpoint fill placeholders.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId)};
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

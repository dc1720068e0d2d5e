/*
 * Fixes the selection args to endpoint and then sync point, and leaves selection, table, columns
 * and row reading to subclasses. Grouping, having and ordering are all null, so no result order is
 * imposed here.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.List;

/**
 * Lists the items of one sync point. The condition keys and item keys are only stored for subclasses,
 * which match the rows they read against them.
 */
public abstract class FilteredListQuery extends CursorQuery<List<VfsRealItem>> {

    /**
     * Neither key list is checked or copied, so a later change to a list by the caller changes
     * what a subclass sees.
     */
    protected FilteredListQuery(final int endpointId, final long syncPointId, final List<VirtualFileSystemManager.ConditionalItemKey> conditionKeys, final List<VirtualFileSystemManager.ItemKey> itemKeys) {
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.conditionKeys = conditionKeys;
        this.itemKeys = itemKeys;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId)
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

    protected final int endpointId;
    protected final long syncPointId;

    protected final List<VirtualFileSystemManager.ConditionalItemKey> conditionKeys;
    protected final List<VirtualFileSystemManager.ItemKey> itemKeys;
}

/*
 * Base for favorite-table updates to one item. It holds the item's endpoint, access point, path
 * and name along with a new synchronization condition. The four location values become selection
 * arguments, and the condition is left to subclasses to write.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class UpdateItemQuery extends BaseFavoriteQuery {

    protected final int endpointId;
    protected final long accessPointId;
    protected final String virtualPath;
    protected final String name;
    /**
     * Not bound as a selection argument, and kept protected so subclasses can put it into the
     * values they write.
     */
    protected final VfsItemSynchronizationSettings.SynchronizationCondition condition;

    protected UpdateItemQuery(int endpointId,
                              long accessPointId,
                              String virtualPath,
                              String name,
                              VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.condition = condition;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Bound in the order endpoint, access point, path, name, matching the placeholders of the
        // where clause.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }

}

/*
 * Carries an item location (endpoint, access point, virtual path, name) and a synchronization
 * condition into a path query. The protected fields let subclasses build their where clause and
 * values from them, since this class defines no query parts itself.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.VfsItemSynchronizationSettings;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;

public abstract class ConditionLocationQuery extends BasePathQuery {

    protected final int endpointId;
    protected final long accessPointId;
    protected final String virtualPath;
    protected final String name;
    protected final VfsItemSynchronizationSettings.SynchronizationCondition condition;

    protected ConditionLocationQuery(int endpointId,
                                     long accessPointId,
                                     String virtualPath,
                                     String name,
                                     VfsItemSynchronizationSettings.SynchronizationCondition condition) {
        // No checks are made here, so a null path, name or condition is stored exactly as given.
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.condition = condition;
    }
}

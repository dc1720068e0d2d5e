/*
 * Base for a favorite-table query that creates a folder entry for one item. The constructor checks
 * its arguments and stores a key that subclasses use. Selection arguments are built from endpoint,
 * access point, path and name only.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class CreateFolderQuery extends BaseFavoriteQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;
    /**
     * Protected so subclasses can use it, and never part of the selection arguments.
     */
    protected final String key;

    protected CreateFolderQuery(int endpointId,
                                long accessPointId,
                                String virtualPath,
                                String name,
                                String key) {
        // Arguments pass through Preconditions before being stored. endpointId is not checked, and
        // key is checked both for null and for being empty.
        Preconditions.requireNonNegative(accessPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonNull(name);
        Preconditions.requireNonNull(key);
        Preconditions.requireNonEmptyString(key);
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.key = key;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Same four-value order as the other item queries, so subclasses can share one where
        // clause layout.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }

}

/*
 * Base for queries that match an item and everything stored beneath it. It binds endpoint, access
 * point, path and name, plus a LIKE prefix built with the separator of the subclass's path type.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class PrefixPathQuery extends BaseQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected PrefixPathQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    /**
     * name must not be null, because name.equals is called on it.
     */
    @Override
    protected String[] getSelectionArgs() {
        // LIKE pattern matching everything below the item
        String prefix = this.name.equals("") ?
                this.virtualPath + "%" :
                this.virtualPath + this.name +
                        VirtualPathHelper.getSeparator(getPathType()) + "%";
        // Five arguments, with the pattern last. For path "/a/" and name "b" the pattern is
        // "/a/b", then the separator, then "%". For an empty name it is just "/a/%".
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name,
                prefix
        };
    }

    /**
     * Supplies the separator placed between the item name and the wildcard.
     */
    protected abstract VirtualPathHelper.PathType getPathType();
}

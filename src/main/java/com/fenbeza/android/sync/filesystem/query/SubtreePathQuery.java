/*
 * Base for queries covering an item and its subtree. It binds endpoint, access point, path, name
 * and a LIKE pattern, where the pattern is the item's own path plus separator followed by "%".
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class SubtreePathQuery extends BaseQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected SubtreePathQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // An empty name means the path itself is the root, so the path alone is the prefix.
        // Otherwise path, name and separator are joined. A null name throws on equals.
        String prefix = this.name.equals("") ?
                this.virtualPath :
                this.virtualPath + this.name +
                        VirtualPathHelper.getSeparator(this.getPathType());
        // For path "/a/" and name "b" the last argument is "/a/b", then the separator, then "%".
        // For name "" it is "/a/%".
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name,
                prefix + "%"
        };
    }

    /**
     * Chooses the separator used when the prefix is built.
     */
    protected abstract VirtualPathHelper.PathType getPathType();
}

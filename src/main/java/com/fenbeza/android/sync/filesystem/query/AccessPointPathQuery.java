/*
 * Base for queries that select one item by endpoint, access point, virtual path and name.
 * Subclasses supply the rest of the query, and this class only turns the four values given at
 * construction into selection arguments.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public abstract class AccessPointPathQuery extends BaseQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected AccessPointPathQuery(int endpointId,
                                   long accessPointId,
                                   String virtualPath,
                                   String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Ids are passed as strings, in the order endpoint, access point, path, name, which must
        // match the order of placeholders in the where clause these are bound to.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }
}

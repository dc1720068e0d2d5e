package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

/**
 * Base for queries matching one item by endpoint, access point, virtual path and name. It only
 * stores these values and exposes them as ordered selection arguments.
 */
public abstract class EndpointPathQuery extends BaseQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String name;

    protected EndpointPathQuery(int endpointId, long accessPointId, String virtualPath, String name) {
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.name = name;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order endpoint, access point, path, name must follow the placeholder order of the
        // where clause.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                this.virtualPath,
                this.name
        };
    }
}

/*
 * Base for path queries built from a FileFolderLocation. It copies the location's endpoint, access
 * point, path and name into protected fields for subclasses.
 */
package com.fenbeza.android.sync.filesystem.query;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.webapi.models.FileFolderLocation;

public abstract class LocationQuery extends BasePathQuery {

    protected final int endpointId;
    protected final long accessPointId;
    protected final String virtualPath;
    protected final String name;

    protected LocationQuery(FileFolderLocation location) {
        // A null location throws NullPointerException here. The values are read once, and later
        // changes to the location are not seen.
        this.endpointId = location.getEndpointId();
        this.accessPointId = location.getAccessPointId();
        this.virtualPath = location.getVirtualPath();
        this.name = location.getName();
    }
}

/*
 * Selects stored access point rows for a single endpoint. The endpoint id becomes the one bound
 * argument for the S_ENDPOINT_ID placeholder, and the serializer goes to the parent query.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import com.fenbeza.android.utils.json.Serializer;

public class EndpointSyncpointQuery extends AccessPointListQuery {

    private int endpointId;

    public EndpointSyncpointQuery(int endpointId, Serializer serializer) {
        super(serializer);
        this.endpointId = endpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(endpointId)};
    }

    @Override
    protected String getSelection() {
        return "S_ENDPOINT_ID=?";
    }
}

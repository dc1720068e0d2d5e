/*
 * Deletes the RAN_ACCESS_POINTS row for one pair of endpoint and access point ids.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointDeleteRequest;

public class RanAccessPointDeleteRequest extends AccessPointDeleteRequest {

    public RanAccessPointDeleteRequest(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_ACCESS_POINTS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }

    @Override
    protected String[] getWhereArgs() {
        // Arguments bind in order to the two placeholders, endpoint first; for endpoint 3 and
        // access point 42 they are "3" and "42".
        return new String[] { String.valueOf(endpointId), String.valueOf(accessPointId) };
    }
}

/*
 * Reads the ACCESS_POINT_PERMISSION value of the RAN_ACCESS_POINTS row chosen by endpoint and
 * access point id. The base class turns it into an AccessPermission.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPermissionSelectRequest;

public class RanAccessPointPermissionSelectRequest extends AccessPermissionSelectRequest {

    public RanAccessPointPermissionSelectRequest(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
    }

    @Override
    protected String getTableName() {
        return "RAN_ACCESS_POINTS";
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
                "ACCESS_POINT_PERMISSION"
        };
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order matches the placeholders: endpoint id, then access point id, both passed as
        // decimal text.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(accessPointId)
        };
    }
}

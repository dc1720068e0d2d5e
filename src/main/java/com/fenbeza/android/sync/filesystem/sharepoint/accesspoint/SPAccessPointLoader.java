/*
 * Loads one SharePoint access point by endpoint and access point id. It replaces the inherited
 * listRequest with an SPAccessPointQuery for the same ids.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.accesspoint;

import com.fenbeza.android.sync.filesystem.database.accesspoint.ran.RanAccessPointSelectRequest;

public class SPAccessPointLoader extends RanAccessPointSelectRequest {

    public SPAccessPointLoader(int endpointId, long accessPointId) {
        super(endpointId, accessPointId);
        listRequest = new SPAccessPointQuery(endpointId, accessPointId);
    }
}

/*
 * Holds the endpoint and access point ids that concrete delete requests turn into where arguments,
 * and rejects a negative access point id at construction.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint;

import com.fenbeza.android.sync.filesystem.database.DeleteRequest;
import com.fenbeza.android.utils.Preconditions;

abstract public class AccessPointDeleteRequest extends DeleteRequest {

    protected final int endpointId;
    protected final long accessPointId;

    protected AccessPointDeleteRequest(int endpointId, long accessPointId) {
        Preconditions.requireNonNegative(accessPointId);

        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }
}

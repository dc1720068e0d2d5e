/*
 * Copies the fields of an AccessPoint into final values at construction, so concrete insert
 * requests can build their ContentValues from them later without touching the source object.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.database.InsertRequest;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.AccessPoint;

abstract public class AccessPointInsertRequest extends InsertRequest {

    protected final int endpointId;
    protected final long accessPointId;
    protected final String name;
    protected final AccessPermission permission;
    protected final boolean shared;
    protected final long checkTime;
    protected final VfsAccessPoint.StorageType storageType;
    protected final String ownerEmail;

    /**
     * Fails through Preconditions on a null access point, id, name or permission, an empty name or
     * a negative check time; the endpoint id is not checked.
     */
    protected AccessPointInsertRequest(final int endpointId, final AccessPoint accessPoint, final long checkTime) {
        Preconditions.requireNonNull(accessPoint);
        Preconditions.requireNonNull(accessPoint.getAccessPointId());
        Preconditions.requireNonNull(accessPoint.getName());
        Preconditions.requireNonEmptyString(accessPoint.getName());
        Preconditions.requireNonNull(accessPoint.getPermission());
        Preconditions.requireNonNegative(checkTime);

        this.endpointId = endpointId;
        // The id was checked non-null above, before it is stored in a primitive long.
        this.accessPointId = accessPoint.getAccessPointId();
        this.name = accessPoint.getName();
        this.permission = accessPoint.getPermission();
        this.shared = accessPoint.isShared();
        this.checkTime = checkTime;
        this.ownerEmail = accessPoint.getPermissionInfo().getOwnerEmail();
        // Storage type is always Encrypted here, whatever the source access point holds.
        this.storageType = VfsAccessPoint.StorageType.Encrypted;
    }
}

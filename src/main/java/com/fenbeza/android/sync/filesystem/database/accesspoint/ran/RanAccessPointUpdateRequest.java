/*
 * Updates one RAN_ACCESS_POINTS row from a RanAccessPoint, and a null field means "leave
 * unchanged". The constructor copies whatever is present, and getValues writes only the fields
 * that are not null, including each part of the ACL separately. The row is matched by endpoint and
 * access point id.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.database.UpdateRequest;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanAccessPoint;

public class RanAccessPointUpdateRequest extends UpdateRequest {

    /**
     * Boxed so that null can mean the check time is not updated.
     */
    private final Long checkTime;
    private final RanACL ranAcl;
    private final String accessPointPath;
    private final int endpointId;
    private final long accessPointId;
    private final String name;
    private final PermissionInfo permissionInfo;

    /**
     * Unlike the insert request, name and check time may be null here. A name that is present must
     * be non-empty, and a check time that is present must be non-negative.
     */
    protected RanAccessPointUpdateRequest(int endpointId, final RanAccessPoint accessPoint, final Long checkTime) {
        Preconditions.requireNonNull(accessPoint);
        Preconditions.requireNonNegative(accessPoint.getAccessPointId());

        if (accessPoint.getName() != null) {
            Preconditions.requireNonEmptyString(accessPoint.getName());
        }
        if (checkTime != null) {
            Preconditions.requireNonNegative(checkTime);
        }
        this.endpointId = endpointId;
        this.accessPointId = accessPoint.getAccessPointId();
        this.name = accessPoint.getName();
        this.permissionInfo = accessPoint.getPermissionInfo();
        this.checkTime = checkTime;
        this.ranAcl = accessPoint.getRanACL();
        this.accessPointPath = accessPoint.getAccessPointPath();
    }

    @Override
    protected String getTableName() {
        return "RAN_ACCESS_POINTS";
    }

    // Only fields that are set are written.
    @Override
    protected ContentValues getValues() {
        // If every field is null the values stay empty, and SQLiteDatabase.update throws
        // IllegalArgumentException on empty values.
        final ContentValues values = new ContentValues();
        if (this.name != null) {
            values.put("ACCESS_POINT_NAME", name);
        }
        if (this.permissionInfo != null) {
            // The permission id is read through the PermissionInfo, so any PermissionInfo that is
            // set must carry a permission.
            values.put("ACCESS_POINT_PERMISSION", permissionInfo.getPermission().id());
        }
        if (this.checkTime != null) {
            values.put("CHECK_TIME", checkTime);
        }
        if (this.accessPointPath != null) {
            values.put("ACCESS_POINT_PATH", accessPointPath);
        }
        // When an ACL is present, only its parts that are not null are updated; for example, an
        // owner with a null group changes only ACCESS_POINT_OWNER.
        if (this.ranAcl != null) {
            String ownerName = ranAcl.getOwnerName(),
                    groupName = ranAcl.getGroupName(),
                    accessMode = ranAcl.getAccessMode();
            if (ownerName != null) {
                values.put("ACCESS_POINT_OWNER", ownerName);
            }
            if (groupName != null) {
                values.put("ACCESS_POINT_GROUP", groupName);
            }
            if (accessMode != null) {
                values.put("ACCESS_POINT_RIGHTS", accessMode);
            }
        }

        return values;
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=?";
    }

    @Override
    protected String[] getWhereArgs() {
        return new String[] { String.valueOf(endpointId), String.valueOf(accessPointId) };
    }
}

/*
 * Writes a new RAN_ACCESS_POINTS row from a RanAccessPoint. It adds the path and ACL columns to
 * the fields that the base insert request has already captured.
 */
package com.fenbeza.android.sync.filesystem.database.accesspoint.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointInsertRequest;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanAccessPoint;

public class RanAccessPointInsertRequest extends AccessPointInsertRequest {

    private final String accessPointPath;
    private final RanACL ranAcl;

    public RanAccessPointInsertRequest(int endpointId, final RanAccessPoint accessPoint, final long checkTime) {
        super(endpointId, accessPoint, checkTime);
        // The path check runs after the base constructor, so failures on the base fields are
        // reported first.
        Preconditions.requireNonNull(accessPoint.getAccessPointPath());
        Preconditions.requireNonEmptyString(accessPoint.getAccessPointPath());

        this.accessPointPath = accessPoint.getAccessPointPath();
        // getValues reads the owner, group and mode from this ACL.
        this.ranAcl = accessPoint.getRanACL();
    }

    @Override
    protected ContentValues getValues() {
        ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("ACCESS_POINT_ID", accessPointId);
        values.put("ACCESS_POINT_NAME", name);
        values.put("ACCESS_POINT_PATH", accessPointPath);
        values.put("ACCESS_POINT_PERMISSION", permission.id());
        // SQLite stores the boolean as integer 1 or 0, which the list query reads back with getInt
        // != 0.
        values.put("SHARED", shared);
        values.put("CHECK_TIME", checkTime);
        values.put("STORAGE_TYPE", this.storageType.getId());
        values.put("ACCESS_POINT_OWNER", ranAcl.getOwnerName());
        values.put("ACCESS_POINT_GROUP", ranAcl.getGroupName());
        values.put("ACCESS_POINT_RIGHTS", ranAcl.getAccessMode());
        // A new row always starts with forced checkout off.
        values.put("IS_FORCE_CHECKOUT", false);
        return values;
    }

    @Override
    protected String getTableName() {
        return "RAN_ACCESS_POINTS";
    }
}

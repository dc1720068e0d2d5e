/*
 * Turns one FenbezaAccessPoint into a SYNCPOINTS row. The constructor validates the ids, copies
 * the syncpoint-specific values and pulls the owner names out of the permission info. getValues
 * combines these with fields inherited from the parent insert request.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.FenbezaApplication;
import com.fenbeza.android.preferences.NewsfeedPreferences;
import com.fenbeza.android.sync.filesystem.database.accesspoint.AccessPointInsertRequest;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;
import com.fenbeza.android.webapi.models.syncp.FenbezaPermissionInfo;

/**
 * Insert request for one row of SYNCPOINTS, built from a FenbezaAccessPoint.
 */
public class SyncpointValues extends AccessPointInsertRequest {

    private final long rootFolderId;
    private final String mapping;
    private final String storageEndpointId;
    private final boolean notifyAboutResharing;
    private final ResharingPermission resharingPermission;
    private String ownerFirstName;
    private String ownerSecondName;

    public SyncpointValues(int endpointId, FenbezaAccessPoint syncpoint, long internalId) {
        super(endpointId, syncpoint, internalId);

        // Ids are checked before anything is copied, so a negative syncpoint or root folder id is
        // rejected before construction completes.
        Preconditions.requireNonNegative(syncpoint.getAccessPointId(), new long[0]);
        Preconditions.requireNonNegative(syncpoint.getRootFolderId(), new long[0]);

        rootFolderId = syncpoint.getRootFolderId();
        //noinspection ConstantConditions
        mapping = null;
        storageEndpointId = syncpoint.getStorageEndpointId();
        // The cast requires the permission info to be a FenbezaPermissionInfo; any other type
        // throws ClassCastException. A null passes the cast, and the owner names then stay null.
        FenbezaPermissionInfo ownerInfo = (FenbezaPermissionInfo) syncpoint.getPermissionInfo();
        if (ownerInfo != null) {
            ownerFirstName = ownerInfo.getOwnerFirstName();
            ownerSecondName = ownerInfo.getOwnerSecondName();
        }
        //noinspection ConstantConditions
        notifyAboutResharing = syncpoint.isNotifyAboutResharing();
        resharingPermission = syncpoint.getResharingPermission();
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected ContentValues getValues() {
        ContentValues contentValues = new ContentValues();
        // Inherited fields (accessPointId, name, permission, shared, checkTime, storageType,
        // ownerEmail) are set by the parent constructor and are written next to this class's own
        // fields.
        contentValues.put("ENDPOINT_ID", endpointId);
        contentValues.put("SYNCPOINT_ID", accessPointId);
        contentValues.put("SYNCPOINT_NAME", name);
        contentValues.put("SYNCPOINT_PERMISSION", permission.id());
        // The create date is read from the clock each time getValues runs, not at construction, so
        // calling it twice can give two different timestamps.
        contentValues.put("SYNCPOINT_CREATE_DATE_FIELD", Clock.getInstance().getDateMillis());

        contentValues.put("ROOT_FOLDER_ID", rootFolderId);
        // The constructor always sets mapping to null, so this column is always written as null.
        contentValues.put("MAPPING", mapping);

        contentValues.put("SHARED", shared);
        contentValues.put("CHECK_TIME", checkTime);
        contentValues.put("STORAGE_TYPE", storageType.getId());

        contentValues.put("STORAGE_ENDPOINT_ID", storageEndpointId);
        // The followed flag is not taken from the syncpoint. It comes from the app-wide news feed
        // preference as it stands when the values are built.
        contentValues.put("IS_FOLLOWED", NewsfeedPreferences.isFollowAllState(FenbezaApplication.getAppContext()));

        // Owner columns are added only when a value is present. If a key is left out, the insert
        // leaves that column to the table's default.
        if (ownerEmail != null) {
            contentValues.put("SYNCPOINT_OWNER_EMAIL", ownerEmail);
        }
        if (ownerFirstName != null) {
            contentValues.put("SYNCPOINT_OWNER_FIRST_NAME", ownerFirstName);
        }
        if (ownerSecondName != null) {
            contentValues.put("SYNCPOINT_OWNER_SECOND_NAME", ownerSecondName);
        }
        contentValues.put("NOTIFY_ABOUT_RESHARING", notifyAboutResharing);
        // Resharing permission is stored by enum ordinal, so reordering the enum constants would
        // change what existing rows mean. A null permission throws NullPointerException here.
        contentValues.put("RESHARING_PERMISSION", resharingPermission.ordinal());
        return contentValues;
    }
}

/*
 * Builds an update of a sync point's row in SYNCPOINTS that writes only the fields that are known.
 * One public constructor takes just a check time, and the other copies everything from a
 * FenbezaAccessPoint. Both pass to the private constructor, which checks the values and stores
 * them. toContentValues then puts each non-null field, so a null leaves its column out of the
 * update. getWhereClause and getSelectionArgs select the row by endpoint and sync point.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.syncp.ResharingPermission;
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint;

public class SyncPointUpdate extends BaseFavoriteQuery {

    /**
     * Refreshes only the check time. Name, permission, shared flag and storage endpoint stay null
     * and are skipped. The resharing permission stays null, so both resharing columns are
     * skipped too.
     */
    public SyncPointUpdate(int endpointId, long syncPointId, long checkTime) {
        // checkTime is a long here and gets boxed, so CHECK_TIME is always written by this
        // constructor.
        this(endpointId, syncPointId, null, null, checkTime, null, null, false, null);
    }

    /**
     * fenbezaAccessPoint must not be null, because all its getters run before the private
     * constructor does. Any getter result that is null, and a null check time from the caller, is
     * left out of the update.
     */
    public SyncPointUpdate(final int endpointId, final FenbezaAccessPoint fenbezaAccessPoint, final Long checkTime) {
        this(endpointId,
                fenbezaAccessPoint.getAccessPointId(),
                fenbezaAccessPoint.getName(),
                fenbezaAccessPoint.getPermissionInfo(),
                checkTime,
                fenbezaAccessPoint.isShared(),
                fenbezaAccessPoint.getStorageEndpointId(),
                fenbezaAccessPoint.isNotifyAboutResharing(),
                fenbezaAccessPoint.getResharingPermission());
    }

    private SyncPointUpdate(final int endpointId,
                            final long syncPointId,
                            final String name,
                            final PermissionInfo permissionInfo,
                            final Long checkTime,
                            final Boolean shared,
                            final String storageEndpointId,
                            final boolean notifyAboutResharing,
                            final ResharingPermission resharingPermission) {
        // Only the sync point id, a non-null name and a non-null check time are checked. The
        // permission, shared flag, storage endpoint and resharing values are stored as given.
        Preconditions.requireNonNegative(syncPointId);

        // A null name means SYNCPOINT_NAME is not written. An empty name is rejected and never
        // written.
        if (name != null) {
            Preconditions.requireNonEmptyString(name);
        }

        if (checkTime != null) {
            Preconditions.requireNonNegative(checkTime.longValue());
        }

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.name = name;
        this.permissionInfo = permissionInfo;
        this.checkTime = checkTime;
        this.shared = shared;
        this.storageEndpointId = storageEndpointId;
        this.notifyAboutResharing = notifyAboutResharing;
        this.resharingPermission = resharingPermission;
    }

    @Override
    protected ContentValues toContentValues() {
        // For example, the check-time constructor with time 100 gives the single entry
        // CHECK_TIME=100, since every other field it passes is null.
        final ContentValues contentValues = new ContentValues();

        if (name != null) {
            contentValues.put("SYNCPOINT_NAME", name);
        }

        if (checkTime != null) {
            contentValues.put("CHECK_TIME", checkTime);
        }

        // shared is a Boolean so that the check-time constructor can pass null and leave SHARED
        // out.
        if (shared != null) {
            contentValues.put("SHARED", shared);
        }

        if (storageEndpointId != null) {
            contentValues.put("STORAGE_ENDPOINT_ID", storageEndpointId);
        }

        // When permission info is present, the permission id is always written, and getPermission
        // must be non-null. Each owner field is put only when it is non-null, so a null owner
        // field is left out rather than written as null.
        if (permissionInfo != null) {
            contentValues.put("SYNCPOINT_PERMISSION", permissionInfo.getPermission().id());
            if (permissionInfo.getOwnerEmail() != null) {
                contentValues.put("SYNCPOINT_OWNER_EMAIL", permissionInfo.getOwnerEmail());
            }
            if (permissionInfo.getOwnerFirstName() != null) {
                contentValues.put("SYNCPOINT_OWNER_FIRST_NAME", permissionInfo.getOwnerFirstName());
            }
            if (permissionInfo.getOwnerSecondName() != null) {
                contentValues.put("SYNCPOINT_OWNER_SECOND_NAME", permissionInfo.getOwnerSecondName());
            }
        }

        // These two columns are written together, only when a resharing permission is given.
        if (resharingPermission != null) {
            contentValues.put("NOTIFY_ABOUT_RESHARING", notifyAboutResharing);
            contentValues.put("RESHARING_PERMISSION", resharingPermission.getId());
        }

        return contentValues;
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId)
        };
    }

    private final int endpointId;
    private final long syncPointId;

    private final String name;
    private final PermissionInfo permissionInfo;
    private final Long checkTime;
    private final Boolean shared;
    private final String storageEndpointId;
    /**
     * A primitive cannot mark itself as absent, so its column is written only together with
     * resharingPermission.
     */
    private final boolean notifyAboutResharing;
    private final ResharingPermission resharingPermission;
}

/*
 * Turns a SharedSubfolder into the full set of SHARED_SUBFOLDERS column values, key columns
 * included. The constructor rejects a subfolder that lacks a name or path to root or has a
 * negative id. toContentValues then maps each field to the column that
 * SharedSubfolderListQuery.readRow reads back.
 */
package com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

public class SharedSubfolderRow extends BasePathQuery {

    private final SharedSubfolder syncpoint;

    public SharedSubfolderRow(SharedSubfolder syncpoint) {
        // The checks run at construction, so a bad subfolder fails here rather than when values
        // are built; the endpoint id is the one id that is not checked.
        Preconditions.requireNonNull(syncpoint);
        Preconditions.requireNonNull(syncpoint.getName());
        Preconditions.requireNonEmptyString(syncpoint.getName());
        Preconditions.requireNonNull(syncpoint.getPathToRoot());
        Preconditions.requireNonEmptyString(syncpoint.getPathToRoot());
        Preconditions.requireNonNegative(syncpoint.getAccessPointId());
        Preconditions.requireNonNegative(syncpoint.getRootFolderId());
        Preconditions.requireNonNegative(syncpoint.getParentSyncpointId());
        this.syncpoint = syncpoint;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        // Unlike SharedSubfolderWriter, the key columns ENDPOINT_ID and SHARED_SUBFOLDER_ID are
        // written as values, so these values describe a whole row.
        values.put("ENDPOINT_ID", syncpoint.getEndpointId());
        values.put("SHARED_SUBFOLDER_ID", syncpoint.getAccessPointId());
        values.put("SHARED_SUBFOLDER_NAME", syncpoint.getName());
        values.put("PARENT_SYNCPOINT_ID", syncpoint.getParentSyncpointId());
        values.put("ROOT_FOLDER_ID", syncpoint.getRootFolderId());
        values.put("PATH_TO_ROOT", syncpoint.getPathToRoot());
        // Permission values are stored by their integer id, which readRow maps back with
        // AccessPermission.get and ResharingPermission.get.
        values.put("SYNCPOINT_PERMISSION", syncpoint.getFenbezaAccessPoint().getPermission().id());
        // Stored from a boolean and read back by readRow as a non-zero integer test.
        values.put("SHARED", syncpoint.getFenbezaAccessPoint().isShared());
        values.put("STORAGE_ENDPOINT_ID", syncpoint.getFenbezaAccessPoint().getStorageEndpointId());
        PermissionInfo info = syncpoint.getFenbezaAccessPoint().getPermissionInfo();
        values.put("SYNCPOINT_OWNER_EMAIL", info.getOwnerEmail());
        values.put("SYNCPOINT_OWNER_FIRST_NAME", info.getOwnerFirstName());
        values.put("SYNCPOINT_OWNER_SECOND_NAME", info.getOwnerSecondName());
        values.put("NOTIFY_ABOUT_RESHARING", syncpoint.getFenbezaAccessPoint().isNotifyAboutResharing());
        values.put("RESHARING_PERMISSION", syncpoint.getFenbezaAccessPoint().getResharingPermission().getId());
        return values;
    }

    @Override
    protected String getTableName() {
        return "SHARED_SUBFOLDERS";
    }
}

/*
 * Rewrites the stored fields of one existing SHARED_SUBFOLDERS row from a SharedSubfolder, finding
 * the row by the subfolder's endpoint id and access point id. The values cover the same columns as
 * SharedSubfolderRow apart from the two key columns.
 */
package com.fenbeza.android.sync.filesystem.s.j.sharedsubfolder;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.syncp.SharedSubfolder;

public class SharedSubfolderWriter extends BaseFavoriteQuery {
    private final SharedSubfolder syncpoint;

    /**
     * Unlike SharedSubfolderRow, nothing is validated here; a null subfolder only fails when
     * toContentValues or getSelectionArgs dereferences it.
     */
    public SharedSubfolderWriter(SharedSubfolder syncpoint) {
        this.syncpoint = syncpoint;
    }

    @Override
    protected ContentValues toContentValues() {
        // ENDPOINT_ID and SHARED_SUBFOLDER_ID are left out of the values. They only locate the row
        // through getSelectionArgs().
        ContentValues values = new ContentValues();
        values.put("SHARED_SUBFOLDER_NAME", syncpoint.getName());
        values.put("PARENT_SYNCPOINT_ID", syncpoint.getParentSyncpointId());
        values.put("ROOT_FOLDER_ID", syncpoint.getRootFolderId());
        values.put("PATH_TO_ROOT", syncpoint.getPathToRoot());

        // Permissions are written as integer ids, matching how SharedSubfolderListQuery.readRow
        // decodes them.
        values.put("SYNCPOINT_PERMISSION", syncpoint.getFenbezaAccessPoint().getPermission().id());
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
    protected String[] getSelectionArgs() {
        // The endpoint id and access point id fill the two placeholders of getWhereClause in that
        // order; the access point id is the value stored as SHARED_SUBFOLDER_ID.
        return new String[]{String.valueOf(syncpoint.getEndpointId()), String.valueOf(syncpoint.getAccessPointId())};
    }

    @Override
    protected String getTableName() {
        return "SHARED_SUBFOLDERS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SHARED_SUBFOLDER_ID=?";
    }
}

/*
 * Builds a complete RAN_FOLDERS row for one folder. The private constructor checks the path and
 * keeps the permission info, and toContentValues then writes the key, the flags and, when present,
 * the owner, group, access mode and permission id.
 */
package com.fenbeza.android.sync.filesystem.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.VirtualPathHelper;
import com.fenbeza.android.sync.filesystem.query.queries.FileQueryBase;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

public class RanFolderRecord extends FileQueryBase {

    /**
     * Either null or the RAN-typed permission info passed in, and it decides whether the ACL
     * columns are written.
     */
    private final RanPermissionInfo permissionInfo;

    /**
     * Records made through this constructor always start with IS_FAVORITE false.
     */
    public RanFolderRecord(
            int endpointId, Long syncPointId, String virtualPath, String fileName, boolean deleted,
            boolean contentKnown, PermissionInfo permissionInfo) {
        this(endpointId, syncPointId, virtualPath, fileName, false, deleted, contentKnown, permissionInfo);
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("ACCESS_POINT_ID", syncpointId);
        values.put("VIRTUAL_PATH", virtualPath);
        values.put("FOLDER_NAME", fileName);
        values.put("IS_FAVORITE", isFavorite);
        values.put("IS_DELETED", isDeleted);
        values.put("IS_CONTENT_KNOWN", isContentKnown);

        // Without permission info, OWNER_NAME, GROUP_NAME, ACCESS_RIGHTS and PERMISSION are left
        // out of the values entirely rather than set to null.
        if (permissionInfo != null) {
            RanACL ranACL = permissionInfo.getRanACL();
            String ownerName = ranACL.getOwnerName();
            String groupName = ranACL.getGroupName();
            String accessRights = ranACL.getAccessMode();
            AccessPermission rights = permissionInfo.getPermission();
            values.put("OWNER_NAME", ownerName);
            values.put("GROUP_NAME", groupName);
            values.put("ACCESS_RIGHTS", accessRights);
            values.put("PERMISSION", rights.id());
        }

        return values;
    }

    @Override
    protected String getTableName() {
        return "RAN_FOLDERS";
    }

    /**
     * virtualPath must not be null because equals is called on it. Any path other than the
     * connector root must be non-empty.
     */
    private RanFolderRecord(
            int endpointId, Long syncPointId, String virtualPath, String fileName,
            boolean favorite, boolean deleted, boolean contentKnown, PermissionInfo permissionInfo) {

        super(endpointId, syncPointId, virtualPath, fileName, favorite, deleted, contentKnown);
        // The connector root path is exempt from the path check
        if (!virtualPath.equals(VirtualPathHelper.getRootPath(VirtualPathHelper.PathType.ConnectorPath))) {
            Preconditions.requireNonEmptyString(virtualPath);
        }

        // A PermissionInfo that is not a RanPermissionInfo makes this cast throw
        // ClassCastException, while null passes through.
        this.permissionInfo = (RanPermissionInfo) permissionInfo;
    }

}

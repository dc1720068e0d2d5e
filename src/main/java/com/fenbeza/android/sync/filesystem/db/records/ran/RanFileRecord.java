/*
 * Builds a complete RAN_FILES row from a RanFile. Keys, server values and the two local values
 * come from the superclass fields. The ACL of the file is wrapped in a RanPermissionInfo at
 * construction and is expanded into owner, group, rights and permission columns when the row is
 * written.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.db.query.FileRecordQuery;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanFile;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;

public class RanFileRecord extends FileRecordQuery {

    private final PermissionInfo permissionInfo;

    /**
     * The ACL is read once here, so later changes to the file object do not reach the stored row.
     */
    protected RanFileRecord(int endpointId, RanFile file, long accessPointId, long fileOffset) {
        super(endpointId, file, accessPointId, fileOffset);

        this.permissionInfo = new RanPermissionInfo(file.getRanACL());
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put("ENDPOINT_ID", this.endpointId);
        contentValues.put("ACCESS_POINT_ID", this.syncPointId);
        contentValues.put("VIRTUAL_PATH", this.virtualPath);
        contentValues.put("FILE_NAME", this.name);
        // A new row starts as not favorite and not checked out.
        contentValues.put("IS_FAVORITE", false);
        contentValues.put("SERVER_MODIFIED_TIME", this.serverModifiedTime);
        // The local modification time is taken from lowerBound and the local length from
        // upperBound.
        contentValues.put("LOCAL_MODIFIED_TIME", this.lowerBound);
        contentValues.put("SERVER_LENGTH", this.serverLength);
        contentValues.put("LOCAL_LENGTH", this.upperBound);
        contentValues.put("IS_CHECKOUT", false);

        // The field is always assigned with new in the constructor, so the ACL columns are written
        // for each record built here.
        if (this.permissionInfo != null) {
            RanACL acl = this.permissionInfo.getRanACL();
            String ownerName = acl.getOwnerName();
            String groupName = acl.getGroupName();
            String accessRights = acl.getAccessMode();
            AccessPermission permission = this.permissionInfo.getPermission();

            contentValues.put("OWNER_NAME", ownerName);
            contentValues.put("GROUP_NAME", groupName);
            contentValues.put("ACCESS_RIGHTS", accessRights);
            // The permission is stored as its numeric id, not as a name.
            contentValues.put("PERMISSION", permission.id());
        }
        return contentValues;
    }
}

/*
 * Builds an update of one RAN_FILES row from a SharePoint file. The superclass writes the server
 * time and length and supplies the four key values. This class adds the ACL columns and, where the
 * file reports them, the checkout state. The where clause lists endpoint, access point, virtual
 * path and file name in the same order as the superclass's key values.
 */
package com.fenbeza.android.sync.filesystem.db.records.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.db.query.FileMetadataRecord;
import com.fenbeza.android.utils.AccessPermission;
import com.fenbeza.android.webapi.models.ran.RanACL;
import com.fenbeza.android.webapi.models.ran.RanPermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;

public class SharePointFileRecord extends FileMetadataRecord {

    final private RanPermissionInfo aclInfo;
    /**
     * Null means the file did not report the value, so its column is left out of the update.
     */
    private Boolean checkedOut = null;
    private Boolean forceCheckout = null;
    private String checkedOutBy = null;

    public SharePointFileRecord(int endpointId, SPFile file) {
        super(endpointId, file);

        // aclInfo is always created here, so the block in toContentValues that depends on it
        // always runs.
        this.aclInfo = new RanPermissionInfo(file.getRanACL());
        checkedOut = file.isCheckedOut();
        checkedOutBy = file.getCheckedOutBy();
        forceCheckout = file.isForceCheckout();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();
        if (aclInfo != null) {
            RanACL acl = aclInfo.getRanACL();
            String ownerName = acl.getOwnerName();
            String groupName = acl.getGroupName();
            String accessRights = acl.getAccessMode();
            AccessPermission permission = aclInfo.getPermission();

            contentValues.put("OWNER_NAME", ownerName);
            contentValues.put("GROUP_NAME", groupName);
            contentValues.put("ACCESS_RIGHTS", accessRights);
            contentValues.put("PERMISSION", permission.id());

            // CHECKOUT_BY is written together with IS_CHECKOUT, even when the name is null. If
            // checkedOut is null, both columns keep their stored values.
            if (checkedOut != null) {
                contentValues.put("IS_CHECKOUT", checkedOut);
                contentValues.put("CHECKOUT_BY", checkedOutBy);
            }

            // The force-checkout flag is written independently of the checkout state.
            if (forceCheckout != null) {
                contentValues.put("IS_FORCE_CHECKOUT", forceCheckout);
            }
        }
        return contentValues;
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {
        return
                "ENDPOINT_ID=? AND " +
                "ACCESS_POINT_ID=? AND " +
                "VIRTUAL_PATH=? AND " +
                "FILE_NAME=?";
    }
}

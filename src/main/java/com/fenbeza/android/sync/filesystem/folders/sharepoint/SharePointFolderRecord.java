/*
 * Holds one SharePoint folder row for writing. The superclass stores the base folder fields, and
 * toContentValues adds the folder type id, site URL and force-checkout flag under their column
 * names.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.ran.RanFolderRecord;
import com.fenbeza.android.webapi.models.PermissionInfo;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

public class SharePointFolderRecord extends RanFolderRecord {
    private SharePointFolderType folderType;
    private boolean forceCheckout;

    private String siteUrl;

    public SharePointFolderRecord(int endpointId, Long syncpointId, String virtualPath, String folderName,
                                  boolean favorite, boolean contentKnown, boolean isForceCheckout, PermissionInfo permissionInfo, SharePointFolderType folderType, String siteUrl) {
        super(endpointId, syncpointId, virtualPath, folderName, favorite, contentKnown, permissionInfo);
        this.siteUrl = siteUrl;
        this.folderType = folderType;
        this.forceCheckout = isForceCheckout;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = super.toContentValues();

        // folderType must not be null, because its id is read here.
        contentValues.put("FOLDER_TYPE", folderType.getId());
        contentValues.put("SITE_URL", siteUrl);
        contentValues.put("IS_FORCE_CHECKOUT", forceCheckout);
        return contentValues;
    }
}

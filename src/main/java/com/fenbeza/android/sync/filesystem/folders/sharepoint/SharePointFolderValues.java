/*
 * Extends the base folder values with the SharePoint folder type, the site URL and an optional
 * force-checkout flag, all taken from an SPFolder. Writes are narrowed to one row by endpoint,
 * access point, path and name.
 */
package com.fenbeza.android.sync.filesystem.folders.sharepoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.ran.RanFolderValues;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFolder;
import com.fenbeza.android.webapi.models.ran.sharepoint.SharePointFolderType;

public class SharePointFolderValues extends RanFolderValues {

    private final SharePointFolderType folderType;
    private final String siteUrl;
    /**
     * Boxed so that null can mean no value; toContentValues then leaves IS_FORCE_CHECKOUT out.
     */
    private final Boolean forceCheckout;

    public SharePointFolderValues(int endpointId,
                                   SPFolder spFolder,
                                   Boolean isFavorite,
                                   Boolean isContentKnown,
                                   Boolean forceCheckout) {
        super(endpointId, spFolder, isFavorite, isContentKnown);
        // The folder's location must be an SPFileFolderLocation, or this cast throws
        // ClassCastException.
        this.siteUrl = ((SPFileFolderLocation) spFolder.getLocation()).getSiteUrl();
        this.forceCheckout = forceCheckout;
        folderType = spFolder.getFolderType();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = super.toContentValues();

        if (forceCheckout != null) {
            values.put("IS_FORCE_CHECKOUT", forceCheckout);
        }
        // The type is stored by its numeric id, which the child query maps back with
        // getSPAccessPointType.
        values.put("FOLDER_TYPE", folderType.getId());
        values.put("SITE_URL", siteUrl);

        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the placeholders in getWhereClause(). syncpointId fills the
        // ACCESS_POINT_ID slot.
        return new String[]{String.valueOf(endpointId), String.valueOf(syncpointId), virtualPath, folderName};
    }

    @Override
    protected String getWhereClause() {
        // Four placeholders, filled in order by getSelectionArgs.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FOLDER_NAME=?";
    }
}

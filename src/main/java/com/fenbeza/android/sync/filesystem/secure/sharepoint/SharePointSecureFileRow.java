/*
 * Extends the secure file row with the SharePoint site URL, read from the item's location and
 * written as the SITE_URL column alongside the values of SecureFileRow.
 */
package com.fenbeza.android.sync.filesystem.secure.sharepoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.models.VfsRealItem;
import com.fenbeza.android.sync.filesystem.secure.SecureFileRow;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

public class SharePointSecureFileRow
    extends SecureFileRow {

    private final String siteUrl;

    public SharePointSecureFileRow(VfsRealItem item,
                                   long securityKey,
                                   byte[] encryptionIv,
                                   long lastAccessedTime) {
        super(item, securityKey, encryptionIv, lastAccessedTime);
        // Throws ClassCastException if the item's location is not an SPFileFolderLocation; the
        // site URL itself is not validated.
        siteUrl = ((SPFileFolderLocation) item.getLocation()).getSiteUrl();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        values.put("SITE_URL", siteUrl);
        return values;
    }
}

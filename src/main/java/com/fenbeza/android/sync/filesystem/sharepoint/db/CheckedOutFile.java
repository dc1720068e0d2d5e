/*
 * Holds one SharePoint file as a database record: it takes the base file fields plus the site URL
 * and check-out state from an SPFile. It adds those four values to the base record's content
 * values.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.db.records.ran.RanFileRecord;
import com.fenbeza.android.utils.Preconditions;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

public class CheckedOutFile extends RanFileRecord {
    private String siteUrl;
    private final boolean checkedOut;
    private final String checkedOutBy;
    private final boolean forceCheckout;

    public CheckedOutFile(int endpointId, SPFile file, long syncPointId, long id) {
        super(endpointId, file, syncPointId, id);
        // The file's location is cast to SPFileFolderLocation, and its site URL must be non-null
        // and non-empty before it is stored.
        Preconditions.requireNonNull(((SPFileFolderLocation) file.getLocation()).getSiteUrl());
        Preconditions.requireNonEmptyString(((SPFileFolderLocation) file.getLocation()).getSiteUrl());
        siteUrl = ((SPFileFolderLocation)file.getLocation()).getSiteUrl();
        checkedOut = file.isCheckedOut();
        checkedOutBy = file.getCheckedOutBy();
        forceCheckout = file.isForceCheckout();
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = super.toContentValues();
        // These keys are the same column names that SharePointFileListLoader reads back, so a
        // rename must be made in both places.
        values.put("IS_CHECKOUT", checkedOut);
        values.put("CHECKOUT_BY", checkedOutBy);
        values.put("IS_FORCE_CHECKOUT", forceCheckout);
        values.put("SITE_URL", siteUrl);
        return values;
    }
}

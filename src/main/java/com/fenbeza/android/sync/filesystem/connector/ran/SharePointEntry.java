package com.fenbeza.android.sync.filesystem.connector.ran;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.query.ran.NotSynchronizedRecordInsert;
import com.fenbeza.android.webapi.models.FileFolderLocation;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFileFolderLocation;

/**
 * Represents an excluded item located on a SharePoint site.
 */
public class SharePointEntry
        extends NotSynchronizedRecordInsert {

    /**
     * Site URL of the sharepoint.
     */
    private final String siteUrl;

    /**
     * Constructor of the SharepointEntry class.
     *
     * @param fileFolderLocation File folder location.
     */
    public SharePointEntry(FileFolderLocation fileFolderLocation) {
        super(fileFolderLocation);
        // The cast requires an SPFileFolderLocation; any other FileFolderLocation throws
        // ClassCastException here, after the parent constructor has already run.
        siteUrl = ((SPFileFolderLocation) fileFolderLocation).getSiteUrl();
    }

    /**
     * Method that stores sharepoint location.
     *
     * @return Content values to persist into database.
     */
    @Override
    protected ContentValues toContentValues() {
        // Get values from parent
        ContentValues values = super.toContentValues();

        // Save site information
        values.put("SITE_URL", siteUrl);

        // The row holds the parent's columns plus SITE_URL. A null site URL is stored as a null
        // column value.
        return values;
    }
}

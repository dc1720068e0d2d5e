/*
 * Points a FileRecord at the RAN_SECURE_STORAGE_FILES table, handing the file and its new name to
 * the superclass.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import com.fenbeza.android.sync.filesystem.db.query.FileRecord;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;

/**
 * Renames the secure storage row of a SharePoint file, keyed like SharePointFileRecord.
 */
public class SharePointSecureFileRecord extends FileRecord {

    public SharePointSecureFileRecord(final SPFile file, final String newName) {
        super(file, newName);
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES";
    }

    /**
     * The superclass's selection arguments must fill these four placeholders in this order:
     * endpoint, access point, virtual path, file name.
     */
    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

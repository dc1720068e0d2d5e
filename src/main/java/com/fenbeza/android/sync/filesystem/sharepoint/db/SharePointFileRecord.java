/*
 * Describes a SharePoint file row in RAN_FILES, passing the server file and its virtual path to
 * the base record.
 */
package com.fenbeza.android.sync.filesystem.sharepoint.db;

import com.fenbeza.android.sync.filesystem.db.query.FileRecord;
import com.fenbeza.android.webapi.models.ran.sharepoint.SPFile;

public class SharePointFileRecord extends FileRecord {

    public SharePointFileRecord(final SPFile file, final String virtualPath) {
        super(file, virtualPath);
    }

    @Override
    protected String getTableName() {
        return "RAN_FILES";
    }

    @Override
    protected String getWhereClause() {

        // Four positional placeholders identify one row: endpoint, access point, virtual path and
        // file name.
        return "ENDPOINT_ID=? AND ACCESS_POINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

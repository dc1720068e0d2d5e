/*
 * Renames a secure file's record in RAN_SECURE_STORAGE_FILES: the row matched by endpoint, access
 * point, virtual path and old file name gets its FILE_NAME set to the new name. The table name,
 * content values, where clause and selection arguments are supplied here to the BaseFavoriteQuery
 * base.
 */
package com.fenbeza.android.sync.filesystem.secure.sharepoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public class SecureFileUpdate
    extends BaseFavoriteQuery {

    private final int endpointId;
    private final long accessPointId;
    private final String virtualPath;
    private final String fileName;
    private final String newFileName;

    public SecureFileUpdate(int endpointId,
                            long accessPointId,
                            String virtualPath,
                            String fileName,
                            String newFileName) {
        // The path and both the old and new names are rejected when null or empty; the endpoint
        // and access point ids are not checked.
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(fileName);
        Preconditions.requireNonEmptyString(fileName);
        Preconditions.requireNonNull(newFileName);
        Preconditions.requireNonEmptyString(newFileName);

        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        this.newFileName = newFileName;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues contentValues = new ContentValues();
        // Only the file name changes; every other column of the matched row keeps its value.
        contentValues.put("FILE_NAME", newFileName);
        return contentValues;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Order matches the placeholders of getWhereClause; the old name selects the row, not
        // newFileName.
        return new String[] {
            String.valueOf(endpointId),
            String.valueOf(accessPointId),
            virtualPath,
            fileName
        };
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND " +
               "ACCESS_POINT_ID=? AND " +
               "VIRTUAL_PATH=? AND " +
               "FILE_NAME=?";
    }
}

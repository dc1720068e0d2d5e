/*
 * Looks up the stored security key of one secure file in RAN_SECURE_STORAGE_FILES, identified by
 * endpoint, access point, virtual path and file name. The constructor validates the path and name,
 * getSelection and getSelectionArgs pair up placeholder for placeholder, and read turns the result
 * cursor into a Long or null.
 */
package com.fenbeza.android.sync.filesystem.secure;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.storage.requests.keys.LongQueryBase;
import com.fenbeza.android.utils.Preconditions;

public class SecureFileKeyQuery
    extends LongQueryBase {

    private final String virtualPath;
    private final String fileName;

    public SecureFileKeyQuery(int endpointId,
                              long accessPointId,
                              String virtualPath,
                              String fileName) {
        // The access point id is the second id passed to the base; the selection arguments use the
        // inherited syncpointId in the ACCESS_POINT_ID position.
        super(endpointId, accessPointId);

        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(fileName);
        Preconditions.requireNonEmptyString(fileName);

        this.virtualPath = virtualPath;
        this.fileName = fileName;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
            String.valueOf(endpointId),
            String.valueOf(syncpointId),
            String.valueOf(virtualPath),
            String.valueOf(fileName)
        };
    }

    @Override
    protected String[] getColumns() {
        return new String[] {
            "ENDPOINT_ID",
            "ACCESS_POINT_ID",
            "VIRTUAL_PATH",
            "FILE_NAME",
            "SECURITY_KEY"
        };
    }

    @Override
    protected Long read(Cursor cursor) {
        // Only the first matching row is used; with no match the method returns null rather than a
        // key.
        Long securityKey = null;
        if (cursor.moveToFirst()) {
            securityKey = cursor.getLong(cursor.getColumnIndex("SECURITY_KEY"));
        }
        return securityKey;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND " +
               "ACCESS_POINT_ID=? AND " +
               "VIRTUAL_PATH=? AND " +
               "FILE_NAME=?";
    }

    @Override
    protected String getTableName() {
        return "RAN_SECURE_STORAGE_FILES";
    }
}

/*
 * Looks up the security key stored in SECURE_STORAGE_FILES for one file version of an endpoint and
 * syncpoint. getSelection and getSelectionArgs pair up in order, and read returns the key from the
 * first matching row or null.
 */
package com.fenbeza.android.sync.filesystem.secure.version;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.storage.requests.keys.LongQueryBase;
import com.fenbeza.android.utils.Preconditions;

public class SecureSyncpointKeyQuery
    extends LongQueryBase {

    private final long fileVersionId;

    public SecureSyncpointKeyQuery(int endpointId,
                                   long syncpointId,
                                   long fileVersionId) {
        super(endpointId, syncpointId);
        // Zero is a valid version id; negative ids fail before any query is built.
        Preconditions.requireNonNegative(fileVersionId);
        this.fileVersionId = fileVersionId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
            String.valueOf(endpointId),
            String.valueOf(syncpointId),
            String.valueOf(fileVersionId)
        };
    }

    @Override
    protected String[] getColumns() {
        // SECURITY_KEY is the only column read; the other three are the selection keys.
        return new String[] {
            "ENDPOINT_ID",
            "SYNCPOINT_ID",
            "FILE_VERSION_ID",
            "SECURITY_KEY"
        };
    }

    @Override
    protected Long read(Cursor cursor) {
        // A missing row yields null, so the absence of a row is reported as null rather than as a
        // number.
        Long securityKey = null;
        if (cursor.moveToFirst()) {
            securityKey = cursor.getLong(cursor.getColumnIndex("SECURITY_KEY"));
        }
        return securityKey;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND " +
               "SYNCPOINT_ID=? AND " +
               "FILE_VERSION_ID=?";
    }

    @Override
    protected String getTableName() {
        return "SECURE_STORAGE_FILES";
    }
}

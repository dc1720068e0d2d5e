/*
 * Describes one row to store in SECURE_STORAGE_FILES keyed by endpoint, syncpoint and file version
 * id. SecurityKeyBase receives the ids, key, IV and access time, and toContentValues adds
 * SYNCPOINT_ID and FILE_VERSION_ID on top of the base's values.
 */
package com.fenbeza.android.sync.filesystem.secure.version;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.storage.requests.keys.SecurityKeyBase;
import com.fenbeza.android.utils.Preconditions;

public class SecureSyncpointFileRow
    extends SecurityKeyBase {

    private final long fileVersionId;

    public SecureSyncpointFileRow(int endpointId,
                                  long syncpointId,
                                  long fileVersionId,
                                  long securityKey,
                                  byte[] encryptionIv,
                                  long lastAccessedTime) {
        super(
            endpointId,
            syncpointId,
            securityKey,
            encryptionIv,
            lastAccessedTime);

        // Zero is accepted as a version id; only negative values are rejected, and only after the
        // base constructor has run.
        Preconditions.requireNonNegative(fileVersionId);
        this.fileVersionId = fileVersionId;
    }

    @Override
    protected ContentValues toContentValues() {

        ContentValues values = super.toContentValues();

        values.put("SYNCPOINT_ID", syncpointId);
        values.put("FILE_VERSION_ID", fileVersionId);

        return values;
    }

    @Override
    protected String getTableName() {
        return "SECURE_STORAGE_FILES";
    }
}

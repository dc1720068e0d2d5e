/*
 * Base for writes of a security key record. The constructor takes endpoint, syncpoint, key,
 * encryption IV and last access time, and toContentValues turns all of them except the syncpoint
 * into column values.
 */
package com.fenbeza.android.sync.filesystem.storage.requests.keys;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class SecurityKeyBase extends BasePathQuery {

    private final int endpointId;
    private final long securityKey;
    private final byte[] encryptionIv;
    /**
     * Protected and left out of toContentValues, so subclasses decide how the syncpoint enters the
     * statement.
     */
    protected final long syncpointId;
    private final long lastAccessedTime;

    protected SecurityKeyBase(int endpointId, long syncpointId, long securityKey, byte[] encryptionIv, long lastAccessedTime) {
        super();
        // Only the syncpoint id runs through Preconditions; the key, IV and time are stored as
        // given.
        Preconditions.requireNonNegative(syncpointId, new long[0]);

        this.endpointId = endpointId;
        this.syncpointId= syncpointId;
        this.securityKey = securityKey;
        this.encryptionIv = encryptionIv;
        this.lastAccessedTime = lastAccessedTime;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("SECURITY_KEY", securityKey);
        values.put("ENCRYPTION_IV", encryptionIv);
        values.put("LAST_ACCESSED_TIME", lastAccessedTime);
        return values;
    }
}

/*
 * Writes a sync point's storage type into SYNCPOINTS as the enum's id, for the rows that match one
 * endpoint and sync point.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public class StorageTypeUpdate extends BaseFavoriteQuery {

    /**
     * The storage type must be non-null, because toContentValues calls getId on it. The sync point
     * id must be non-negative.
     */
    public StorageTypeUpdate(int endpointId, long syncPointId, VfsAccessPoint.StorageType storageType) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(storageType);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.storageType = storageType;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        // The stored value is whatever getId returns, so a change to an id affects only later
        // writes. Rows written earlier keep their old ids.
        cv.put("STORAGE_TYPE", storageType.getId());

        return cv;
    }

    @Override
    protected String getTableName() {
        return "SYNCPOINTS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId)
        };
    }

    private final int endpointId;
    private final long syncPointId;
    private final VfsAccessPoint.StorageType storageType;
}

/*
 * Checks whether an access point of the not-encrypted storage type exists for an endpoint. The
 * constructor stores the two ids after a non-negative check on the access point, and read reports
 * whether any row matched.
 */
package com.fenbeza.android.sync.filesystem.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class NotEncryptedExistsQuery extends CursorQuery<Boolean> {

    protected final int endpointId;
    protected final long accessPointId;

    protected NotEncryptedExistsQuery(int endpointId, long accessPointId) {
        // Only the access point id goes through this check, and the endpoint id is stored as
        // given.
        Preconditions.requireNonNegative(accessPointId);
        this.endpointId = endpointId;
        this.accessPointId = accessPointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The third argument is the id of the NotEncrypted storage type as a string, so the where
        // clause needs a third placeholder for the storage type.
        return new String[]{
                String.valueOf(this.endpointId),
                String.valueOf(this.accessPointId),
                String.valueOf(VfsAccessPoint.StorageType.NotEncrypted.getId())
        };
    }

    @Override
    protected Boolean read(Cursor cursor) {
        // true when at least one row matches and false when none does.
        return cursor.moveToFirst();
    }

    @Override
    protected String getGroupBy() {
        return null;
    }

    @Override
    protected String getHaving() {
        return null;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }
}

/*
 * Base for an update that writes the local modified time and the local length of one file row. The
 * row is picked out by endpoint, sync point, virtual path and name. Either value may be null. A
 * null value is left out of the content values, so only the columns that are given are written.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class LocalStateUpdate extends BaseFavoriteQuery {

    /**
     * Checks the identity in the same way as the other single-file queries. Each non-null local
     * value is checked by requireNonNegative with an extra -1 argument, and null values skip the
     * check.
     */
    protected LocalStateUpdate(final int endpointId, final long syncPointId, final String virtualPath, final String name, final Long localModifiedTime, final Long localLength) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);
        Preconditions.requireNonEmptyString(name);
        if (localModifiedTime != null) {
            Preconditions.requireNonNegative(localModifiedTime.longValue(), -1L);
        }
        if (localLength != null) {
            Preconditions.requireNonNegative(localLength.longValue(), -1L);
        }

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.localModifiedTime = localModifiedTime;
        this.localLength = localLength;
    }

    @Override
    protected ContentValues toContentValues() {
        // With both values null the content values are empty. A time of 5 with a null length gives
        // only LOCAL_MODIFIED_TIME=5.
        final ContentValues cv = new ContentValues();
        if (localModifiedTime != null) {
            cv.put("LOCAL_MODIFIED_TIME", localModifiedTime);
        }
        if (localLength != null) {
            cv.put("LOCAL_LENGTH", localLength);
        }

        return cv;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order is endpoint, sync point, path, name, and the inherited where clause's
        // placeholders must match it.
        return new String[] {
                String.valueOf(endpointId),
                String.valueOf(syncPointId),
                virtualPath,
                name
        };
    }

    private final int endpointId;
    private final long syncPointId;
    private final String virtualPath;
    private final String name;
    private final Long localModifiedTime;
    private final Long localLength;
}

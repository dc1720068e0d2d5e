/*
 * Base for updates that set the IS_DELETED column of one file row, picked out by endpoint, sync
 * point, virtual path and name. The constructor checks this identity and stores it.
 * toContentValues supplies the one column, and getSelectionArgs passes the four identity values to
 * a where clause defined elsewhere in the hierarchy.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public abstract class DeletedFlagQuery extends BaseFavoriteQuery {

    /**
     * Rejects a negative sync point id and a null or empty path or name before any field is set.
     * The endpoint id is not checked.
     */
    protected DeletedFlagQuery(final int endpointId, final long syncPointId, final String virtualPath, final String name, final boolean isDeleted) {
        Preconditions.requireNonNegative(syncPointId);
        Preconditions.requireNonNull(virtualPath);
        Preconditions.requireNonEmptyString(virtualPath);
        Preconditions.requireNonNull(name);
        Preconditions.requireNonEmptyString(name);

        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.isDeleted = isDeleted;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("IS_DELETED", isDeleted);

        return cv;
    }

    @Override
    protected String[] getSelectionArgs() {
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
    private final boolean isDeleted;
}

/*
 * Base for an update that sets IS_FAVORITE on one file row to the given flag. The row is picked
 * out by endpoint, sync point, virtual path and name, which are passed in that order as selection
 * args to a where clause supplied by the hierarchy.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class FavoriteFlagUpdate extends BaseFavoriteQuery {

    /**
     * No argument is checked here, unlike the deleted-flag and local-state updates, so a null path
     * or name goes into the selection args as it is.
     */
    protected FavoriteFlagUpdate(final int endpointId, final long syncPointId, final String virtualPath, final String name, final boolean favorite) {
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.virtualPath = virtualPath;
        this.name = name;
        this.favorite = favorite;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("IS_FAVORITE", favorite);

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
    private final boolean favorite;
}

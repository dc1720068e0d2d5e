/*
 * Sets IS_FOLLOWED on the SYNCPOINTS rows that match one endpoint and sync point. toContentValues
 * supplies the value, getWhereClause the filter with two placeholders, and getSelectionArgs the
 * endpoint and sync point in that order.
 */
package com.fenbeza.android.sync.filesystem.db.syncpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class FollowedUpdate extends BaseFavoriteQuery {

    /**
     * No argument is checked here, unlike the other sync point updates, so a negative sync point
     * id is accepted.
     */
    public FollowedUpdate(int endpointId, long syncPointId, boolean followed) {
        this.endpointId = endpointId;
        this.syncPointId = syncPointId;
        this.followed = followed;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues contentValues = new ContentValues();
        contentValues.put("IS_FOLLOWED", followed);

        return contentValues;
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
    private final boolean followed;
}

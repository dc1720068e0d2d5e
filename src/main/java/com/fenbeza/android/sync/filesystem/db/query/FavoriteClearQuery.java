/*
 * Base for an update that clears the favorite flag of one endpoint, writing "0" to IS_FAVORITE on
 * rows whose ENDPOINT_ID matches and whose IS_FAVORITE is 1.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class FavoriteClearQuery extends BaseFavoriteQuery {

    protected FavoriteClearQuery(final int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("IS_FAVORITE", "0");

        return cv;
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND IS_FAVORITE=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        // The literal "1" fills the second placeholder, so only rows that are now favorites are
        // selected.
        return new String[] {
                String.valueOf(endpointId),
                "1"
        };
    }

    private final int endpointId;
}

/*
 * Writes IS_FAVORITE as 0 on every row of one endpoint that is currently marked 1; subclasses
 * supply the table.
 */
package com.fenbeza.android.sync.filesystem.query.queries;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public abstract class FavoriteStatusQuery extends BaseFavoriteQuery {
    private final int endpointId;

    protected FavoriteStatusQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        v.put("IS_FAVORITE", "0");
        return v;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The second arg binds IS_FAVORITE=? to 1, so only rows marked favorite now are touched.
        return new String[]{String.valueOf(this.endpointId), "1"};
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND IS_FAVORITE=?";
    }
}

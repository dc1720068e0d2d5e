/*
 * Builds an update of the FILES table that sets IS_FOLLOWED to the given flag. It supplies a null
 * where clause and null selection args, so it names no endpoint, sync point or file.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class FollowedFlagUpdate extends BaseFavoriteQuery {

    public FollowedFlagUpdate(boolean followed) {
        this.followed = followed;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues cv = new ContentValues();
        cv.put("IS_FOLLOWED", followed);

        return cv;
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return null;
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    private final boolean followed;
}

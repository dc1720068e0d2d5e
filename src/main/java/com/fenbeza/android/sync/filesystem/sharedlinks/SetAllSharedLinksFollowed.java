/*
 * Sets IS_FOLLOWED to the given value on SHARED_LINKS. It returns null for both the where clause
 * and its arguments, so no row is filtered out by endpoint or token.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class SetAllSharedLinksFollowed extends BaseFavoriteQuery {

    private final boolean isFollowed;

    public SetAllSharedLinksFollowed(boolean isFollowed) {
        this.isFollowed = isFollowed;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("IS_FOLLOWED", isFollowed);
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Null rather than an empty array, to pair with the null where clause.
        return null;
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }

    @Override
    protected String getWhereClause() {
        return null;
    }
}

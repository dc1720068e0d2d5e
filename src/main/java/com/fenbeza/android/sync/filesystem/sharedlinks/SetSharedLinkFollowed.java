/*
 * Sets IS_FOLLOWED on the SHARED_LINKS rows that match both an endpoint id and a shared link
 * token.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class SetSharedLinkFollowed extends BaseFavoriteQuery {

    private final int endpointId;
    private final String sharedLinkToken;

    private final boolean isFollowed;

    public SetSharedLinkFollowed(int endpointId, String sharedLinkToken, boolean isFollowed) {
        this.endpointId = endpointId;
        this.sharedLinkToken = sharedLinkToken;

        this.isFollowed = isFollowed;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // Only this one column is in the values, so the link's file name, counts and download
        // details stay as they are.
        values.put("IS_FOLLOWED", isFollowed);
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The arguments follow the order of the where clause: endpoint id first, then token.
        return new String[] {String.valueOf(endpointId), sharedLinkToken};
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=?" +
            " AND " + "SHARED_LINK_TOKEN" + "=?";
    }
}

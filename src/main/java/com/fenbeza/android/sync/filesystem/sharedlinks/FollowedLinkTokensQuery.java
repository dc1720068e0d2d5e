/*
 * Lists the shared link tokens of one endpoint that are marked as followed in SHARED_LINKS. With
 * followedOnly set it also requires DOWNLOADS_COUNT to be above zero, so only followed links that
 * have been downloaded come back.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

import java.util.ArrayList;
import java.util.List;

/**
 * Query to get the list of followed shared link tokens.
 */
public class FollowedLinkTokensQuery extends CursorQuery<List<String>> {

    private int endpointId;
    private boolean followedOnly;

    public FollowedLinkTokensQuery(
            int endpointId,
            boolean followedOnly) {
        this.endpointId = endpointId;
        this.followedOnly = followedOnly;
    }

    @Override
    protected String[] getSelectionArgs() {
        // Both branches of getSelection have exactly one placeholder, so this single argument fits
        // either one.
        return new String[] {String.valueOf(endpointId)};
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
    protected String[] getColumns() {
        return new String[] {
            "SHARED_LINK_TOKEN"
        };
    }

    @Override
    protected List<String> read(Cursor cursor) {
        final List<String> result = new ArrayList<>();
        final int sharedLinkTokenIndex = cursor.getColumnIndex("SHARED_LINK_TOKEN");
        while (cursor.moveToNext()) {
            final String token = cursor.getString(sharedLinkTokenIndex);
            // Tokens are added as they are read, including null, and no matching row gives an
            // empty list.
            result.add(token);
        }

        return result;
    }

    @Override
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getTableName() {
        return "SHARED_LINKS";
    }

    @Override
    protected String getSelection() {
        // For example, a followed link with DOWNLOADS_COUNT 0 is returned when followedOnly is
        // false and left out when it is true.
        return followedOnly ?
            "ENDPOINT_ID=? AND " + "IS_FOLLOWED" + "=1" + " AND " +
                "DOWNLOADS_COUNT" + " >0"
            : "ENDPOINT_ID=? AND " + "IS_FOLLOWED" + "=1";
    }
}

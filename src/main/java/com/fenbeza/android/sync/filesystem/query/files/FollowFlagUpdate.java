/*
 * Sets or clears IS_FOLLOWED on FILES rows matching endpoint, syncpoint, virtual path and file
 * name. The where clause has four placeholders, and getSelectionArgs fills them in the same order.
 */
package com.fenbeza.android.sync.filesystem.query.files;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;

public class FollowFlagUpdate extends BaseFavoriteQuery {
    private final int endpointId;
    private final long syncpointId;
    private final String virtualPath;
    private final String fileName;
    private final boolean followed;

    public FollowFlagUpdate(int endpointId, long syncpointId, String virtualPath, String fileName, boolean followed) {
        this.endpointId = endpointId;
        this.syncpointId = syncpointId;
        this.virtualPath = virtualPath;
        this.fileName = fileName;
        this.followed = followed;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues v = new ContentValues();
        // Only the follow flag is written; every other column keeps its stored value.
        v.put("IS_FOLLOWED", Boolean.valueOf(this.followed));
        return v;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The order must match the placeholders in getWhereClause; the ids become strings because
        // selection args are strings.
        return new String[]{String.valueOf(this.endpointId), String.valueOf(this.syncpointId), this.virtualPath, this.fileName};
    }

    @Override
    protected String getTableName() {
        return "FILES";
    }

    @Override
    protected String getWhereClause() {
        return "ENDPOINT_ID=? AND SYNCPOINT_ID=? AND VIRTUAL_PATH=? AND FILE_NAME=?";
    }
}

/*
 * Maps each shared link token of one endpoint to an EndpointState that holds its download count
 * and follow flag, read from SHARED_LINKS. Each read builds a new map, and no matching row gives
 * an empty map.
 */
package com.fenbeza.android.sync.filesystem.sharedlinks;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.sync.filesystem.models.EndpointState;

import java.util.HashMap;

public class SharedLinkStatsQuery extends CursorQuery<HashMap<String, EndpointState>> {

    private final int endpointId;

    public SharedLinkStatsQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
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
                "SHARED_LINK_TOKEN",
                "DOWNLOADS_COUNT",
                "IS_FOLLOWED"};
    }

    @Override
    protected HashMap<String, EndpointState> read(Cursor cursor) {
        HashMap<String, EndpointState> result = new HashMap<>();
        final int nameIndex = cursor.getColumnIndex("SHARED_LINK_TOKEN");
        final int downloadsCountIndex =
                        cursor.getColumnIndex("DOWNLOADS_COUNT");
        final int followedIndex =
                        cursor.getColumnIndex("IS_FOLLOWED");

        while (cursor.moveToNext()) {
            final String token = cursor.getString(nameIndex);
            final int downloadsCount = cursor.getInt(downloadsCountIndex);
            // Only exactly 1 counts as followed, which is stricter than the non-zero test
            // StorageEndpointQuery uses; booleans written through ContentValues are stored as 1 or
            // 0.
            final boolean followed = cursor.getInt(followedIndex) == 1;

            // If two rows share a token, the one read later replaces the earlier one in the map.
            result.put(
                token,
                new EndpointState(downloadsCount, followed)
            );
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
        return "ENDPOINT_ID" + "=?";
    }
}

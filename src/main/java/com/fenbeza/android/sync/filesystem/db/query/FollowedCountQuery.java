/*
 * Counts the rows of the FILES table that belong to one endpoint and have IS_FOLLOWED set to 1. It
 * runs a cursor query and returns the cursor's row count.
 */
package com.fenbeza.android.sync.filesystem.db.query;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;

public class FollowedCountQuery extends CursorQuery<Integer> {

    public FollowedCountQuery(int endpointId) {
        this.endpointId = endpointId;
    }

    @Override
    protected String getTableName() {
        return "FILES";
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
    protected String getOrderBy() {
        return null;
    }

    @Override
    protected String getSelection() {
        return "ENDPOINT_ID=? AND IS_FOLLOWED=1";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {
                String.valueOf(endpointId)
        };
    }

    @Override
    protected String[] getColumns() {
        // Only one column is fetched, because read uses the row count and never a value.
        return new String[] {
                "IS_FOLLOWED"
        };
    }

    @Override
    protected Integer read(Cursor cursor) {
        // Gives 0 when no followed rows exist. Every matching row is fetched and then counted.
        return cursor.getCount();
    }

    private final int endpointId;
}

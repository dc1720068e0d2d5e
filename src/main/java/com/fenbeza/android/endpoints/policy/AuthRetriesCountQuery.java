/*
 * Reads the AUTH_RETRIES_COUNT value stored in the POLICIES table for one connector GUID. The
 * overrides give the table, column, selection and argument that CursorQuery runs with, and read
 * turns the resulting cursor into an Integer.
 */
package com.fenbeza.android.endpoints.policy;

import android.database.Cursor;

import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.utils.Preconditions;

public class AuthRetriesCountQuery extends CursorQuery<Integer>  {
    private final String connectorGuid;

    /**
     * The GUID must be non-null and non-empty; it is the only selection argument.
     */
    public AuthRetriesCountQuery(String connectorGuid) {
        Preconditions.requireNonNull(connectorGuid);
        Preconditions.requireNonEmptyString(connectorGuid);
        this.connectorGuid = connectorGuid;

    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{connectorGuid};
    }

    @Override
    protected String[] getColumns() {
        return new String[] {"AUTH_RETRIES_COUNT"};
    }

    @Override
    protected Integer read(Cursor cursor) {

        int retriesIndex = cursor.getColumnIndex("AUTH_RETRIES_COUNT");
        // Only the first matching row is read; with no row for this GUID the count is 0.
        if (cursor.moveToNext()) {
            return cursor.getInt(retriesIndex);
        }

        return 0;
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
        return "CONNECTOR_GUID=? ";
    }

    @Override
    protected String getTableName() {
        return "POLICIES";
    }
}

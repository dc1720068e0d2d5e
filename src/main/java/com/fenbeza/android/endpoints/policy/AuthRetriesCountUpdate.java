/*
 * Sets AUTH_RETRIES_COUNT in the POLICIES table to a given value for rows whose CONNECTOR_GUID
 * matches, leaving other columns unchanged because only that one value is put.
 */
package com.fenbeza.android.endpoints.policy;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

public class AuthRetriesCountUpdate extends BaseFavoriteQuery{
    private final String connectorGuid;
    private final int retriesCount;
    /**
     * retriesCount is stored as given with no range check; the GUID must be non-null and
     * non-empty.
     */
    public AuthRetriesCountUpdate(String connectorGuid, int retriesCount) {
        Preconditions.requireNonNull(connectorGuid);
        Preconditions.requireNonEmptyString(connectorGuid);
        this.connectorGuid = connectorGuid;
        this.retriesCount = retriesCount;
    }

    @Override
    protected ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("AUTH_RETRIES_COUNT", retriesCount);
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {connectorGuid};
    }

    @Override
    protected String getTableName() {
        return "POLICIES";
    }

    /**
     * Pairs with getSelectionArgs, whose single argument fills the ? placeholder.
     */
    @Override
    protected String getWhereClause() {
        return "CONNECTOR_GUID=? ";
    }
}

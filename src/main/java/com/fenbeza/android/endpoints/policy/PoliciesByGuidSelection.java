/*
 * Selects the POLICIES rows whose CONNECTOR_GUID equals a given, non-empty GUID, with the GUID
 * passed as the argument for the single ? in the where clause rather than built into the SQL text.
 */
package com.fenbeza.android.endpoints.policy;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

/**
 * selection by connectorGuid field
 */
public class PoliciesByGuidSelection extends BaseQuery {
    private final String connectorGuid;

    public PoliciesByGuidSelection(String connectorGuid) {
        Preconditions.requireNonNull(connectorGuid);
        Preconditions.requireNonEmptyString(connectorGuid);
        this.connectorGuid = connectorGuid;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{connectorGuid};
    }

    @Override
    protected String getTableName() {
        return "POLICIES";
    }

    @Override
    protected String getWhereClause() {
        return " CONNECTOR_GUID=? ";
    }
}

/*
 * Deletes every CONNECTORS row whose CONNECTOR_GUID equals guid; this can be more than one row,
 * since the column is not unique. A null or empty guid is rejected in the constructor.
 */
package com.fenbeza.android.endpoints.database.rows.connectors;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;
import com.fenbeza.android.utils.Preconditions;

public class ConnectorRowDelete extends BaseQuery {

    private final String guid;

    public ConnectorRowDelete(final String guid) {
        Preconditions.requireNonNull(guid);
        Preconditions.requireNonEmptyString(guid);
        this.guid = guid;
    }

    @Override
    protected String getTableName() {
        return "CONNECTORS";
    }

    @Override
    protected String getWhereClause() {
        return "CONNECTOR_GUID=?";
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[]{String.valueOf(guid)};
    }
}

/*
 * Builds a complete CONNECTORS row from an EndpointInfo whose name becomes CONNECTOR_GUID, the key
 * that ConnectorRowDelete and ConnectorRowWriter later match on. The constructor rejects a null
 * info object and a null or empty name. This class writes no support issue types, admin email or
 * user email, so on insert those columns take the schema defaults.
 */
package com.fenbeza.android.endpoints.database.rows.connectors;

import android.content.ContentValues;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.utils.Preconditions;

public class ConnectorRow extends BasePathQuery {

    private final EndpointInfo connector;

    public ConnectorRow(final EndpointInfo connectorInfo) {
        Preconditions.requireNonNull(connectorInfo);
        Preconditions.requireNonNull(connectorInfo.getName());
        Preconditions.requireNonEmptyString(connectorInfo.getName());
        this.connector = connectorInfo;
    }

    @Override
    protected String getTableName() {
        return "CONNECTORS";
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("CONNECTOR_GUID", connector.getName());
        values.put("CONNECTOR_TYPE", connector.getAccessPointType().getValue());
        values.put("CONNECTOR_MANAGEMENT_TYPE", connector.getManagementType().getValue());
        values.put("CONNECTOR_NAME", connector.getEndpointName());
        // CONNECTOR_URL is NOT NULL in the schema, so an insert fails when getUrl() returns null.
        values.put("CONNECTOR_URL", connector.getUrl());
        values.put("CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN", connector.getAccountName());
        values.put("CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN", connector.getDisplayName());
        values.put("CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN", connector.getOwnerId());
        values.put("CONNECTOR_LAST_SUCCESSFUL_SESSION_ID", connector.getServerName());
        values.put("CONNECTOR_VERSION", connector.getVersionValue());
        return values;
    }
}

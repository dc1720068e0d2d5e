/*
 * Pairs the CONNECTORS rows selected by CONNECTOR_GUID, matched against the connector's name, with
 * a fresh set of column values. Some fields are only included when they are set: a type whose
 * value is 0, and a null name, URL, admin email or user email, are left out of the values rather
 * than written as 0 or null. Management type, the four last-successful columns, the version and
 * the serialized support issue set are always included, even when null.
 */
package com.fenbeza.android.endpoints.database.rows.connectors;

import android.content.ContentValues;

import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.utils.Preconditions;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class ConnectorRowWriter extends BaseFavoriteQuery {

    public ConnectorRowWriter(EndpointInfo connector) {
        Preconditions.requireNonNull(connector);
        Preconditions.requireNonNull(connector.getName());
        Preconditions.requireNonEmptyString(connector.getName());
        this.connector = connector;
    }

    private final EndpointInfo connector;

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
        return new String[]{String.valueOf(connector.getName())};
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        // A type value of 0 counts as unset and leaves CONNECTOR_TYPE out of the values.
        if (connector.getAccessPointType().getValue() != 0) {
            values.put("CONNECTOR_TYPE", connector.getAccessPointType().getValue());
        }
        values.put("CONNECTOR_MANAGEMENT_TYPE", connector.getManagementType().getValue());
        if (connector.getEndpointName() != null) {
            values.put("CONNECTOR_NAME", connector.getEndpointName());
        }
        if (connector.getUrl() != null) {
            values.put("CONNECTOR_URL", connector.getUrl());
        }
        values.put("CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN", connector.getAccountName());
        values.put("CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN", connector.getDisplayName());
        values.put("CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN", connector.getOwnerId());
        values.put("CONNECTOR_LAST_SUCCESSFUL_SESSION_ID", connector.getServerName());
        if (connector.getToken() != null) {
            values.put("CONNECTOR_ADMIN_EMAIL", connector.getToken());
        }
        // Support issues are stored with Java serialization so that ConnectorReader can read them
        // back with readObject; the reader expects a TreeSet.
        ObjectOutputStream outputStream = null;
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            outputStream = new ObjectOutputStream(out);
            outputStream.writeObject(connector.getSupportIssues());
            // close() flushes the ObjectOutputStream's buffered data into out. Without it,
            // toByteArray could return a truncated stream.
            outputStream.close();
        }
        catch (IOException ex) {
            // Writing to memory only fails when serialization itself fails, for example with
            // NotSerializableException for an element that is not serializable. That failure is
            // rethrown unchecked, so no values are produced.
            throw new RuntimeException(ex);
        }
        values.put("CONNECTOR_SUPPORT_ISSUE_TYPES", out.toByteArray());
        values.put("CONNECTOR_VERSION", connector.getVersionValue());
        if (connector.getDescription() != null) {
            values.put("CONNECTOR_USER_EMAIL", connector.getDescription());
        }
        return values;
    }
}

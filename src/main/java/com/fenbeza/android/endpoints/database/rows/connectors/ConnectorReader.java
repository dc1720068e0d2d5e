/*
 * Loads every CONNECTORS row into a map of EndpointInfo objects. The five null overrides mean no
 * filter, grouping or ordering is applied, so rows come back in SQLite's order. read looks up each
 * column index once, then builds one EndpointInfo per row from the scalar columns. It restores
 * support issue types from the Java-serialized BLOB that ConnectorRowWriter stores. If that BLOB
 * fails to deserialize, the error is logged and the connector is still added, just without its
 * issues.
 */
package com.fenbeza.android.endpoints.database.rows.connectors;

import android.database.Cursor;

import com.fenbeza.android.endpoints.AccessPointType;
import com.fenbeza.android.endpoints.EndpointInfo;
import com.fenbeza.android.endpoints.ManagementType;
import com.fenbeza.android.log.Logger;
import com.fenbeza.android.sync.filesystem.factory.CursorQuery;
import com.fenbeza.android.webapi.models.connector.VersionNumber;

import org.apache.commons.io.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class ConnectorReader extends CursorQuery<Map<String, EndpointInfo>> {

    @Override
    protected String getTableName() {
        return "CONNECTORS";
    }

    @Override
    protected String[] getColumns() {
        return new String[]{
            "CONNECTOR_GUID",
            "CONNECTOR_TYPE",
            "CONNECTOR_MANAGEMENT_TYPE",
            "CONNECTOR_NAME",
            "CONNECTOR_URL",
            "CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN",
            "CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN",
            "CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN",
            "CONNECTOR_LAST_SUCCESSFUL_SESSION_ID",
            "CONNECTOR_ADMIN_EMAIL",
            "CONNECTOR_SUPPORT_ISSUE_TYPES",
            "CONNECTOR_VERSION",
            "CONNECTOR_USER_EMAIL"
        };
    }

    @Override
    protected String[] getSelectionArgs() {
        return null;
    }

    @Override
    protected String getSelection() {
        return null;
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
    protected Map<String, EndpointInfo> read(final Cursor cursor) {
        // A HashMap is used, so iteration order says nothing about row order.
        final Map<String, EndpointInfo> connectorInfo = new HashMap<String, EndpointInfo>();
        // Each index is looked up once, before the loop, instead of on every row. All thirteen
        // names are listed in getColumns, so none of these lookups should return -1.
        final int endpointGuidIndex = cursor.getColumnIndex("CONNECTOR_GUID");
        final int typeIndex = cursor.getColumnIndex("CONNECTOR_TYPE");
        final int managementTypeIndex = cursor.getColumnIndex("CONNECTOR_MANAGEMENT_TYPE");
        final int nameIndex = cursor.getColumnIndex("CONNECTOR_NAME");
        final int urlIndex = cursor.getColumnIndex("CONNECTOR_URL");
        final int secureTokenIndex = cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_SECURE_TOKEN");
        final int sessionTokenIndex = cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_SESSION_TOKEN");
        final int apSecureTokenIndex = cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_AP_SECURE_TOKEN");
        final int sessionIdIdx = cursor.getColumnIndex("CONNECTOR_LAST_SUCCESSFUL_SESSION_ID");
        final int adminEmailIdx = cursor.getColumnIndex("CONNECTOR_ADMIN_EMAIL");
        final int serializedSupportIssueTypesIdx = cursor.getColumnIndex("CONNECTOR_SUPPORT_ISSUE_TYPES");
        final int serializedVersionIdx = cursor.getColumnIndex("CONNECTOR_VERSION");
        final int userEmailIdx = cursor.getColumnIndex("CONNECTOR_USER_EMAIL");
        // A fresh cursor starts before the first row, so this loop visits every row; an empty
        // table returns an empty map.
        while (cursor.moveToNext()) {
            // Constructor argument order is type, management type, GUID, URL, name. The two enums
            // are rebuilt from the integer values that the writers stored with getValue().
            final EndpointInfo info = new EndpointInfo(AccessPointType.getType(cursor.getInt(typeIndex)), ManagementType.getType(cursor.getInt(managementTypeIndex)), cursor.getString(endpointGuidIndex), cursor.getString(urlIndex), cursor.getString(nameIndex));
            info.setAccountName(cursor.getString(secureTokenIndex));
            info.setDisplayName(cursor.getString(sessionTokenIndex));
            info.setOwnerId(cursor.getString(apSecureTokenIndex));
            info.setServerName(cursor.getString(sessionIdIdx));
            info.setToken(cursor.getString(adminEmailIdx));
            info.setDescription(cursor.getString(userEmailIdx));
            // support issue types are stored as a serialized set
            final byte[] serializedSupportIssueTypes = cursor.getBlob(serializedSupportIssueTypesIdx);
            if (serializedSupportIssueTypes != null) {
                ObjectInputStream inputStream = null;
                try {
                    inputStream = new ObjectInputStream(new ByteArrayInputStream(serializedSupportIssueTypes));
                    // The raw cast only succeeds for a TreeSet. Any other stored type, or corrupt
                    // bytes, throws and is caught below.
                    info.addSupportIssues((TreeSet) inputStream.readObject());
                }
                catch (Exception ex) {
                    Logger.errorException("GetAllAccessConnectorsRequest", "Error during reading object", ex);
                }
                finally {
                    // closeQuietly also handles the case where the ObjectInputStream constructor
                    // threw and inputStream is still null.
                    IOUtils.closeQuietly(inputStream);
                }
            }
            info.setVersionInfo(new VersionNumber(cursor.getString(serializedVersionIdx)));
            // The key is info.getName(). If a second row has the same key, it replaces the first,
            // since CONNECTOR_GUID is not unique in the schema.
            connectorInfo.put(info.getName(), info);
        }
        return connectorInfo;
    }
}

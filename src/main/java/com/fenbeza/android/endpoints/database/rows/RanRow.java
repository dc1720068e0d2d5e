/*
 * Turns one ConnectorEndpoint into the column values of a RAN row and hands them, with the table
 * name, to BasePathQuery. Endpoint fields are always written. Token and session fields are written
 * only when the endpoint's auth info is a non-null ConnectorSession.
 */
package com.fenbeza.android.endpoints.database.rows;

import android.content.ContentValues;

import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;

public class RanRow extends BasePathQuery {

    private final ConnectorEndpoint endpoint;

    public RanRow(final ConnectorEndpoint endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    protected String getTableName() {
        return "RAN";
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("URL", endpoint.getName());
        values.put("GUID", endpoint.getConnectorId());
        values.put("NICKNAME", endpoint.getUrl());
        values.put("IS_MANAGED_BY_SYNC", endpoint.getManagementType().getValue());
        // The boolean is put directly; Android binds a Boolean as 1 or 0, which matches the
        // INTEGER column.
        values.put("IS_LOCAL_NAME", endpoint.isSynced());
        // LICENSE_EXPIRATION_TIME is always written as 0, whatever the endpoint holds.
        values.put("LICENSE_EXPIRATION_TIME", 0);
        values.put("CONNECTOR_GUID", endpoint.getEndpointInfo().getName());
        values.put("IS_HIDDEN_ACCOUNT", endpoint.isKeepLocal());
        values.put("ENDPOINT_TYPE", endpoint.getAccessPointType().getValue());
        values.put("ACCESS_POINT_ID", endpoint.getSyncToken());
        // The auth info must be a ConnectorSession or null; any other type throws
        // ClassCastException. When it is null, the six session columns are left out.
        final ConnectorSession session = (ConnectorSession) endpoint.getSession().getAuthInfo();
        if (session != null) {
            values.put("TOKEN", session.getToken());
            values.put("TOKEN_DURATION", session.getStatus());
            values.put("TOKEN_CREATION_TIME", session.getExpiresAt().getTime());
            values.put("SESSION_INACTIVITY_TIMEOUT", session.getStatus());
            values.put("CREDENTIAL_TOKEN", session.getRefreshToken());
            values.put("SESSION_ID", session.getAccessToken());
        }
        return values;
    }
}

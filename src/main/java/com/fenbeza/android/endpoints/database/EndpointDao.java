/*
 * Reads and writes the endpoint records kept in the FENBEZA and RAN tables, with RAN joined to
 * CONNECTORS. The two query methods return raw cursors over whole rows, and the caller owns and
 * must close them. The two update methods flatten an endpoint and the authentication object held
 * in its Session into ContentValues. Each then overwrites only the row whose _id equals dbId. The
 * tables themselves come from DatabaseSchema.createTables, which both createTables here and
 * EndpointDbHelper.onCreate call.
 */
package com.fenbeza.android.endpoints.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.fenbeza.android.DatabaseHolder;
import com.fenbeza.android.endpoints.ConnectorEndpoint;
import com.fenbeza.android.endpoints.Endpoint;
import com.fenbeza.android.endpoints.Session;
import com.fenbeza.android.endpoints.FenbezaEndpoint;
import com.fenbeza.android.webapi.models.connector.ConnectorSession;
import com.fenbeza.android.webapi.models.syncp.ObfuscatedToken;
import com.fenbeza.android.webapi.models.syncp.FenbezaSession;
import com.fenbeza.android.webapi.models.syncp.UserInfo;

public class EndpointDao extends DatabaseHolder {

    public EndpointDao(EndpointDbHelper helper) {
        super(helper);
    }

    /**
     * Builds the same schema that EndpointDbHelper.onCreate builds, but on the database this
     * holder opens for writing.
     */
    public void createTables() {
        DatabaseSchema.createTables(getWritableDatabase());
    }

    /**
     * INNER JOIN leaves out RAN rows whose CONNECTOR_GUID is NULL or matches no CONNECTORS row.
     * With select *, the result holds a CONNECTOR_GUID column from each table under the same name.
     */
    public Cursor queryEndpointsWithConnectors() {
        return getReadableDatabase().rawQuery(
            "select * from RAN AS R INNER JOIN CONNECTORS AS C ON R.CONNECTOR_GUID=C.CONNECTOR_GUID",
            null);
    }

    /**
     * Returns every FENBEZA row with no filter.
     */
    public Cursor queryFenbezaAccount() {
        return getReadableDatabase().rawQuery("select * from FENBEZA", null);
    }

    /**
     * Throws ClassCastException unless the endpoint is a FenbezaEndpoint.
     */
    public void updateFenbezaAccount(Endpoint endpoint, int dbId) {
        FenbezaEndpoint fenbezaEndpoint = (FenbezaEndpoint) endpoint;
        Session session = fenbezaEndpoint.getSession();

        ContentValues cv = new ContentValues();

        cv.put("URL", fenbezaEndpoint.getName());
        final ObfuscatedToken credentialToken = session.getMachineId();
        // With no token, both columns are written as null.
        final String machineId = credentialToken != null ? credentialToken.getId() : null;
        final String credentialTokenValue = credentialToken != null ? credentialToken.getEncryptedToken() : null;

        cv.put("MACHINE_ID", machineId);
        cv.put("MACHINE_TOKEN", credentialTokenValue);
        cv.put("ROL_ID", fenbezaEndpoint.getStorageId());
        cv.put("ROL_NAME", fenbezaEndpoint.getRootPath());
        // Flags go into INTEGER columns as 1 for true and 0 for false, matching the DEFAULT 0
        // those columns get in the schema.
        cv.put("HOME_ROL", fenbezaEndpoint.isRemoteEnabled() ? 1 : 0);
        cv.put("MY_URL", fenbezaEndpoint.getOwnerEmail());
        cv.put("OAUTH_URL", fenbezaEndpoint.getOwnerName());
        cv.put("HAS_USER_DATA", fenbezaEndpoint.isShared() ? 1 : 0);
        // A null auth info passes the cast and skips the block, so the token and user columns keep
        // their stored values. An auth info of any other type throws ClassCastException here.
        final FenbezaSession fenbezaSession = (FenbezaSession) session.getAuthInfo();
        if (null != fenbezaSession) {
            cv.put("TOKEN", fenbezaSession.getToken());
            cv.put("TOKEN_DURATION", fenbezaSession.getStatus());
            cv.put("TOKEN_CREATION_TIME", fenbezaSession.getExpiresAt().getTime());

            final UserInfo userInfo = fenbezaSession.getUserInfo();
            cv.put("ACCOUNT_TYPE", userInfo
                .getAccountType().getValue());
            cv.put("FIRST_NAME",
                userInfo.getFirstName());
            cv.put("LAST_NAME",
                userInfo.getLastName());
            cv.put("EMAIL",
                userInfo.getEmail());
            cv.put("COMPANY_ID",
                userInfo.getCompanyId());
            cv.put("COMPANY_NAME",
                userInfo.getCompanyName());
            cv.put("GUID",
                userInfo.getGuid());
        }

        // The row count from update is discarded, so a dbId that matches no row changes nothing
        // and reports nothing to the caller.
        getWritableDatabase().update("FENBEZA", cv, "_id=?", new String[]{String.valueOf(dbId)});

    }

    /**
     * Returns the row count from update: 1 when a RAN row has _id equal to dbId, since _id is the
     * primary key, and 0 otherwise.
     */
    public int updateRanEndpoint(ConnectorEndpoint endpoint, int dbId) {
        final Session session = endpoint.getSession();
        final ContentValues cv = new ContentValues();

        cv.put("URL", endpoint.getName());
        cv.put("GUID", endpoint.getConnectorId());
        cv.put("NICKNAME", endpoint.getUrl());
        // LICENSE_EXPIRATION_TIME is reset to 0 on every call, whatever value was stored before.
        cv.put("LICENSE_EXPIRATION_TIME", 0);
        cv.put("IS_MANAGED_BY_SYNC", endpoint.getManagementType()
            .getValue());
        // ContentValues stores these Boolean values in SQLite as 1 or 0.
        cv.put("IS_LOCAL_NAME", endpoint.isSynced());

        // With no connector, CONNECTOR_GUID keeps its stored value.
        if (null != endpoint.getEndpointInfo()) {
            cv.put("CONNECTOR_GUID", endpoint
                .getEndpointInfo().getName());
        }
        cv.put("IS_HIDDEN_ACCOUNT", endpoint.isKeepLocal());
        cv.put("ENDPOINT_TYPE", endpoint.getAccessPointType()
            .getValue());
        cv.put("ACCESS_POINT_ID",
            endpoint.getSyncToken());

        // When the session holds no authentication, the token and session columns keep their
        // stored values.
        final ConnectorSession object = (ConnectorSession) session.getAuthInfo();

        if (null != object) {
            cv.put("TOKEN", object.getToken());
            cv.put("TOKEN_DURATION", object.getStatus());
            cv.put("TOKEN_CREATION_TIME", object
                .getExpiresAt().getTime());
            cv.put("SESSION_INACTIVITY_TIMEOUT",
                object.getStatus());
            cv.put("CREDENTIAL_TOKEN",
                object.getRefreshToken());
            cv.put("SESSION_ID",
                object.getAccessToken());
        }

        return getWritableDatabase().update("RAN", cv,
            "_id=?",
            new String[]{String.valueOf(dbId)});
    }
}

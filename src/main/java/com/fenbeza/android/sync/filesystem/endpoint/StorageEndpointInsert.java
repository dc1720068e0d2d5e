/*
 * Builds one STORAGE_ENDPOINTS row from a web API StorageEndpoint and tags it with the numeric
 * endpoint id it belongs to. The base query receives the table name and these values. The columns
 * are the ones StorageEndpointQuery reads back, plus ENDPOINT_ID, which that query filters on.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;

public class StorageEndpointInsert extends BasePathQuery {

    private final int endpointId;
    private final StorageEndpoint endpoint;

    public StorageEndpointInsert(int endpointId, StorageEndpoint endpoint) {
        this.endpointId = endpointId;
        this.endpoint = endpoint;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("STORAGE_ENDPOINT_ID", endpoint.getId());
        values.put("ENDPOINT_ID", endpointId);
        values.put("NAME", endpoint.getName());
        values.put("DESCRIPTION", endpoint.getDescription());
        // Booleans go through ContentValues and are stored by SQLite as 1 or 0;
        // StorageEndpointQuery reads any non-zero value back as true.
        values.put("IS_ACTIVE", endpoint.isActive());
        values.put("IS_STORAGE_AUTH_REQUIRED", endpoint.isStorageAuthRequired());
        // The status enum is stored by its numeric id and is rebuilt on read through
        // UserStoragePasswordStatus.fromId.
        values.put("USER_PASSWORD_STATUS", endpoint.getUserStoragePasswordStatus().getId());
        values.put("SUPPORTS_WOPI", endpoint.isSupportsWopi());
        values.put("WOPI_HOST_URL", endpoint.getWopiHostUrl());
        values.put("SESSION_TOKEN", endpoint.getEncSecuredSessionToken());
        values.put("PROTOCOL_VERSION", endpoint.getProtocolVersion());
        return values;
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS";
    }
}

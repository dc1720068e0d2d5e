/*
 * Pairs new STORAGE_ENDPOINTS column values, taken from a web API StorageEndpoint, with a where
 * clause matching that endpoint's own id. The values cover the same columns as
 * StorageEndpointInsert except STORAGE_ENDPOINT_ID, which is kept as the match key. ENDPOINT_ID is
 * set to the given numeric id, so an update can move a row to another endpoint id.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint;

public class StorageEndpointUpdate extends BaseFavoriteQuery {

    private final int endpointId;
    private final StorageEndpoint endpoint;

    public StorageEndpointUpdate(int endpointId, StorageEndpoint endpoint) {
        this.endpointId = endpointId;
        this.endpoint = endpoint;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("ENDPOINT_ID", endpointId);
        values.put("NAME", endpoint.getName());
        values.put("DESCRIPTION", endpoint.getDescription());
        values.put("IS_ACTIVE", endpoint.isActive());
        values.put("IS_STORAGE_AUTH_REQUIRED", endpoint.isStorageAuthRequired());
        values.put("USER_PASSWORD_STATUS", endpoint.getUserStoragePasswordStatus().getId());
        values.put("SUPPORTS_WOPI", endpoint.isSupportsWopi());
        values.put("WOPI_HOST_URL", endpoint.getWopiHostUrl());
        values.put("SESSION_TOKEN", endpoint.getEncSecuredSessionToken());
        values.put("PROTOCOL_VERSION", endpoint.getProtocolVersion());
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        // The key is endpoint.getId(), the same value StorageEndpointInsert writes to
        // STORAGE_ENDPOINT_ID.
        return new String[] {endpoint.getId()};
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS";
    }

    @Override
    protected String getWhereClause() {
        return "STORAGE_ENDPOINT_ID" + "=?";
    }
}

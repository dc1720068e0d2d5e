/*
 * Identifies all STORAGE_ENDPOINTS_URLS rows for one storage endpoint id by giving the base query
 * the table, a where clause with one placeholder, and that id as its only argument.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import com.fenbeza.android.sync.filesystem.factory.BaseQuery;

public class StorageEndpointUrlDelete extends BaseQuery {

    private final String storageEndpointId;

    public StorageEndpointUrlDelete(String storageEndpointId) {
        this.storageEndpointId = storageEndpointId;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {storageEndpointId};
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS_URLS";
    }

    @Override
    protected String getWhereClause() {
        return "STORAGE_ENDPOINT_ID" + "=?";
    }
}

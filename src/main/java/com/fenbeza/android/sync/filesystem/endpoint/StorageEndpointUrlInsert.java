/*
 * Builds one STORAGE_ENDPOINTS_URLS row that links a URL to a storage endpoint id. An endpoint
 * with several URLs needs one instance per URL, and StorageEndpointUrlQuery reads them back by
 * that id.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BasePathQuery;

public class StorageEndpointUrlInsert extends BasePathQuery {

    private final String storageEndpointId;
    private final String url;

    public StorageEndpointUrlInsert(String storageEndpointId, String url) {
        this.storageEndpointId = storageEndpointId;
        this.url = url;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("STORAGE_ENDPOINT_ID", storageEndpointId);
        values.put("URL", url);
        return values;
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINTS_URLS";
    }
}

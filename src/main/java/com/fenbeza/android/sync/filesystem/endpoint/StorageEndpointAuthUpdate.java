/*
 * Pairs column values with a where clause on STORAGE_ENDPOINT_AUTH_DATA. The values hold the
 * storage endpoint id and the company id and name taken from the given company info. The clause
 * matches rows that have that same endpoint id.
 */
package com.fenbeza.android.sync.filesystem.endpoint;

import android.content.ContentValues;

import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery;
import com.fenbeza.android.webapi.models.syncp.StorageEndpointCompanyInfo;

public class StorageEndpointAuthUpdate extends BaseFavoriteQuery {

    private final String storageEndpointId;
    private final StorageEndpointCompanyInfo companyInfo;

    public StorageEndpointAuthUpdate(String storageEndpointId, StorageEndpointCompanyInfo companyInfo) {
        this.storageEndpointId = storageEndpointId;
        this.companyInfo = companyInfo;
    }

    @Override
    protected ContentValues toContentValues() {
        final ContentValues values = new ContentValues();
        values.put("STORAGE_ENDPOINT_ID", storageEndpointId);
        // companyInfo is first dereferenced here, when the values are built, so a null passed to
        // the constructor only shows up at this point.
        values.put("STORAGE_ENDPOINT_COMPANY_ID", companyInfo.getStorageEndpointCompanyId());
        values.put("STORAGE_ENDPOINT_COMPANY_NAME", companyInfo.getStorageEndpointCompanyName());
        return values;
    }

    @Override
    protected String[] getSelectionArgs() {
        return new String[] {storageEndpointId};
    }

    @Override
    protected String getTableName() {
        return "STORAGE_ENDPOINT_AUTH_DATA";
    }

    @Override
    protected String getWhereClause() {
        return "STORAGE_ENDPOINT_ID" + "=?";
    }
}

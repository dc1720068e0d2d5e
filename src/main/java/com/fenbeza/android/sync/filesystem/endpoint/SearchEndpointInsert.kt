/*
 * Supplies the table name and column values for inserting one search endpoint row for a storage
 * endpoint. The row holds only the ids and the numeric type; URLs are stored in
 * STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.content.ContentValues
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint

class SearchEndpointInsert(private val storageEndpointId: String,
                           private val searchEndpoint: StorageEndpointSearchEndpoint) : BasePathQuery() {
    override fun toContentValues(): ContentValues {
            val values = ContentValues()
            values.put("STORAGE_ENDPOINT_ID", storageEndpointId)
            values.put("STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID", searchEndpoint.id)
            // The type is stored as its integer id, which SearchEndpointsQuery maps back through
            // SearchEndpointType.fromId.
            values.put("STORAGE_ENDPOINT_SEARCH_ENDPOINT_TYPE", searchEndpoint.type.id)

            return values
        }

    override fun getTableName(): String = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS"
}

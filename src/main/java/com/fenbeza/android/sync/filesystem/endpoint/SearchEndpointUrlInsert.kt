/*
 * Produces the values for one row of STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS, holding one URL of
 * one search endpoint under one storage endpoint. A list of URLs needs one instance per element,
 * each given its position in the list.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.content.ContentValues
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery

class SearchEndpointUrlInsert(private val storageEndpointId: String,
                              private val searchEndpointId: String,
                              private val url: String,
                              private val urlIndex: Int) : BasePathQuery() {
    override fun toContentValues(): ContentValues {
            val values = ContentValues()
            values.put("STORAGE_ENDPOINT_ID", storageEndpointId)
            values.put("STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID", searchEndpointId)
            values.put("STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL", url)
            // The index preserves list order: SearchEndpointUrlsQuery sorts on this column
            // ascending, so URLs inserted with indexes 0, 1 and 2 come back in that order.
            values.put("STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL_IDX", urlIndex)

            return values
        }

    override fun getTableName(): String = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS"

}

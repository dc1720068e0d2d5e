/*
 * Describes a delete of all search endpoint rows for one storage endpoint. The URL rows are in a
 * separate table, which SearchEndpointUrlsDelete clears.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import com.fenbeza.android.sync.filesystem.factory.BaseQuery

class SearchEndpointsDelete(private val storageEndpointId: String): BaseQuery() {
    override fun getSelectionArgs(): Array<String>? = arrayOf(storageEndpointId)

    override fun getTableName(): String = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS"

    override fun getWhereClause(): String? = "STORAGE_ENDPOINT_ID=?"

}

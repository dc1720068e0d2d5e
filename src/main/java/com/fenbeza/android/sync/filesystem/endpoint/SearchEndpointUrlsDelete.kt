/*
 * Describes a delete of every URL row for one storage endpoint, across all of its search
 * endpoints, since only STORAGE_ENDPOINT_ID is matched.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import com.fenbeza.android.sync.filesystem.factory.BaseQuery

class SearchEndpointUrlsDelete(private val storageEndpointId: String): BaseQuery() {
    override fun getSelectionArgs(): Array<String>? = arrayOf(storageEndpointId)

    override fun getTableName(): String = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS"

    override fun getWhereClause(): String? = "STORAGE_ENDPOINT_ID=?"

}

package com.fenbeza.android.sync.filesystem.endpoint

import com.fenbeza.android.sync.filesystem.factory.BaseQuery

/**
 * Removes search endpoint rows only. Their URLs are in another table and are cleared by
 * SearchEndpointUrlsDelete.
 */
class SearchEndpointsDelete(private val storageEndpointId: String): BaseQuery() {
    override val selectionArgs: Array<String>?
        get() = arrayOf(storageEndpointId)

    override val tableName: String
        get() = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS"

    override val selection: String?
        get() = "STORAGE_ENDPOINT_ID=?"

}

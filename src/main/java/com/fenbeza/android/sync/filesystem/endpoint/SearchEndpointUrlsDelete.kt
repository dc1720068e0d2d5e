package com.fenbeza.android.sync.filesystem.endpoint

import com.fenbeza.android.sync.filesystem.factory.BaseQuery

/**
 * Removes the URLs of every search endpoint under this storage endpoint, not of just one.
 */
class SearchEndpointUrlsDelete(private val storageEndpointId: String): BaseQuery() {
    override val selectionArgs: Array<String>?
        get() = arrayOf(storageEndpointId)

    override val tableName: String
        get() = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS"

    override val selection: String?
        get() = "STORAGE_ENDPOINT_ID=?"

}

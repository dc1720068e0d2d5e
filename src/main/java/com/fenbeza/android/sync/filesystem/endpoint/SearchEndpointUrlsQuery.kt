/*
 * Selects the URLs of one search endpoint under one storage endpoint and reads them into a list of
 * strings. Both ids must match, and rows come back sorted by their stored index.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.database.Cursor
import com.fenbeza.android.sync.filesystem.factory.CursorQuery

class SearchEndpointUrlsQuery(private val storageEndpointId: String,
                              private val searchEndpointId: String): CursorQuery<List<String>>() {
    override fun getGroupBy(): Nothing? = null

    override fun getHaving(): Nothing? = null

    /**
     * Ascending index order restores the order in which the URLs were inserted.
     */
    override fun getOrderBy(): String? = "STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL_IDX ASC"

    override fun getSelection(): String? = "STORAGE_ENDPOINT_ID=? AND STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID=?"

    override fun getSelectionArgs(): Array<String> = arrayOf(storageEndpointId, searchEndpointId)

    override fun getColumns(): Array<String>? = arrayOf("STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL")

    override fun getTableName() = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS_URLS"

    /**
     * The column index is resolved once before the loop. Each moveToNext advances one row, so a
     * fresh cursor yields every row in query order. No matching rows gives an empty list, not
     * null.
     */
    override fun read(cursor: Cursor): List<String> {
        val urls = ArrayList<String>()
        val urlIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_SEARCH_ENDPOINT_URL")
        while (cursor.moveToNext()) {
            val url = cursor.getString(urlIndex)
            urls.add(url)
        }
        return urls
    }
}

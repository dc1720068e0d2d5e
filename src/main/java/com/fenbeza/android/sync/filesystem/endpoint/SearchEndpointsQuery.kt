/*
 * Loads every search endpoint of one storage endpoint, rebuilding each one with its type and URL
 * list. Rows of STORAGE_ENDPOINTS_SEARCH_ENDPOINTS supply the id and the numeric type. For each
 * row, a nested SearchEndpointUrlsQuery runs against the same database to fetch that endpoint's
 * URLs in stored order. The database handle is held so these nested selects can run while this
 * cursor is still open.
 */
package com.fenbeza.android.sync.filesystem.endpoint

import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.fenbeza.android.sync.filesystem.factory.CursorQuery
import com.fenbeza.android.webapi.models.syncp.StorageEndpoint
import com.fenbeza.android.webapi.models.syncp.StorageEndpointSearchEndpoint

class SearchEndpointsQuery(private val storageEndpointId: String,
                           private val db: SQLiteDatabase) : CursorQuery<List<StorageEndpointSearchEndpoint>>() {
    override fun getGroupBy(): Nothing? = null

    override fun getHaving(): Nothing? = null

    /**
     * No ordering is requested, so search endpoints come back in whatever order the database
     * returns.
     */
    override fun getOrderBy(): Nothing? = null

    override fun getSelection(): String? = "STORAGE_ENDPOINT_ID=?"

    override fun getSelectionArgs(): Array<String> = arrayOf(storageEndpointId)

    override fun getColumns(): Array<String> =
        arrayOf("STORAGE_ENDPOINT_ID",
                "STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID",
                "STORAGE_ENDPOINT_SEARCH_ENDPOINT_TYPE")

    override fun getTableName() = "STORAGE_ENDPOINTS_SEARCH_ENDPOINTS"

    /**
     * One outer select is followed by one URL select per row. With three search endpoints that
     * makes four queries in total. A storage endpoint with no rows gives an empty list.
     */
    override fun read(cursor: Cursor): List<StorageEndpointSearchEndpoint> {
        val searchEndpoints = ArrayList<StorageEndpointSearchEndpoint>()

        val searchEndpointIdIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_SEARCH_ENDPOINT_ID")
        val searchEndpointTypeIndex = cursor.getColumnIndex("STORAGE_ENDPOINT_SEARCH_ENDPOINT_TYPE")
        while (cursor.moveToNext()) {
            val searchEndpointId = cursor.getString(searchEndpointIdIndex)
            // The stored integer is mapped back to the enum through fromId, reversing the type.id
            // written by SearchEndpointInsert.
            val type = StorageEndpoint.SearchEndpointType.fromId(cursor.getInt(searchEndpointTypeIndex))
            // URLs of each search endpoint are read from their own table
            val urls = SearchEndpointUrlsQuery(storageEndpointId, searchEndpointId).select(db)

            val searchEndpoint = StorageEndpointSearchEndpoint(searchEndpointId,
                                                                type,
                                                                urls)
            searchEndpoints.add(searchEndpoint)
        }

        return searchEndpoints
    }
}

/*
 * Builds a SEARCH_HISTORY row for a saved search through the BaseFavoriteQuery overrides. It
 * supplies the table name, a where clause that matches on the query title with its one bound
 * argument, and column values taken from the query text, the optional endpoint and syncpoint ids
 * and the four selected filters.
 */
package com.fenbeza.android.activities.search

import android.content.ContentValues
import com.fenbeza.android.sync.filesystem.factory.BaseFavoriteQuery

class SearchHistoryFilterQuery(
    private val queryTitle: String,
    private val query: String,
    private val endpointId: Int?,
    private val syncpointId: Long?,
    private val selectedFilter: SelectedSearchFilter
) : BaseFavoriteQuery() {
    override fun getTableName(): String { return "SEARCH_HISTORY" }

    /**
     * The single placeholder is bound by getSelectionArgs to queryTitle, so rows are matched on
     * the title alone and not on the query text or filters.
     */
    override fun getWhereClause(): String { return "SEARCH_HISTORY_QUERY_TITLE = ?" }

    override fun toContentValues(): ContentValues {
        val values = ContentValues()
        values.put("SEARCH_HISTORY_QUERY_TITLE", queryTitle)
        values.put("SEARCH_HISTORY_QUERY", query)
        // endpointId and syncpointId may be null, and ContentValues stores a null boxed value as a
        // null column value.
        values.put("ENDPOINT_ID", endpointId)
        values.put("SYNCPOINT_ID", syncpointId)
        // Each filter is stored by its nameId, not by the filter object, so reading a row back
        // needs a lookup from that id.
        values.put("SEARCH_FILTER_TYPE", selectedFilter.type.nameId)
        values.put("SEARCH_FILTER_SIZE", selectedFilter.size.nameId)
        values.put("SEARCH_FILTER_DATE_MODIFIED", selectedFilter.dateModified.nameId)
        values.put("SEARCH_FILTER_OWNER", selectedFilter.owner.nameId)
        return values
    }

    override fun getSelectionArgs(): Array<String> { return arrayOf(queryTitle) }
}

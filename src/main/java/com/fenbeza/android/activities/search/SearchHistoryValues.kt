package com.fenbeza.android.activities.search

import android.content.ContentValues
import com.fenbeza.android.sync.filesystem.factory.BasePathQuery

class SearchHistoryValues(
    private val queryTitle: String,
    private val query: String,
    private val endpointId: Int?,
    private val syncpointId: Long?,
    private val filter: SelectedSearchFilter
) : BasePathQuery() {

    override fun getTableName(): String = "SEARCH_HISTORY"

    /**
     * Filters are stored as each option's nameId, the same ints SearchHistoryLoader maps back
     * through findByNameId. A null endpoint or syncpoint id is written as SQL NULL.
     */
    override fun toContentValues(): ContentValues = ContentValues().apply {
        put("SEARCH_HISTORY_QUERY_TITLE", queryTitle)
        put("SEARCH_HISTORY_QUERY", query)
        put("ENDPOINT_ID", endpointId)
        put("SYNCPOINT_ID", syncpointId)
        put("SEARCH_FILTER_TYPE", filter.type.nameId)
        put("SEARCH_FILTER_SIZE", filter.size.nameId)
        put("SEARCH_FILTER_DATE_MODIFIED", filter.dateModified.nameId)
        put("SEARCH_FILTER_OWNER", filter.owner.nameId)
    }
}

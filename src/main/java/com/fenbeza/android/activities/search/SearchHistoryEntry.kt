/*
 * Stores one saved search: its title, the query, the optional endpoint and syncpoint IDs, and the
 * filter. Two entries are equal when all six fields match, and toString returns the title.
 */
package com.fenbeza.android.activities.search

class SearchHistoryEntry(
    val historyId: Long,
    val queryTitle: String,
    val query: String,
    val endpointId: Int?,
    val syncpointId: Long?,
    val filter: SelectedSearchFilter
) {
    override fun toString(): String {
        return queryTitle
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true

        if (other !is SearchHistoryEntry) return false

        return historyId == other.historyId &&
            queryTitle == other.queryTitle &&
            query == other.query &&
            endpointId == other.endpointId &&
            syncpointId == other.syncpointId &&
            filter == other.filter
    }

    override fun hashCode(): Int {
        var result = historyId.hashCode()
        result = 31 * result + queryTitle.hashCode()
        result = 31 * result + query.hashCode()
        // A null ID hashes as 0, matching how equals treats two nulls as equal.
        result = 31 * result + (endpointId?.hashCode() ?: 0)
        result = 31 * result + (syncpointId?.hashCode() ?: 0)
        result = 31 * result + filter.hashCode()
        return result
    }
}

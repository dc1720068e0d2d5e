/*
 * Defines a query over the whole SEARCH_HISTORY table, with no selection, grouping or having
 * clause, sorted by title ascending. Each cursor row is mapped to a SearchHistoryEntry. Each of
 * the four filter options is stored as its enum's nameId integer and turned back into the enum
 * value through findByNameId. The endpoint and syncpoint columns may be NULL, and are kept as null
 * rather than read as numbers. The result is a new list in cursor order, and is empty when the
 * table has no rows.
 */
package com.fenbeza.android.activities.search

import android.database.Cursor
import com.fenbeza.android.sync.filesystem.factory.CursorQuery

class SearchHistoryLoader : CursorQuery<List<SearchHistoryEntry>>() {
    override fun getTableName(): String {
        return "SEARCH_HISTORY"
    }

    override fun getColumns(): Array<String> {
        return arrayOf(
            "SEARCH_HISTORY_ID",
            "SEARCH_HISTORY_QUERY_TITLE",
            "SEARCH_HISTORY_QUERY",
            "ENDPOINT_ID",
            "SYNCPOINT_ID",
            "SEARCH_FILTER_TYPE",
            "SEARCH_FILTER_SIZE",
            "SEARCH_FILTER_DATE_MODIFIED",
            "SEARCH_FILTER_OWNER"
        )
    }

    override fun getSelection(): Nothing? {
        return null
    }

    override fun getSelectionArgs(): Nothing? {
        return null
    }

    override fun getGroupBy(): Nothing? {
        return null
    }

    override fun getHaving(): Nothing? {
        return null
    }

    override fun getOrderBy(): String? {
        return "SEARCH_HISTORY_QUERY_TITLE ASC"
    }

    override fun read(cursor: Cursor): List<SearchHistoryEntry> {
        val entries = ArrayList<SearchHistoryEntry>()
        // Column indexes are looked up once before the loop. getColumnIndex returns -1 for a
        // missing column, and reading at that index would fail.
        val idIndex = cursor.getColumnIndex("SEARCH_HISTORY_ID")
        val queryTitleIndex = cursor.getColumnIndex("SEARCH_HISTORY_QUERY_TITLE")
        val queryIndex = cursor.getColumnIndex("SEARCH_HISTORY_QUERY")
        val endpointIdIndex = cursor.getColumnIndex("ENDPOINT_ID")
        val syncpointIdIndex = cursor.getColumnIndex("SYNCPOINT_ID")
        val filterTypeIndex = cursor.getColumnIndex("SEARCH_FILTER_TYPE")
        val filterSizeIndex = cursor.getColumnIndex("SEARCH_FILTER_SIZE")
        val filterDateModifiedIndex = cursor.getColumnIndex("SEARCH_FILTER_DATE_MODIFIED")
        val filterOwnerIndex = cursor.getColumnIndex("SEARCH_FILTER_OWNER")
        // moveToNext starts from the cursor's current position, so rows at or before that position
        // are not read.
        while (cursor.moveToNext()) {
            val historyId = cursor.getLong(idIndex)
            val queryTitle = cursor.getString(queryTitleIndex)
            val query = cursor.getString(queryIndex)
            // An explicit isNull check is needed here, because getInt would otherwise return a
            // NULL as 0.
            val endpointId = if (cursor.isNull(endpointIdIndex)) null else cursor.getInt(endpointIdIndex)
            val syncpointId = if (cursor.isNull(syncpointIdIndex)) null else cursor.getLong(syncpointIdIndex)
            // The four filter columns are read without a null check, as plain integers.
            val typeId = cursor.getInt(filterTypeIndex)
            val sizeId = cursor.getInt(filterSizeIndex)
            val modifiedId = cursor.getInt(filterDateModifiedIndex)
            val ownerId = cursor.getInt(filterOwnerIndex)
            // findByNameId reverses the nameId value that SearchHistoryValues.toContentValues
            // writes for each option.
            val filter = SelectedSearchFilter(
                SelectedSearchType.findByNameId(typeId),
                SelectedSearchSize.findByNameId(sizeId),
                SelectedSearchDateModified.findByNameId(modifiedId),
                SelectedSearchOwner.findByNameId(ownerId)
            )
            entries.add(
                SearchHistoryEntry(
                    historyId,
                    queryTitle,
                    query,
                    endpointId,
                    syncpointId,
                    filter
                )
            )
        }
        return entries
    }
}

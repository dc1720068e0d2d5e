/*
 * Orders search results by descending rank, because the second result's rank is passed to
 * compareValues first.
 */
package com.fenbeza.android.activities.tasks

import com.fenbeza.android.webapi.models.syncp.SearchResult

internal class SearchRankComparator : Comparator<SearchResult> {

    override fun compare(file1: SearchResult, file2: SearchResult): Int {
        return compareValues(file2.rank, file1.rank)
    }
}

package com.fenbeza.android.activities.search

import com.fenbeza.android.R

/**
 * The size filter of a search. The filter screen picks a value by its position in values(); the search
 * history stores nameId. getSizeRange gives the (min, max) bytes sent to the server, null leaving a side open.
 */
enum class SelectedSearchSize(val nameId: Int, private val min: Long?, private val max: Long?) {
    ANY(R.string.search_filter_size_any, null, null),
    SMALL(R.string.search_filter_size_small, null, MB),
    MEDIUM(R.string.search_filter_size_medium, MB, 10 * MB),
    LARGE(R.string.search_filter_size_large, 10 * MB, 100 * MB),
    HUGE(R.string.search_filter_size_huge, 100 * MB, null);

    fun getSizeRange(): Pair<Long?, Long?> = Pair(min, max)

    companion object {
        fun findByNameId(nameId: Int): SelectedSearchSize =
            values().firstOrNull { it.nameId == nameId } ?: throw NullPointerException()
    }
}

private const val MB = 1024L * 1024L

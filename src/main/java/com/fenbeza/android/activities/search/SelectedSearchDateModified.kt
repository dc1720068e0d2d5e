package com.fenbeza.android.activities.search

import com.fenbeza.android.R

/**
 * The last-modified filter of a search; SearchTaskFactory.getDateRange turns it into time bounds. The filter
 * screen picks a value by its position in values(); the search history stores nameId.
 */
enum class SelectedSearchDateModified(val nameId: Int) {
    ANY(R.string.search_filter_date_any),
    DAY(R.string.search_filter_date_day),
    WEEK(R.string.search_filter_date_week),
    MONTH(R.string.search_filter_date_month),
    QUARTER(R.string.search_filter_date_quarter),
    YEAR(R.string.search_filter_date_year),
    MORE_YEAR(R.string.search_filter_date_more_year);

    companion object {
        fun findByNameId(nameId: Int): SelectedSearchDateModified =
            values().firstOrNull { it.nameId == nameId } ?: throw NullPointerException()
    }
}

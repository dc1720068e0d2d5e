/*
 * Names the four search filter groups, each with its title string resource, and maps each group's
 * name to the string resources of its options, in enum order.
 */
package com.fenbeza.android.activities.search

import com.fenbeza.android.R

enum class FilterGroup(val nameId: Int) {
    TYPE(R.string.search_filter_type),
    SIZE(R.string.search_filter_size),
    DATE(R.string.search_filter_date),
    OWNER(R.string.search_filter_owner),
    ;

    companion object {
        /**
         * Keyed by enum name, e.g. "TYPE"; built once on first access.
         */
        val filters: Map<String, List<Int>> by lazy {
            mapOf(
                    TYPE.name to SelectedSearchType.values().map { it.nameId },
                    SIZE.name to SelectedSearchSize.values().map { it.nameId },
                    DATE.name to SelectedSearchDateModified.values().map { it.nameId },
                    OWNER.name to SelectedSearchOwner.values().map { it.nameId }
            )
        }

        val size : Int by lazy { values().size }

        /**
         * ord must be 0 to size - 1; values() throws an index error otherwise.
         */
        fun fromOrdinal(ord: Int): FilterGroup {
            return values()[ord]
        }

        fun nameOf(ord: Int): String {
            return values()[ord].name
        }
    }

}

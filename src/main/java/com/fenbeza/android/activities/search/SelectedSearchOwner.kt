/*
 * Owner filter values, each tied to a string resource id; findByNameId maps an id back to its
 * value and throws NullPointerException when no value matches.
 */
package com.fenbeza.android.activities.search

import com.fenbeza.android.R

enum class SelectedSearchOwner(val nameId: Int) {
    ANY(R.string.search_filter_owner_any),
    ME(R.string.search_filter_owner_me);

    companion object {
        fun findByNameId(nameId: Int) : SelectedSearchOwner{
            for (filter in SelectedSearchOwner.values()) {
                if (filter.nameId == nameId){
                    return filter
                }
            }
            throw NullPointerException()
        }
    }
}

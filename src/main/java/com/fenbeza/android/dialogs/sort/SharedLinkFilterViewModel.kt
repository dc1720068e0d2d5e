/*
 * Backs the shared-links sort sheet. The sort key and order live in FilesAndFoldersFilterManager
 * and are read and written through sharedFilterState. setSortFilter derives the next order from
 * the current one before storing it, and a registered filter host is handed to the manager.
 */
package com.fenbeza.android.dialogs.sort

import android.content.Context
import androidx.databinding.Bindable
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel.SharedLinkFilter
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel.SharedLinkFilterState
import com.fenbeza.android.dialogs.base.ModelDialog
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.filters.FilesAndFoldersFilterManager.SortOrder
import com.fenbeza.android.filters.FilterChangeListener
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink

class SharedLinkFilterViewModel(
    private val appContext: Context,
    private val filterManager: FilesAndFoldersFilterManager
) : ModelDialog<DetailedShareableLink>() {
    @get:Bindable
    var sharedFilterState: SharedLinkFilterState
        get() = filterManager.getSharedLinkOptions(appContext)
        set(filter) {
            filterManager.setSharedLinkOptions(appContext, filter)
            // data binding field id of the filter state
            notifyPropertyChanged(32)
        }

    fun setSortFilter(sortBy: SharedLinkFilter) {
        val filter = sharedFilterState
        // Choosing the active key again flips the order, with null becoming Ascending; choosing a
        // new key keeps the current order. For example, reselecting the active key while it is
        // Descending gives Ascending.
        val order = if (filter.sortBy == sortBy) {
            when (filter.sortOrder) {
                SortOrder.Ascending -> SortOrder.Descending
                SortOrder.Descending -> SortOrder.Ascending
                null -> SortOrder.Ascending
            }
        } else {
            filter.sortOrder
        }

        // Assigning through the setter both persists the state and raises the binding
        // notification.
        sharedFilterState = SharedLinkFilterState(order, sortBy)
    }

    fun setFilterHost(listener: FilterChangeListener?) {
        filterManager.addListener(listener)
    }
}

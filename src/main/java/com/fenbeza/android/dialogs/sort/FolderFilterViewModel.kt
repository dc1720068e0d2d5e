/*
 * Backs the folder sort-and-filter sheet. Sort order, sort key and include flags are not held
 * here; they are read from and written to FilesAndFoldersFilterManager through filterState, so
 * every getter reflects the persisted options. Restoring state sets showDeletedFiles, then derives
 * isSyncable and isReadOnly from the first endpoint; without a restore, those two stay false.
 * Registering a filter host hands a listener to the manager.
 */
package com.fenbeza.android.dialogs.sort

import android.content.Context
import android.os.Bundle
import androidx.databinding.Bindable
import com.fenbeza.android.dialogs.base.ModelDialog
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.filters.FilesAndFoldersFilterManager.FilterOptions
import com.fenbeza.android.filters.FilesAndFoldersFilterManager.SortBy
import com.fenbeza.android.filters.FilesAndFoldersFilterManager.SortOrder
import com.fenbeza.android.filters.FilterChangeListener
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder

class FolderFilterViewModel(
    private val appContext: Context,
    private val filterManager: FilesAndFoldersFilterManager,
    private val endpointManager: EndpointManager
) : ModelDialog<VfsFenbezaFolder>() {

    /**
     * Saved and restored under "showDeletedFilesFilter"; it feeds only isSyncable.
     */
    private var showDeletedFiles = false

    @Bindable
    var isSyncable = false
        private set

    @Bindable
    var isReadOnly = false
        private set

    /**
     * Every read goes to the manager, so two reads can differ if the options were changed in
     * between.
     */
    @get:Bindable
    var filterState: FilterOptions
        get() = filterManager.getFilterOptions(appContext)
        set(filter) {
            filterManager.setFilterOptions(appContext, filter)
            // data binding field id of the filter state
            notifyPropertyChanged(32)
        }

    @get:Bindable
    var isShowingDeletedFiles: Boolean
        get() = filterState.isIncludeDeleted
        set(value) {
            val filter = filterState
            setFilterFlags(filter.isIncludeFiles, value)
        }

    @get:Bindable
    var isShowingHiddenFiles: Boolean
        get() = filterState.isIncludeFiles
        set(value) {
            val filter = filterState
            setFilterFlags(value, filter.isIncludeDeleted)
        }

    /**
     * Example: a Fenbeza endpoint with showDeletedFiles false gives isSyncable true and isReadOnly
     * false. A network-share connector gives both false, and any other non-Fenbeza endpoint gives
     * isReadOnly true.
     */
    private fun updateEndpointFlags() {
        val endpoints = endpointManager.getEndpoints()
        // Only the first endpoint is consulted; getEndpoints() must return at least one, or
        // indexing throws.
        val activeEndpoint = endpoints[0]
        val isNetworkDriveEndpoint =
            (activeEndpoint as? ConnectorEndpoint)?.accessPointType == AccessPointType.NETWORK_SHARE
        // Syncing needs a Fenbeza endpoint with deleted files hidden. Read-only applies to
        // non-Fenbeza endpoints other than network shares.
        isSyncable = !showDeletedFiles && activeEndpoint.isFenbeza
        isReadOnly = !activeEndpoint.isFenbeza && !isNetworkDriveEndpoint
    }

    fun setSortBy(sortBy: SortBy) {
        val filter = filterState
        // Picking the current sort key again reverses the order: Ascending becomes Descending and
        // back, and null becomes Ascending. Picking a different key keeps the existing order,
        // which may be null.
        val order = if (filter.sortBy == sortBy) {
            when (filter.sortOrder) {
                SortOrder.Ascending -> SortOrder.Descending
                SortOrder.Descending -> SortOrder.Ascending
                null -> SortOrder.Ascending
            }
        } else {
            filter.sortOrder
        }
        // Include flags are read fresh from the manager. Assigning filterState then both persists
        // the new options and notifies bindings.
        val currentFilter = filterManager.getFilterOptions(appContext)
        filterState = FilterOptions(order, sortBy,
                currentFilter.isIncludeFiles,
                currentFilter.isIncludeFolders,
                currentFilter.isIncludeHidden,
                currentFilter.isIncludeShared,
                currentFilter.isIncludeDeleted)
    }

    /**
     * Receives null when the activity does not implement FilterChangeListener.
     */
    fun setFilterHost(listener: FilterChangeListener?) {
        filterManager.addListener(listener)
    }

    override fun onSaveState(outState: Bundle) {
        outState.putBoolean("showDeletedFilesFilter", showDeletedFiles)
        super.onSaveState(outState)
    }

    override fun onRestoreState(savedInstanceState: Bundle) {
        super.onRestoreState(savedInstanceState)
        // A missing key defaults to false. The endpoint flags are recomputed after it is set,
        // because isSyncable depends on it.
        showDeletedFiles = savedInstanceState.getBoolean("showDeletedFilesFilter", false)
        updateEndpointFlags()
    }

    /**
     * Copies the sort order, sort key and the folder, hidden and shared flags from the current
     * options, replacing only the files and deleted flags.
     */
    private fun setFilterFlags(showFiles: Boolean, showDeleted: Boolean) {
        val current = filterState
        val filter = FilterOptions(current.sortOrder, current.sortBy, showFiles,
                current.isIncludeFolders, current.isIncludeHidden, current.isIncludeShared, showDeleted)
        filterManager.setFilterOptions(appContext, filter)
    }
}

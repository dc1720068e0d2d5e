/*
 * Screen where the user picks search filters in an expandable list with one group per FilterGroup
 * entry. The view model drives it through SearchFiltersView callbacks: applyFilter builds the
 * adapter and installs the listeners, showFilterPicker collapses every group, and
 * startActivityIntent hands a result back to the caller and closes. A child click writes the
 * chosen enum value into the view model's shared searchFilter, moves the row highlight and
 * collapses the group shortly after.
 */
package com.fenbeza.android.activities.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ExpandableListView
import com.fenbeza.android.R
import com.fenbeza.android.ViewIds
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.SearchBinding
import com.fenbeza.android.factories.DaggerInitializer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class SearchFiltersActivity : BaseActivity<SearchBinding, SearchFiltersViewModel>(), SearchFiltersView {
    private lateinit var searchFiltersListAdapter: SearchFilterExpandableAdapter

    override fun showFilterPicker() {
        // Groups are collapsed by index, which relies on list group positions matching FilterGroup
        // ordinals.
        FilterGroup.values().forEachIndexed { index, _ ->
            findViewById<ExpandableListView>(ViewIds.expandableListView)!!.collapseGroup(index)
        }
        searchFiltersListAdapter.notifyDataSetChanged()
    }

    /**
     * The intent is not started; it becomes this screen's result and the screen finishes.
     */
    override fun startActivityIntent(intent: Intent) {
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_search_filters, savedInstanceState)
        super.onCreate(savedInstanceState)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
            setHomeAsUpIndicator(R.drawable.ic_search_filters_close)
        }
        viewModel.hasSyncpointAction(intent)
    }

    override fun applyFilter(searchFilter: SelectedSearchFilter) {
        // The adapter reads viewModel.searchFilter, the same object the child click listener
        // mutates, so notifyDataSetChanged shows the new choices.
        searchFiltersListAdapter = SearchFilterExpandableAdapter(this@SearchFiltersActivity, viewModel.searchFilter)
        findViewById<ExpandableListView>(ViewIds.expandableListView) !!.run {
            setAdapter(searchFiltersListAdapter)
            setOnChildClickListener(childClickListener)
            setOnGroupExpandListener(groupExpandListener)
        }

    }

    /**
     * Keeps at most one group expanded; while the type is FOLDERS, the SIZE and DATE groups are
     * collapsed again as soon as they expand, so those filters cannot be opened.
     */
    private val groupExpandListener : ExpandableListView.OnGroupExpandListener = object : ExpandableListView.OnGroupExpandListener {
        override fun onGroupExpand(groupPosition: Int) {
            if (viewModel.searchFilter.type == SelectedSearchType.FOLDERS) {
                when (FilterGroup.fromOrdinal(groupPosition)) {
                    // Size and date groups stay closed while folders are selected
                    FilterGroup.SIZE, FilterGroup.DATE -> {
                        findViewById<ExpandableListView>(ViewIds.expandableListView)!!.collapseGroup(groupPosition)
                    }
                    else -> {
                        FilterGroup.values().withIndex().filter {
                            it.index != groupPosition
                        }.forEach {
                            findViewById<ExpandableListView>(ViewIds.expandableListView)!!.collapseGroup(it.index)
                        }
                    }
                }
            } else {
                FilterGroup.values().withIndex().filter {
                    it.index != groupPosition
                }.forEach {
                    findViewById<ExpandableListView>(ViewIds.expandableListView)!!.collapseGroup(it.index)
                }
            }
        }

    }
    private val childClickListener : ExpandableListView.OnChildClickListener = object : ExpandableListView.OnChildClickListener {
        override fun onChildClick(parent: ExpandableListView, v: View?, groupPosition: Int, childPosition: Int, id: Long): Boolean {
            when (FilterGroup.fromOrdinal(groupPosition)) {
                // childPosition indexes the enum values directly, so child order in the adapter
                // must match declaration order; for example child 5 of TYPE is FOLDERS.
                FilterGroup.TYPE -> viewModel.searchFilter.type = (SelectedSearchType.values()[childPosition])
                FilterGroup.SIZE -> viewModel.searchFilter.size = (SelectedSearchSize.values()[childPosition])
                FilterGroup.DATE -> viewModel.searchFilter.dateModified = (SelectedSearchDateModified.values()[childPosition])
                FilterGroup.OWNER -> viewModel.searchFilter.owner = (SelectedSearchOwner.values()[childPosition])
            }
            // Picking FOLDERS resets size and date to ANY, matching the expand listener that keeps
            // those groups shut.
            if (viewModel.searchFilter.type == SelectedSearchType.FOLDERS) {
                viewModel.searchFilter.size = (SelectedSearchSize.ANY)
                viewModel.searchFilter.dateModified = (SelectedSearchDateModified.ANY)
            }
            // Clears the highlight on every visible non-group row except the clicked one; the cast
            // assumes every visible row is a SearchFilterItemLayout.
            for (i in 0 until parent.childCount) {
                (parent.getChildAt(i) as SearchFilterItemLayout).apply {
                    if (!isGroup && this != v) currentState = false
                }
            }

            (v as SearchFilterItemLayout).currentState = true
            // The collapse waits 300 ms on the main thread, so the new highlight stays visible
            // briefly before the group closes.
            GlobalScope.launch(Dispatchers.Main) {
                delay(300)
                parent.collapseGroup(groupPosition)
            }
            viewModel.updateFiltersApplied()
            // Returning true marks the click as handled.
            return true
        }
    }

    companion object {
        /**
         * Shared with callers: requestCode and filterKey are readable from outside but can only be
         * changed here, and filterKey names the extra that createIntent writes.
         */
        var requestCode = 11
            private set
        var filterKey = "search_filter"
            private set
        var selectedFilterKey = "selected_search_filter"
            private set

        /**
         * SelectedSearchFilter is Serializable, so putExtra stores it as a serializable extra.
         */
        fun createIntent(context: Context, filter: SelectedSearchFilter): Intent =
            Intent(context, SearchFiltersActivity::class.java).apply {
                putExtra(filterKey, filter)
            }
    }
}

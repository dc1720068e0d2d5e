package com.fenbeza.android.activities.search

import androidx.fragment.app.FragmentActivity
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.sync.interfaces.SynchronizationAction

/**
 * The file search screen as its view model sees it: search history, the result state, messages
 * and synchronization progress of listed items.
 */
interface FileSearchView : BaseActivityCallbacks {
    /** The activity that hosts the screen, for dialogs and helpers bound to it. */
    val hostActivity: FragmentActivity

    fun showSearchHistory(searchHistoryList: List<SearchHistoryEntry>)

    /** Shows or hides the "no results" texts. */
    fun setEmptyViewVisible(visible: Boolean)

    /** New results are in: the result list replaces the history. */
    fun onSearchResultsChanged()

    fun showMessage(resId: Int)

    fun showError(resId: Int)

    /** Asks before a saved search with the same title is overwritten. */
    fun showOverwriteQueryDialog(queryTitle: String)

    /** Redraws the listed item the action runs on. */
    fun updateItem(action: SynchronizationAction)
}

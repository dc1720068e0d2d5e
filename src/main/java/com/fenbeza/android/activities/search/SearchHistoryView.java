/*
 * Callbacks a search-history screen implements to receive synchronization actions, toggle its
 * loading indicator, and show results, an empty state or an error message.
 */
package com.fenbeza.android.activities.search;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.sync.interfaces.SynchronizationAction;

import java.util.List;

public interface SearchHistoryView extends BaseActivityCallbacks {
  void onSynchronizationAction(SynchronizationAction action);

  void setLoading(boolean isSearching);

  void showSearchResults(List<SearchHistoryEntry> searchHistoryEntries);

  void showEmptyState();

  void showError(String message);
}

/*
 * Callback contract a search-filter screen implements to open a filter picker, apply a chosen
 * filter and launch intents.
 */
package com.fenbeza.android.activities.search;

import android.content.Intent;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface SearchFiltersView extends BaseActivityCallbacks {
  void showFilterPicker();

  void applyFilter(SelectedSearchFilter selectedFilter);

  void startActivityIntent(Intent intent);
}

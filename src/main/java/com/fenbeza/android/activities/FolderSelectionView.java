/*
 * Declares what a folder-picking view must offer: a selection-enabled query, list refresh and
 * display, dialog dismissal, and an empty state.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;

public interface FolderSelectionView extends BaseActivityCallbacks {
  boolean isSelectionEnabled();
  void refreshList();
  void showFolderList();
  void dismissDialog();
  void showEmptyState();
}

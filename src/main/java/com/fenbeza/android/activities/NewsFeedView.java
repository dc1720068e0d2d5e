/*
 * Declares what a news-feed screen must show: grouped events with folder-sharing details, item
 * deletion, and a NewsFeedViewModel result.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

import java.util.List;

public interface NewsFeedView extends BaseActivityCallbacks {
  /**
   * The list is declared with a wildcard, so it accepts any list of EventGroupWrapper subtypes,
   * alongside a folder-sharing flag and a URL string.
   */
  void showEvents(boolean canShareFolders, String shareFolderUrl, List<? extends EventGroupWrapperAdapter.EventGroupWrapper> items);
  void deleteItem(VfsItem item, AndroidSynchronizationAction.DeletionType deletionType, FolderContentListener folderContentListener, FenbezaViewModel.DeleteRequestListener listener);
  void showResult(NewsFeedViewModel.Result result);
}

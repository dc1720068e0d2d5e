/*
 * Declares the calls an image viewer screen must handle: toggling between empty, content and
 * hidden states, loading and showing an image, deleting, check-out and check-in prompts, tracking
 * the current item, and name and rename actions.
 */
package com.fenbeza.android.activities;

import android.graphics.Bitmap;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.dialogs.ConfirmationDialog;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.filesystem.models.VfsItem;
import com.fenbeza.android.sync.filesystem.models.VfsRealItem;

public interface ImageViewerView extends BaseActivityCallbacks {
  void showEmpty();
  void showContent();
  void hideContent();
  /**
   * The file to load is identified by its path and gid, together with an item count and a size
   * given as a long.
   */
  void loadImageFile(int itemCount, long itemSize, String itemPath, String itemGid);
  void showBitmap(Bitmap bitmap);
  /**
   * This matches the deleteItem signature of ConfirmationView and NewsFeedView, so the same
   * deletion arguments can be passed to any of the three.
   */
  void deleteItem(VfsItem item, AndroidSynchronizationAction.DeletionType deletionType, FolderContentListener folderContentListener, FenbezaViewModel.DeleteRequestListener listener);
  void showCheckoutConfirmation(ConfirmationDialog.ConfirmationCallback callback);
  void showCheckInDialog(VfsRealItem item);
  void setCurrentItem(VfsRealItem currentItem);
  void onNameAction(String name);
  void onRenameItem(String name);
}

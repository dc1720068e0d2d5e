/*
 * Declares the view calls used for deleting an item, for asking the user to confirm, and for
 * showing an error text.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.tasks.FolderContentListener;
import com.fenbeza.android.dialogs.ConfirmationDialog;
import com.fenbeza.android.sync.AndroidSynchronizationAction;
import com.fenbeza.android.sync.filesystem.models.VfsItem;

public interface ConfirmationView extends BaseActivityCallbacks {
  /**
   * The same deleteItem signature also appears in ImageViewerView and NewsFeedView.
   */
  void deleteItem(VfsItem item, AndroidSynchronizationAction.DeletionType deletionType, FolderContentListener folderContentListener, FenbezaViewModel.DeleteRequestListener listener);
  void onConfirmed(ConfirmationDialog.ConfirmationCallback callback);
  void showError(String error);
}

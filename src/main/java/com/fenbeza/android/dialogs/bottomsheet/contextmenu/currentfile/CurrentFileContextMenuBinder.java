/*
 * Sets a current-file action menu dialog's thumbnailLoader field from outside the dialog, through
 * same-package field access.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile;

import com.fenbeza.android.imageloader.ThumbnailLoader;

public final class CurrentFileContextMenuBinder {
  /**
   * Accepts a dialog with any view model type.
   */
  public static <VM extends CurrentFileActionMenuViewModel> void setThumbnailLoader(
      CurrentFileActionMenuDialog<VM> instance, ThumbnailLoader thumbnailLoader) {
    instance.thumbnailLoader = thumbnailLoader;
  }
}

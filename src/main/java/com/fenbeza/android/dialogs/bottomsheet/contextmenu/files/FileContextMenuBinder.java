/*
 * Sets a file context action menu dialog's thumbnailLoader field directly, through same-package
 * access.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.files;

import com.fenbeza.android.imageloader.ThumbnailLoader;

public final class FileContextMenuBinder {
  public static void setThumbnailLoader(FileContextActionMenuDialog instance,
      ThumbnailLoader thumbnailLoader) {
    // Replaces any loader already set on the dialog.
    instance.thumbnailLoader = thumbnailLoader;
  }
}

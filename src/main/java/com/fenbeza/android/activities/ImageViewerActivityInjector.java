/*
 * Gives an ImageViewerActivity its endpoint manager, its database manager, its bitmap decoder and
 * its Utility. Each is assigned straight into a field of the target, with no checks, and a
 * repeated call replaces the earlier value.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.sync.AndroidBitmapDecoder;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.Utility;

public final class ImageViewerActivityInjector {
  public static void setEndpointManager(ImageViewerActivity target,
      EndpointManager endpointManager) {
    target.endpointManager = endpointManager;
  }

  /**
   * A FilesFoldersDatabaseManager is stored in filesFoldersDatabaseManager, the same field name
   * that FolderNavigationActivity and FolderSelectionActivity use.
   */
  public static void setFilesFoldersDatabaseManager(ImageViewerActivity target,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
    target.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
  }

  /**
   * An AndroidBitmapDecoder is what lands in bitmapDecoder.
   */
  public static void setBitmapDecoder(ImageViewerActivity target,
      AndroidBitmapDecoder bitmapDecoder) {
    target.bitmapDecoder = bitmapDecoder;
  }

  public static void setUtility(ImageViewerActivity target, Utility utility) {
    target.utility = utility;
  }
}

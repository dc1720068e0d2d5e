/*
 * Writes the collaborators of a FolderSelectionActivity into its fields: online state, copy,
 * access-point and folder-content task factories, filter, database, item remover, API helper and
 * serializer. Each static setter makes one unchecked assignment, so the last value wins and null
 * is stored as given. Several setter names differ from the fields they fill, so search by field
 * name when tracing where a value ends up.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.CopyFileTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

public final class FolderSelectionActivityInjector {
  /**
   * The setter is named setNetworkStatus, but the OnlineStateManager goes into onlineStateManager.
   */
  public static void setNetworkStatus(FolderSelectionActivity target, OnlineStateManager networkStatus) {
    target.onlineStateManager = networkStatus;
  }

  /**
   * A CopyFileTaskFactory is stored in fileSyncTaskFactory.
   */
  public static void setVfsFileSyncTaskFactory(FolderSelectionActivity target,
      CopyFileTaskFactory vfsFileSyncTaskFactory) {
    target.fileSyncTaskFactory = vfsFileSyncTaskFactory;
  }

  /**
   * The value is stored in accessPointTaskFactory, not in a field named after the setter.
   */
  public static void setLoadAccessPointListTaskFactory(FolderSelectionActivity target,
      LoadAccessPointListTaskFactory loadAccessPointListTaskFactory) {
    target.accessPointTaskFactory = loadAccessPointListTaskFactory;
  }

  /**
   * The value is stored in folderContentTaskFactory.
   */
  public static void setLoadFolderContentTaskFactory(FolderSelectionActivity target,
      LoadFolderContentTaskFactory loadFolderContentTaskFactory) {
    target.folderContentTaskFactory = loadFolderContentTaskFactory;
  }

  public static void setFilterManager(FolderSelectionActivity target,
      FilesAndFoldersFilterManager filterManager) {
    target.filterManager = filterManager;
  }

  public static void setFilesFoldersDatabaseManager(FolderSelectionActivity target,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
    target.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
  }

  /**
   * The VfsItemRemoverFactory is stored in itemRemoverFactory.
   */
  public static void setVfsItemRemoverFactory(FolderSelectionActivity target,
      VfsItemRemoverFactory vfsItemRemoverFactory) {
    target.itemRemoverFactory = vfsItemRemoverFactory;
  }

  public static void setApiHelper(FolderSelectionActivity target,
          ApiHelper apiHelper) {
    target.apiHelper = apiHelper;
  }

  public static void setSerializer(FolderSelectionActivity target,
          Serializer serializer) {
    target.serializer = serializer;
  }
}

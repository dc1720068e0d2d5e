/*
 * Fills the fields of a FilePickerActivity with its online-state manager, its access-point-list
 * and folder-content task factories, and its MDM, filter, policy and intent helpers. Each static
 * setter performs a single unchecked assignment, so null passes through and the last call wins.
 * The assignments compile only because none of these fields is private.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;

public final class FilePickerActivityInjector {
  public static void setNetworkStatus(FilePickerActivity target, OnlineStateManager networkStatus) {
    target.networkStatus = networkStatus;
  }

  /**
   * The access point list and folder contents are loaded through two separate factories, set by
   * this setter and the next one.
   */
  public static void setLoadAccessPointListTaskFactory(FilePickerActivity target,
      LoadAccessPointListTaskFactory loadAccessPointListTaskFactory) {
    target.loadAccessPointListTaskFactory = loadAccessPointListTaskFactory;
  }

  public static void setLoadFolderContentTaskFactory(FilePickerActivity target,
      LoadFolderContentTaskFactory loadFolderContentTaskFactory) {
    target.loadFolderContentTaskFactory = loadFolderContentTaskFactory;
  }

  public static void setMdmManager(FilePickerActivity target, MdmManager mdmManager) {
    target.mdmManager = mdmManager;
  }

  /**
   * The same FilesAndFoldersFilterManager type is also injected into FolderNavigationActivity and
   * FolderSelectionActivity.
   */
  public static void setFilterManager(FilePickerActivity target, FilesAndFoldersFilterManager filterManager) {
    target.filterManager = filterManager;
  }

  public static void setPolicyManager(FilePickerActivity target,
      PolicyManager policyManager) {
    target.policyManager = policyManager;
  }

  public static void setIntentHelper(FilePickerActivity target, IntentHelper intentHelper) {
    target.intentHelper = intentHelper;
  }
}

/*
 * Writes collaborators straight into the fields of an AbstractListActivity, one static setter per
 * field, so the activity receives its endpoint, sync, access point, file-selection, presenter,
 * SDK-level and item-action objects from outside. Each setter assigns its argument to a field of
 * the target and returns nothing. There is no check, so a null argument is stored as given, and a
 * second call on the same target replaces the first value. The setters share no state and may run
 * in any order. A field stays unset until its setter has been called on that target.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.helpers.VfsItemActions;
import com.fenbeza.android.activities.tasks.CreateAccessPointTaskFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.SdkLevel;

public final class AbstractListActivityInjector {
  public static void setEndpointManager(AbstractListActivity target,
      EndpointManager endpointManager) {
    target.endpointManager = endpointManager;
  }

  public static void setRolSyncManager(AbstractListActivity target, RolSyncManager rolSyncManager) {
    target.rolSyncManager = rolSyncManager;
  }

  public static void setCreateAccessPointTaskFactory(AbstractListActivity target, CreateAccessPointTaskFactory createAccessPointTaskFactory) {
    target.createAccessPointTaskFactory = createAccessPointTaskFactory;
  }

  public static void setSelectFileHelperFactory(AbstractListActivity target,
      SelectFileHelperFactory selectFileHelperFactory) {
    target.selectFileHelperFactory = selectFileHelperFactory;
  }

  /**
   * The argument is a SyncPresenterFactory, and it is stored in the field dialogFactory.
   */
  public static void setDialogManager(AbstractListActivity target,
      SyncPresenterFactory dialogFactory) {
    target.dialogFactory = dialogFactory;
  }

  public static void setSdkLevel(AbstractListActivity target, SdkLevel sdkLevel) {
    target.sdkLevel = sdkLevel;
  }

  /**
   * The FilesFoldersDatabaseManager argument is stored in the field vfsItemFactory.
   */
  public static void setFileSystem(AbstractListActivity target,
      FilesFoldersDatabaseManager vfsItemFactory) {
    target.vfsItemFactory = vfsItemFactory;
  }

  public static void setAccessPointManager(AbstractListActivity target,
      AccessPointManager accessPointManager) {
    target.accessPointManager = accessPointManager;
  }

  public static void setVfsItemActions(AbstractListActivity target, VfsItemActions vfsItemActions) {
    target.vfsItemActions = vfsItemActions;
  }
}

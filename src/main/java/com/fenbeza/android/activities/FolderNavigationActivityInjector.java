/*
 * Supplies a FolderNavigationActivity with its task factories, its sync and database objects, its
 * dialog and sharing helpers and its other collaborators, writing each one straight into a field
 * of the target. Each static setter is one assignment with no check, so the last call wins and
 * null is kept as given. The setters do not depend on one another. Fields that other code reads,
 * such as fileActionTaskFactory and syncPresenterFactory in FolderNavigationItemListener.showItem,
 * must be set before that code runs, or the dereference throws NullPointerException.
 */
package com.fenbeza.android.activities;

import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory;
import com.fenbeza.android.activities.tasks.LoadAccessPointListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFavoritesListTaskFactory;
import com.fenbeza.android.activities.tasks.LoadFolderContentTaskFactory;
import com.fenbeza.android.activities.tasks.RenameFileOrFolderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.activities.tasks.DiscardCheckoutTaskFactory;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;
import com.fenbeza.android.preferences.WopiPreferences;

public final class FolderNavigationActivityInjector {
  public static void setNetworkStatus(FolderNavigationActivity target, OnlineStateManager networkStatus) {
    target.networkStatus = networkStatus;
  }

  /**
   * Check-out and discarding a checkout come from separate factories, set by this setter and the
   * next one.
   */
  public static void setCheckOutTaskFactory(FolderNavigationActivity target,
      CheckOutTaskFactory checkOutTaskFactory) {
    target.checkOutTaskFactory = checkOutTaskFactory;
  }

  public static void setDiscardCheckoutTaskFactory(FolderNavigationActivity target, DiscardCheckoutTaskFactory discardCheckoutTaskFactory) {
    target.discardCheckoutTaskFactory = discardCheckoutTaskFactory;
  }

  public static void setFollowTaskFactory(FolderNavigationActivity target,
      FollowTaskFactory followTaskFactory) {
    target.followTaskFactory = followTaskFactory;
  }

  /**
   * The root list is loaded by a LoadAccessPointListTaskFactory, which is kept in
   * rootLoadTaskFactory.
   */
  public static void setRootLoadTaskFactory(FolderNavigationActivity target,
      LoadAccessPointListTaskFactory rootLoadTaskFactory) {
    target.rootLoadTaskFactory = rootLoadTaskFactory;
  }

  /**
   * Favorites are loaded by a LoadFavoritesListTaskFactory, which is kept in
   * favoritesLoadTaskFactory.
   */
  public static void setFavoritesLoadTaskFactory(FolderNavigationActivity target,
      LoadFavoritesListTaskFactory favoritesLoadTaskFactory) {
    target.favoritesLoadTaskFactory = favoritesLoadTaskFactory;
  }

  /**
   * Folder contents are loaded by a LoadFolderContentTaskFactory, which is kept in
   * pathLoadTaskFactory.
   */
  public static void setPathLoadTaskFactory(FolderNavigationActivity target,
      LoadFolderContentTaskFactory pathLoadTaskFactory) {
    target.pathLoadTaskFactory = pathLoadTaskFactory;
  }

  public static void setRestoreVfsItemTaskFactory(FolderNavigationActivity target,
      RestoreVfsItemTaskFactory restoreVfsItemTaskFactory) {
    target.restoreVfsItemTaskFactory = restoreVfsItemTaskFactory;
  }

  public static void setSharedLinksUtils(FolderNavigationActivity target,
      SharedLinksUtils sharedLinksUtils) {
    target.sharedLinksUtils = sharedLinksUtils;
  }

  public static void setShareFolderHelper(FolderNavigationActivity target,
      ShareFolderHelper shareFolderHelper) {
    target.shareFolderHelper = shareFolderHelper;
  }

  /**
   * An ApplyFavoriteSyncSettingsTaskFactory is kept in favoriteSettingsTaskFactory.
   */
  public static void setFavoriteSettingsTaskFactory(FolderNavigationActivity target,
      ApplyFavoriteSyncSettingsTaskFactory favoriteSettingsTaskFactory) {
    target.favoriteSettingsTaskFactory = favoriteSettingsTaskFactory;
  }

  /**
   * fileActionTaskFactory holds a RenameFileOrFolderTaskFactory.
   * FolderNavigationItemListener.showItem calls create on it and then promptRename on the result,
   * so this setter has to run before showItem is reached.
   */
  public static void setFileActionTaskFactory(FolderNavigationActivity target,
      RenameFileOrFolderTaskFactory fileActionTaskFactory) {
    target.fileActionTaskFactory = fileActionTaskFactory;
  }

  /**
   * FolderNavigationItemListener calls createPresenter on syncPresenterFactory.
   */
  public static void setSyncPresenterFactory(FolderNavigationActivity target,
      SyncPresenterFactory syncPresenterFactory) {
    // showItem reads this field afresh on each call, so replacing the value changes the presenter
    // factory used by every later rename prompt.
    target.syncPresenterFactory = syncPresenterFactory;
  }

  public static void setSyncManager(FolderNavigationActivity target,
      SynchronizationManager syncManager) {
    target.syncManager = syncManager;
  }

  /**
   * As in AboutActivityInjector, a PasscodeLock is stored in a field named passcodeLock.
   */
  public static void setPasscodeLock(FolderNavigationActivity target,
      PasscodeLock passcodeLock) {
    target.passcodeLock = passcodeLock;
  }

  public static void setInsightNotificationManager(FolderNavigationActivity target,
      InsightNotificationManager insightNotificationManager) {
    target.insightNotificationManager = insightNotificationManager;
  }

  public static void setFilterManager(FolderNavigationActivity target, FilesAndFoldersFilterManager filterManager) {
    target.filterManager = filterManager;
  }

  public static void setActionsQueueProcessor(FolderNavigationActivity target,
      ActionsQueueProcessor actionsQueueProcessor) {
    target.actionsQueueProcessor = actionsQueueProcessor;
  }

  /**
   * This setter and the apiHelper and serializer setters below match setters of the same names in
   * FolderSelectionActivityInjector.
   */
  public static void setFilesFoldersDatabaseManager(FolderNavigationActivity target,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager) {
    target.filesFoldersDatabaseManager = filesFoldersDatabaseManager;
  }

  public static void setIntentHelper(FolderNavigationActivity target,
      IntentHelper intentHelper) {
    target.intentHelper = intentHelper;
  }

  public static void setApiHelper(FolderNavigationActivity target,
      ApiHelper apiHelper) {
    target.apiHelper = apiHelper;
  }

  public static void setSerializer(FolderNavigationActivity target,
      Serializer serializer) {
    target.serializer = serializer;
  }

  /**
   * The DialogFactory stored here goes to previewDialogFactory, a field separate from
   * syncPresenterFactory.
   */
  public static void setPreviewDialogFactory(FolderNavigationActivity target,
      DialogFactory previewDialogFactory) {
    target.previewDialogFactory = previewDialogFactory;
  }

  /**
   * The UploadController is assigned as is. Nothing here creates or configures it.
   */
  public static void setUploadController(FolderNavigationActivity target,
      UploadController uploadController) {
    target.uploadController = uploadController;
  }

  public static void setMixPanelManager(FolderNavigationActivity target,
      MixPanelManager mixPanelManager) {
    target.mixPanelManager = mixPanelManager;
  }

  public static void setOfficeAppResolver(FolderNavigationActivity target,
      OfficeAppResolver officeAppResolver) {
    target.officeAppResolver = officeAppResolver;
  }

  public static void setWopiPreferences(FolderNavigationActivity target, WopiPreferences wopiPreferences) {
    target.wopiPreferences = wopiPreferences;
  }

  public static void setPolicyManager(FolderNavigationActivity target,
      PolicyManager policyManager) {
    target.policyManager = policyManager;
  }

  /**
   * The ActivityFinisher is stored in activityFinisher, like every other collaborator, with a
   * single unchecked assignment.
   */
  public static void setActivityFinisher(FolderNavigationActivity target,
      ActivityFinisher activityFinisher) {
    target.activityFinisher = activityFinisher;
  }
}

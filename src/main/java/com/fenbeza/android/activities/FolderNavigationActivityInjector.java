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
import com.fenbeza.android.activities.tasks.RealItemTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.ShareLinkTaskFactory;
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

/**
 * Static setters that write straight into FolderNavigationActivity fields. Each stores its
 * argument unchanged, null included, and replaces any earlier value. Calls must come before the
 * activity reads the field. Several field names differ from the type stored, so go by the type.
 */
public final class FolderNavigationActivityInjector {
  public static void setNetworkStatus(FolderNavigationActivity target, OnlineStateManager networkStatus) {
    target.networkStatus = networkStatus;
  }

  public static void setCheckoutTask(FolderNavigationActivity target,
      CheckOutTaskFactory checkoutTask) {
    target.checkoutTask = checkoutTask;
  }

  /**
   * openFileTask takes the DiscardCheckoutTaskFactory.
   */
  public static void setOpenFileTask(FolderNavigationActivity target, DiscardCheckoutTaskFactory openFileTask) {
    target.openFileTask = openFileTask;
  }

  public static void setFollowTask(FolderNavigationActivity target,
      ShareLinkTaskFactory followTask) {
    target.followTask = followTask;
  }

  public static void setRootLoadTaskFactory(FolderNavigationActivity target,
      LoadAccessPointListTaskFactory rootLoadTaskFactory) {
    target.rootLoadTaskFactory = rootLoadTaskFactory;
  }

  public static void setFavoritesLoadTaskFactory(FolderNavigationActivity target,
      LoadFavoritesListTaskFactory favoritesLoadTaskFactory) {
    target.favoritesLoadTaskFactory = favoritesLoadTaskFactory;
  }

  public static void setPathLoadTaskFactory(FolderNavigationActivity target,
      LoadFolderContentTaskFactory pathLoadTaskFactory) {
    target.pathLoadTaskFactory = pathLoadTaskFactory;
  }

  public static void setRestoreTask(FolderNavigationActivity target,
      RestoreVfsItemTaskFactory restoreTask) {
    target.restoreTask = restoreTask;
  }

  public static void setSharedLinksUtils(FolderNavigationActivity target,
      SharedLinksUtils sharedLinksUtils) {
    target.sharedLinksUtils = sharedLinksUtils;
  }

  public static void setShareFolderHelper(FolderNavigationActivity target,
      ShareFolderHelper shareFolderHelper) {
    target.shareFolderHelper = shareFolderHelper;
  }

  public static void setFavoriteSettingsTaskFactory(FolderNavigationActivity target,
      ApplyFavoriteSyncSettingsTaskFactory favoriteSettingsTaskFactory) {
    target.favoriteSettingsTaskFactory = favoriteSettingsTaskFactory;
  }

  /**
   * fileActionTaskFactory is read by FolderNavigationItemListener.showItem.
   */
  public static void setFileActionTaskFactory(FolderNavigationActivity target,
      RealItemTaskFactory fileActionTaskFactory) {
    target.fileActionTaskFactory = fileActionTaskFactory;
  }

  /**
   * A SyncPresenterFactory is stored in sortModeProvider. FolderNavigationItemListener calls
   * createPresenter on it.
   */
  public static void setSortModeProvider(FolderNavigationActivity target,
      SyncPresenterFactory sortModeProvider) {
    target.sortModeProvider = sortModeProvider;
  }

  public static void setSyncManager(FolderNavigationActivity target,
      SynchronizationManager syncManager) {
    target.syncManager = syncManager;
  }

  /**
   * A PasscodeLock is stored in syncStatusChecker.
   */
  public static void setSyncStatusChecker(FolderNavigationActivity target,
      PasscodeLock syncStatusChecker) {
    target.syncStatusChecker = syncStatusChecker;
  }

  /**
   * An InsightNotificationManager is stored in endpointSelector.
   */
  public static void setEndpointSelector(FolderNavigationActivity target,
      InsightNotificationManager endpointSelector) {
    target.endpointSelector = endpointSelector;
  }

  public static void setFilterManager(FolderNavigationActivity target, FilesAndFoldersFilterManager filterManager) {
    target.filterManager = filterManager;
  }

  /**
   * An ActionsQueueProcessor is stored in syncStatusRegistry.
   */
  public static void setSyncStatusRegistry(FolderNavigationActivity target,
      ActionsQueueProcessor syncStatusRegistry) {
    target.syncStatusRegistry = syncStatusRegistry;
  }

  /**
   * A FilesFoldersDatabaseManager is stored in vfsItemResolver.
   */
  public static void setVfsItemResolver(FolderNavigationActivity target,
      FilesFoldersDatabaseManager vfsItemResolver) {
    target.vfsItemResolver = vfsItemResolver;
  }

  /**
   * An IntentHelper is stored in activityResultIntentFactory.
   */
  public static void setActivityResultIntentFactory(FolderNavigationActivity target,
      IntentHelper activityResultIntentFactory) {
    target.activityResultIntentFactory = activityResultIntentFactory;
  }

  /**
   * An ApiHelper is stored in httpErrorResolver.
   */
  public static void setHttpErrorResolver(FolderNavigationActivity target,
      ApiHelper httpErrorResolver) {
    target.httpErrorResolver = httpErrorResolver;
  }

  /**
   * A Serializer is stored in copyDestination.
   */
  public static void setCopyDestination(FolderNavigationActivity target,
      Serializer copyDestination) {
    target.copyDestination = copyDestination;
  }

  /**
   * A DialogFactory is stored in previewDialogFactory.
   */
  public static void setPreviewDialogFactory(FolderNavigationActivity target,
      DialogFactory previewDialogFactory) {
    target.previewDialogFactory = previewDialogFactory;
  }

  /**
   * An UploadController is stored in uploadStateHelper.
   */
  public static void setUploadStateHelper(FolderNavigationActivity target,
      UploadController uploadStateHelper) {
    target.uploadStateHelper = uploadStateHelper;
  }

  public static void setMixPanelManager(FolderNavigationActivity target,
      MixPanelManager mixPanelManager) {
    target.mixPanelManager = mixPanelManager;
  }

  /**
   * An OfficeAppResolver is stored in uiStateHolder.
   */
  public static void setUiStateHolder(FolderNavigationActivity target,
      OfficeAppResolver uiStateHolder) {
    target.uiStateHolder = uiStateHolder;
  }

  /**
   * WopiPreferences is stored in stateMonitor.
   */
  public static void setStateMonitor(FolderNavigationActivity target, WopiPreferences wopiPreferences) {
    target.stateMonitor = wopiPreferences;
  }

  public static void setPolicyManager(FolderNavigationActivity target,
      PolicyManager policyManager) {
    target.policyManager = policyManager;
  }

  public static void setActivityFinisher(FolderNavigationActivity target,
      ActivityFinisher activityFinisher) {
    target.activityFinisher = activityFinisher;
  }
}

package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.search.FileSearchViewModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.SearchTaskFactory;
import com.fenbeza.android.activities.tasks.ShareLinkTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.filters.FilesAndFoldersFilterManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.SynchronizationManager;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualPathResolver;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Static-only factory for FileSearchViewModel. All forty-three dependencies arrive already
 * resolved, so the caller has built every one of them before this runs. Nothing is stored between
 * calls.
 */
public final class FileSearchViewModelFactory implements Factory<FileSearchViewModel> {
  /**
   * Arguments are forwarded by position to createFileSearchViewModel. Several parameter names
   * differ from their types, so go by type when editing: fileSystemManager is AccessPointManager,
   * fileRemoverFactory is VfsItemRemoverFactory, restoreFileTaskFactory is
   * RestoreVfsItemTaskFactory, and selectDirHelperFactory is SelectFileHelperFactory.
   * coroutineScope and the CoroutineDispatcher arrive as separate arguments and are passed on
   * unchanged near the end. A new parameter must take the same position in both lists, because the
   * compiler cannot catch two swapped arguments of one type. If the module returns null, a
   * NullPointerException with the message below is thrown instead of a view model reaching the
   * caller.
   */
  public static FileSearchViewModel create(ViewModelModule module,
      Context context, EndpointManager endpointManager, LogoutManager logoutManager,
      LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
      PolicyManager policyManager, AccessPointManager fileSystemManager,
      FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper webApiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory fileRemoverFactory, SyncPresenterFactory syncPresenterFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory, UploadController uploadController,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher, FilesAndFoldersFilterManager filesAndFoldersFilterManager,
      RestoreVfsItemTaskFactory restoreFileTaskFactory, SearchTaskFactory searchTaskFactory,
      ApplyFavoriteSyncSettingsTaskFactory syncSettingsToItemTaskFactory,
      ShareLinkTaskFactory shareLinkTaskFactory, Serializer serializer,
      ShareFolderHelper shareFolderHelper, VirtualPathResolver virtualPathResolver,
      SynchronizationManager synchronizationManager, AccessPointSyncManager accessPointSyncManager,
      kotlinx.coroutines.CoroutineScope coroutineScope, CoroutineDispatcher dispatcher, SelectFileHelperFactory selectDirHelperFactory) {
    return Preconditions.checkNotNull(module.createFileSearchViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiHelper,fileOpenHelperFactory,endpointSessionControllerFactory,fileRemoverFactory,syncPresenterFactory,fragmentDialogControllerFactory,progressPresenterFactory,messagePresenterFactory,uploadController,mixPanelManager,decryptedFileWatcher,svaAuthIntentFactory, insightNotificationManager,activityFinisher,filesAndFoldersFilterManager,restoreFileTaskFactory,searchTaskFactory,syncSettingsToItemTaskFactory,shareLinkTaskFactory,serializer,shareFolderHelper,virtualPathResolver,synchronizationManager,accessPointSyncManager,coroutineScope, dispatcher, selectDirHelperFactory),"Cannot return null from a non-@Nullable @Provides method");
  }
}

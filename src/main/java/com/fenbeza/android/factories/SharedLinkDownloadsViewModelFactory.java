/*
 * Builds a SharedLinkDownloadsViewModel by forwarding thirty-one already-resolved dependencies to
 * ViewModelModule.provideSharedLinkViewModel in the order they arrive. Nothing is looked up or
 * cached here, so the caller must resolve every argument before calling. Only the module's result
 * is checked, and a null one becomes a NullPointerException.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsViewModel;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.SharedLinkRepository;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Preconditions;

public final class SharedLinkDownloadsViewModelFactory {
  /**
   * Several parameter names differ from their types: fileSystem is an AccessPointManager,
   * fileSystemHelper a FilesFoldersDatabaseManager, actions a SynchronizationActionFactory, webApi
   * an ApiHelper, vfsItemDeleter a VfsItemRemoverFactory and svaAuth an SvaAuthIntentFactory.
   * fileOpenHelper, endpointSessionController, fragmentDialogController, progressPresenter and
   * messagePresenter are all factory types rather than the helpers their names suggest.
   */
  public static SharedLinkDownloadsViewModel provideSharedLink(ViewModelModule module,
      Context context, EndpointManager endpointManager, LogoutManager logoutManager,
      LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager,
      AccessPointManager fileSystem, FilesFoldersDatabaseManager fileSystemHelper,
      ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory actions, PasscodeLock passcodeLock,
      PasscodeEnforcer enforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper webApi, FileOpenHelperFactory fileOpenHelper,
      EndpointSessionControllerFactory endpointSessionController, VfsItemRemoverFactory vfsItemDeleter,
      FragmentDialogControllerFactory fragmentDialogController,
      ProgressPresenterFactory progressPresenter, MessagePresenterFactory messagePresenter,
      UploadController uploadController, MixPanelManager mixPanelManager,
      DecryptedFileWatcher decryptedFileWatcher, SharedLinksUtils sharedLinksUtils,
      SharedLinkRepository sharedLinkRepository, SvaAuthIntentFactory svaAuth,
      InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher) {
    // Arguments go through unchanged and unchecked, in the received order. Adding or removing a
    // dependency therefore means editing this signature, this call and the module method together.
    return Preconditions.checkNotNull(module.provideSharedLinkViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystem, fileSystemHelper, actionsQueue, actionsQueueProcessor, actions, passcodeLock, enforcer, clock, endpointSwitcher, intentHelper, webApi, fileOpenHelper, endpointSessionController, vfsItemDeleter, fragmentDialogController, progressPresenter, messagePresenter, uploadController, mixPanelManager, decryptedFileWatcher, sharedLinksUtils, sharedLinkRepository, svaAuth, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

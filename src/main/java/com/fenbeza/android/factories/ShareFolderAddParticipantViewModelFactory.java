package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory;
import com.fenbeza.android.activities.tasks.SharingTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Exposes only a static builder. Every dependency arrives already resolved, so nothing is
 * deferred, and each call goes to the module again.
 */
public final class ShareFolderAddParticipantViewModelFactory implements Factory<ShareFolderAddParticipantViewModel> {
  /**
   * Forwards all 42 arguments after the module to createShareFolderAddParticipantViewModel in
   * exactly this order. Adding or removing a dependency means changing this list, the module
   * method and every caller together. The parameter endpointSessionHelperFactory carries an
   * EndpointSessionControllerFactory.
   */
  public static ShareFolderAddParticipantViewModel createViewModel(
      ViewModelModule module, Context context, EndpointManager endpointManager,
      LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager,
      PolicyManager policyManager, AccessPointManager accessPointManager,
      FilesFoldersDatabaseManager filesFolderDbManager, ActionsQueue actionsQueue,
      ActionsQueueProcessor actionsQueueProcessor,
      SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionHelperFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory dialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      VirtualFileSystemManager virtualFileSystemManager, CompanyUsersManager companyUsersManager,
      CompanyUsersRecipientsProviderFactory companyUsersRecipientsProviderFactory,
      GroupRecipientProviderFactory groupRecipientProviderFactory,
      com.android.ex.chips.RecipientEntryValidator recipientEditTextAdapterFactory,
      SharingTaskFactory sharingTaskFactory, SyncPresenterFactory
      syncPresenterFactory, ShareFolderIntentHelperFactory shareFolderIntentHelperFactory,
      ShareFolderDlpHandlerFactory shareFolderDlpHandlerFactory,
      UploadController uploadController, MixPanelManager mixPanelManager,
      SyncOptionsHolder syncOptionsHolder,
      SharingErrorMessageBuilderFactory sharingErrorMessageBuilderFactory,
      DecryptedFileWatcher decryptedFileWatcher, SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher,
      kotlinx.coroutines.CoroutineScope scope,
      CoroutineDispatcher dispatcher) {
    // A null view model from the module throws NullPointerException with this message instead of
    // being injected.
    return Preconditions.checkNotNull(module.createShareFolderAddParticipantViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFolderDbManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionHelperFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, virtualFileSystemManager, companyUsersManager, companyUsersRecipientsProviderFactory, groupRecipientProviderFactory, recipientEditTextAdapterFactory, sharingTaskFactory, syncPresenterFactory, shareFolderIntentHelperFactory, shareFolderDlpHandlerFactory, uploadController, mixPanelManager, syncOptionsHolder, sharingErrorMessageBuilderFactory, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, scope, dispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies ShareFolderAddParticipantViewModel from ViewModelModule out of 42 dependencies. The
 * constructor and static create only store a module and 42 providers; get() calls every provider
 * once, in field order, and passes the values through the static createViewModel to
 * module.createShareFolderAddParticipantViewModel, which has its result checked for null. No value
 * is cached, so each get() asks every provider and the module again. Fields, constructor, create,
 * the get() call and the module call all list the dependencies in one sequence, which a new
 * dependency has to follow in every place.
 */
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
import com.fenbeza.android.activities.tasks.ShareSyncpointTaskFactory;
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

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

/**
 * As a dagger.internal.Factory it is also a javax.inject.Provider of the view model, so it can be
 * passed wherever such a provider is expected; get() is its only instance method.
 */
public final class ShareFolderAddParticipantViewModelFactory implements Factory<ShareFolderAddParticipantViewModel> {
  /**
   * The ViewModelModule whose createShareFolderAddParticipantViewModel builds the view model; it
   * is the only field that is not a Provider, and it is passed as is to createViewModel.
   */
  private final ViewModelModule module;
  /**
   * Maps to argument 1 of the module call. Every provider field from here down to
   * dispatcherProvider maps to one module argument by position, 1 to 42, so a field added or moved
   * here must be added or moved at the same place in the constructor, create, get() and
   * createViewModel.
   */
  private final Provider<Context> contextProvider;
  /**
   * Arguments 2 to 7 run from here through accessPointManagerProvider, so endpointManager is
   * always the second value the module receives and accessPointManager the seventh.
   */
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  /**
   * Argument 8; the four providers from here to synchronizationActionFactoryProvider fill
   * positions 8 to 11.
   */
  private final Provider<FilesFoldersDatabaseManager> filesFolderDbManagerProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  /**
   * Arguments 12 to 15 run from here: passcodeLock, passcodeEnforcer, clock and endpointSwitcher,
   * each resolved once per get() like the rest.
   */
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  /**
   * Argument 16; intentHelper, apiHelper and the three factories after them take positions 16 to
   * 20, ending with vfsItemRemoverFactoryProvider.
   */
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionHelperFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  /**
   * Arguments 21 to 23 are the three dialog and presenter factories starting here; get() resolves
   * them to instances, so the view model receives the factory objects, not Provider wrappers.
   */
  private final Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * Argument 24; companyUsersManager through groupRecipientProviderFactory follow as 25 to 27.
   */
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;
  private final Provider<CompanyUsersManager> companyUsersManagerProvider;
  private final Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientsProviderFactoryProvider;
  private final Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider;
  /**
   * Argument 28. Its type is written fully qualified here and in every signature of this file
   * because the file does not import it; a new signature that mentions it must do the same or add
   * the import.
   */
  private final Provider<com.android.ex.chips.RecipientEntryValidator> recipientEditTextAdapterFactoryProvider;
  /**
   * Arguments 29 to 32 run from here through shareFolderDlpHandlerFactoryProvider.
   */
  private final Provider<ShareSyncpointTaskFactory> sharingTaskFactoryProvider;
  private final Provider<SyncPresenterFactory> syncPresenterFactoryProvider;
  private final Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider;
  private final Provider<ShareFolderDlpHandlerFactory> shareFolderDlpHandlerFactoryProvider;
  /**
   * Argument 33; the providers from here to activityFinisherProvider fill positions 33 to 40.
   */
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<SyncOptionsHolder> syncOptionsHolderProvider;
  private final Provider<SharingErrorMessageBuilderFactory> sharingErrorMessageBuilderFactoryProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  /**
   * Argument 41, also written fully qualified since CoroutineScope is not imported; the scope is
   * resolved in get() like every other dependency, so the view model is handed whatever scope the
   * provider yields at that moment.
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> scopeProvider;
  /**
   * Argument 42, the last; unlike the scope, its type is imported at the top of the file.
   */
  private final Provider<CoroutineDispatcher> dispatcherProvider;

  /**
   * Stores the module and all 42 providers without calling or checking any of them, so building
   * the factory obtains no dependency. Java generics are invariant and the 42 provider types all
   * differ, so passing two providers in swapped positions here or in create fails to compile
   * rather than wiring the wrong object.
   */
  public ShareFolderAddParticipantViewModelFactory(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFolderDbManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionHelperFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientsProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider, Provider<com.android.ex.chips.RecipientEntryValidator> recipientEditTextAdapterFactoryProvider, Provider<ShareSyncpointTaskFactory> sharingTaskFactoryProvider, Provider<SyncPresenterFactory> syncPresenterFactoryProvider, Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider, Provider<ShareFolderDlpHandlerFactory> shareFolderDlpHandlerFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<SyncOptionsHolder> syncOptionsHolderProvider, Provider<SharingErrorMessageBuilderFactory> sharingErrorMessageBuilderFactoryProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<kotlinx.coroutines.CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.filesFolderDbManagerProvider = filesFolderDbManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.actionsQueueProcessorProvider = actionsQueueProcessorProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.clockProvider = clockProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.endpointSessionHelperFactoryProvider = endpointSessionHelperFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.dialogControllerFactoryProvider = dialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
    this.companyUsersRecipientsProviderFactoryProvider = companyUsersRecipientsProviderFactoryProvider;
    this.groupRecipientProviderFactoryProvider = groupRecipientProviderFactoryProvider;
    this.recipientEditTextAdapterFactoryProvider = recipientEditTextAdapterFactoryProvider;
    this.sharingTaskFactoryProvider = sharingTaskFactoryProvider;
    this.syncPresenterFactoryProvider = syncPresenterFactoryProvider;
    this.shareFolderIntentHelperFactoryProvider = shareFolderIntentHelperFactoryProvider;
    this.shareFolderDlpHandlerFactoryProvider = shareFolderDlpHandlerFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.syncOptionsHolderProvider = syncOptionsHolderProvider;
    this.sharingErrorMessageBuilderFactoryProvider = sharingErrorMessageBuilderFactoryProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.scopeProvider = scopeProvider;
    this.dispatcherProvider = dispatcherProvider;
  }

  @Override
  public ShareFolderAddParticipantViewModel get() {
    // Java evaluates these 42 provider calls left to right, once each per get(); if one throws,
    // none after it runs and the module is not reached, and a null module fails only after every
    // provider has been called.
    return createViewModel(module, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFolderDbManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionHelperFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), dialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), virtualFileSystemManagerProvider.get(), companyUsersManagerProvider.get(), companyUsersRecipientsProviderFactoryProvider.get(), groupRecipientProviderFactoryProvider.get(), recipientEditTextAdapterFactoryProvider.get(), sharingTaskFactoryProvider.get(), syncPresenterFactoryProvider.get(), shareFolderIntentHelperFactoryProvider.get(), shareFolderDlpHandlerFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), syncOptionsHolderProvider.get(), sharingErrorMessageBuilderFactoryProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), scopeProvider.get(), dispatcherProvider.get());
  }

  /**
   * Does exactly what the constructor does; its parameter list has to stay identical to the
   * constructor's, and it returns a new factory on each call.
   */
  public static ShareFolderAddParticipantViewModelFactory create(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFolderDbManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionHelperFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientsProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider, Provider<com.android.ex.chips.RecipientEntryValidator> recipientEditTextAdapterFactoryProvider, Provider<ShareSyncpointTaskFactory> sharingTaskFactoryProvider, Provider<SyncPresenterFactory> syncPresenterFactoryProvider, Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider, Provider<ShareFolderDlpHandlerFactory> shareFolderDlpHandlerFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<SyncOptionsHolder> syncOptionsHolderProvider, Provider<SharingErrorMessageBuilderFactory> sharingErrorMessageBuilderFactoryProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<kotlinx.coroutines.CoroutineScope> scopeProvider, Provider<CoroutineDispatcher> dispatcherProvider) {
    return new ShareFolderAddParticipantViewModelFactory(module, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, filesFolderDbManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionHelperFactoryProvider, vfsItemRemoverFactoryProvider, dialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, virtualFileSystemManagerProvider, companyUsersManagerProvider, companyUsersRecipientsProviderFactoryProvider, groupRecipientProviderFactoryProvider, recipientEditTextAdapterFactoryProvider, sharingTaskFactoryProvider, syncPresenterFactoryProvider, shareFolderIntentHelperFactoryProvider, shareFolderDlpHandlerFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, syncOptionsHolderProvider, sharingErrorMessageBuilderFactoryProvider, decryptedFileWatcherProvider, svaAuthIntentFactoryProvider, insightNotificationManagerProvider, activityFinisherProvider, scopeProvider, dispatcherProvider);
  }

  /**
   * Takes already-resolved values, so a caller using it directly, bypassing get(), must supply the
   * module and all 42 objects itself; no argument is checked here, only the module's result.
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
      ShareSyncpointTaskFactory sharingTaskFactory, SyncPresenterFactory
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
    // The module method is createShareFolderAddParticipantViewModel, not createViewModel;
    // checkNotNull returns its result unchanged when non-null, and the message string is what
    // appears in the NullPointerException otherwise.
    return Preconditions.checkNotNull(module.createShareFolderAddParticipantViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFolderDbManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionHelperFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, virtualFileSystemManager, companyUsersManager, companyUsersRecipientsProviderFactory, groupRecipientProviderFactory, recipientEditTextAdapterFactory, sharingTaskFactory, syncPresenterFactory, shareFolderIntentHelperFactory, shareFolderDlpHandlerFactory, uploadController, mixPanelManager, syncOptionsHolder, sharingErrorMessageBuilderFactory, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, scope, dispatcher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

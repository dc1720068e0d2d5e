/*
 * Creates a FileSearchViewModel for Dagger from 43 dependencies. The constructor stores one
 * Provider per dependency. get() resolves every provider, left to right in declaration order, and
 * passes the values plus the ViewModelModule to the static create. create calls
 * createFileSearchViewModel with the same values in the same order and throws NullPointerException
 * if it returns null. Nothing is cached, so each get() re-resolves all 43 providers and calls the
 * module again. The field order, the constructor parameters, the get() argument list, create's
 * parameters and the module call all follow one sequence, and a change to one must be mirrored in
 * all five.
 */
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
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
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

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import kotlinx.coroutines.CoroutineDispatcher;

public final class FileSearchViewModelFactory implements Factory<FileSearchViewModel> {
  private final ViewModelModule module;
  /**
   * First of the 43 providers in the sequence; the positions given on the fields below count from
   * here.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  /**
   * LogoutManager at position 3 and LogoutMaker at position 4 are two distinct types with similar
   * names, and must not be swapped when editing the lists.
   */
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  /**
   * Supplies AccessPointManager, position 7.
   */
  private final Provider<AccessPointManager> fileSystemManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  /**
   * ActionsQueue at position 9 and ActionsQueueProcessor at position 10 are separate dependencies,
   * each resolved on its own.
   */
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  /**
   * PasscodeLock at position 12 is followed by PasscodeEnforcer at position 13.
   */
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  /**
   * Supplies ApiHelper, position 17.
   */
  private final Provider<ApiHelper> webApiHelperProvider;
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  /**
   * Supplies VfsItemRemoverFactory, position 20. Positions 1 to 20 here match
   * TutorialViewModelFactory's first twenty entries, in the same order.
   */
  private final Provider<VfsItemRemoverFactory> fileRemoverFactoryProvider;
  /**
   * SyncPresenterFactory takes position 21, where TutorialViewModelFactory has
   * FragmentDialogControllerFactory. From here on the two lists no longer line up.
   */
  private final Provider<SyncPresenterFactory> syncPresenterFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  private final Provider<FilesAndFoldersFilterManager> filesAndFoldersFilterManagerProvider;
  /**
   * Supplies RestoreVfsItemTaskFactory, position 32.
   */
  private final Provider<RestoreVfsItemTaskFactory> restoreFileTaskFactoryProvider;
  private final Provider<SearchTaskFactory> searchTaskFactoryProvider;
  /**
   * Supplies ApplyFavoriteSyncSettingsTaskFactory, position 34.
   */
  private final Provider<ApplyFavoriteSyncSettingsTaskFactory> syncSettingsToItemTaskFactoryProvider;
  /**
   * Supplies FollowTaskFactory, position 35.
   */
  private final Provider<FollowTaskFactory> shareLinkTaskFactoryProvider;
  private final Provider<Serializer> serializerProvider;
  private final Provider<ShareFolderHelper> shareFolderHelperProvider;
  private final Provider<VirtualPathResolver> virtualPathResolverProvider;
  /**
   * SynchronizationManager at position 39 and AccessPointSyncManager at position 40 are distinct
   * types passed side by side.
   */
  private final Provider<SynchronizationManager> synchronizationManagerProvider;
  private final Provider<AccessPointSyncManager> accessPointSyncManagerProvider;
  /**
   * Supplies a kotlinx.coroutines.CoroutineScope, position 41. The next field supplies a
   * CoroutineDispatcher at position 42, and each get() resolves the two separately.
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
  private final Provider<CoroutineDispatcher> dispatcherProvider;
  /**
   * Supplies SelectFileHelperFactory, the 43rd and last entry.
   */
  private final Provider<SelectFileHelperFactory> selectDirHelperFactoryProvider;

  /**
   * Stores every provider by reference and resolves none, so building this factory does no work on
   * any dependency. No argument is checked for null.
   */
  public FileSearchViewModelFactory(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> fileSystemManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> webApiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> fileRemoverFactoryProvider, Provider<SyncPresenterFactory> syncPresenterFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<FilesAndFoldersFilterManager> filesAndFoldersFilterManagerProvider, Provider<RestoreVfsItemTaskFactory> restoreFileTaskFactoryProvider, Provider<SearchTaskFactory> searchTaskFactoryProvider, Provider<ApplyFavoriteSyncSettingsTaskFactory> syncSettingsToItemTaskFactoryProvider, Provider<FollowTaskFactory> shareLinkTaskFactoryProvider, Provider<Serializer> serializerProvider, Provider<ShareFolderHelper> shareFolderHelperProvider, Provider<VirtualPathResolver> virtualPathResolverProvider, Provider<SynchronizationManager> synchronizationManagerProvider, Provider<AccessPointSyncManager> accessPointSyncManagerProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> dispatcherProvider, Provider<SelectFileHelperFactory> selectDirHelperFactoryProvider) {
    // Assignments follow the parameter order one for one. Because every field is final, leaving
    // one out is a compile error rather than a null at run time.
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.fileSystemManagerProvider = fileSystemManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.actionsQueueProcessorProvider = actionsQueueProcessorProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.clockProvider = clockProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.webApiHelperProvider = webApiHelperProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.endpointSessionControllerFactoryProvider = endpointSessionControllerFactoryProvider;
    this.fileRemoverFactoryProvider = fileRemoverFactoryProvider;
    this.syncPresenterFactoryProvider = syncPresenterFactoryProvider;
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.filesAndFoldersFilterManagerProvider = filesAndFoldersFilterManagerProvider;
    this.restoreFileTaskFactoryProvider = restoreFileTaskFactoryProvider;
    this.searchTaskFactoryProvider = searchTaskFactoryProvider;
    this.syncSettingsToItemTaskFactoryProvider = syncSettingsToItemTaskFactoryProvider;
    this.shareLinkTaskFactoryProvider = shareLinkTaskFactoryProvider;
    this.serializerProvider = serializerProvider;
    this.shareFolderHelperProvider = shareFolderHelperProvider;
    this.virtualPathResolverProvider = virtualPathResolverProvider;
    this.synchronizationManagerProvider = synchronizationManagerProvider;
    this.accessPointSyncManagerProvider = accessPointSyncManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dispatcherProvider = dispatcherProvider;
    this.selectDirHelperFactoryProvider = selectDirHelperFactoryProvider;
  }

  /**
   * Implements the Provider contract inherited through dagger's Factory. The module is invoked
   * anew on each call.
   */
  @Override
  public FileSearchViewModel get() {
    // All 43 providers are resolved before the module runs. Since arguments are evaluated left to
    // right, a provider that throws stops the later ones from being resolved and keeps the module
    // from running. Whether two get() calls see the same dependency instances is up to each
    // Provider, not this method.
    return create(module, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), fileSystemManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), webApiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), fileRemoverFactoryProvider.get(), syncPresenterFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), filesAndFoldersFilterManagerProvider.get(), restoreFileTaskFactoryProvider.get(), searchTaskFactoryProvider.get(), syncSettingsToItemTaskFactoryProvider.get(), shareLinkTaskFactoryProvider.get(), serializerProvider.get(), shareFolderHelperProvider.get(), virtualPathResolverProvider.get(), synchronizationManagerProvider.get(), accessPointSyncManagerProvider.get(), coroutineScopeProvider.get(), dispatcherProvider.get(), selectDirHelperFactoryProvider.get());
  }

  /**
   * Takes resolved values instead of providers, so a view model can be built from instances
   * already in hand. Its 44 parameters are the module followed by the 43 dependencies in sequence
   * order.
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
      FollowTaskFactory shareLinkTaskFactory, Serializer serializer,
      ShareFolderHelper shareFolderHelper, VirtualPathResolver virtualPathResolver,
      SynchronizationManager synchronizationManager, AccessPointSyncManager accessPointSyncManager,
      kotlinx.coroutines.CoroutineScope coroutineScope, CoroutineDispatcher dispatcher, SelectFileHelperFactory selectDirHelperFactory) {
    // Passes all 43 values through unchanged and in the same order. The second argument to
    // checkNotNull is only the message of the NullPointerException raised when the module returns
    // null.
    return Preconditions.checkNotNull(module.createFileSearchViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiHelper,fileOpenHelperFactory,endpointSessionControllerFactory,fileRemoverFactory,syncPresenterFactory,fragmentDialogControllerFactory,progressPresenterFactory,messagePresenterFactory,uploadController,mixPanelManager,decryptedFileWatcher,svaAuthIntentFactory, insightNotificationManager,activityFinisher,filesAndFoldersFilterManager,restoreFileTaskFactory,searchTaskFactory,syncSettingsToItemTaskFactory,shareLinkTaskFactory,serializer,shareFolderHelper,virtualPathResolver,synchronizationManager,accessPointSyncManager,coroutineScope, dispatcher, selectDirHelperFactory),"Cannot return null from a non-@Nullable @Provides method");
  }
}

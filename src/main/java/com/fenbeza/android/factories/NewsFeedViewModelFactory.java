/*
 * Builds a NewsFeedViewModel from forty-two dependencies through
 * ViewModelModule.createNewsFeedViewModel. The constructor stores one Provider per dependency;
 * get() resolves every one of them in declaration order and hands the instances to the static
 * create. create forwards them to the module and throws if the module returns null. Unlike the
 * AppModule factories here, the static method named create builds the view model itself rather
 * than a factory instance, and the factory is made with its public constructor. Nothing is
 * deferred or cached, so each get() reaches the module with a fresh round of provider results.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;
import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.NewsFeedViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory;
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory;
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory;
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory;
import com.fenbeza.android.activities.tasks.FollowTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.endpoints.RolSyncManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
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
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

/**
 * As a dagger Factory this is also a javax.inject Provider of NewsFeedViewModel, so any holder
 * calling get() triggers the full resolution below on each call.
 */
public final class NewsFeedViewModelFactory implements dagger.internal.Factory<NewsFeedViewModel> {
  /**
   * The only module this class calls, and only through createNewsFeedViewModel in the static
   * create.
   */
  private final ViewModelModule viewModelModule;
  /**
   * The Context provider is called on every get(); which Context it returns, and whether it is the
   * same each time, is decided by its binding, not here.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  /**
   * LogoutMaker comes through its own provider and, like every other dependency, is resolved on
   * each get(); this class does not keep one across view models.
   */
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> databaseManagerProvider;
  /**
   * ActionsQueue and ActionsQueueProcessor have separate providers, and each get() calls both,
   * queue first.
   */
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  private final Provider<SharedLinkRepository> sharedLinkRepositoryProvider;
  private final Provider<RolSyncManager> rolSyncManagerProvider;
  private final Provider<NewsFeedLoaderTaskFactory> newsFeedLoaderTaskFactoryProvider;
  /**
   * Holds a DeleteSharedLinkTaskFactory that sits between NewsFeedLoaderTaskFactory and
   * ApplyFavoriteSyncSettingsTaskFactory. That position must match across the fields, the
   * constructor, get(), create and the module call, because arguments are matched by position.
   */
  private final Provider<DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider;
  private final Provider<ApplyFavoriteSyncSettingsTaskFactory> favoriteSyncSettingsTaskFactoryProvider;
  private final Provider<FollowAllTaskFactory> followAllTaskFactoryProvider;
  /**
   * Holds a FollowTaskFactory; it reaches the module as the shareLinkTaskFactory argument.
   */
  private final Provider<FollowTaskFactory> shareLinkTaskFactoryProvider;
  private final Provider<RestoreVfsItemTaskFactory> restoreVfsItemTaskFactoryProvider;
  private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;
  private final Provider<Serializer> serializerProvider;
  private final Provider<EventGroupProcessorFactory> eventGroupProcessorFactoryProvider;
  /**
   * CoroutineScope provider, resolved on every get(); each view model receives whatever scope the
   * provider returns at that moment.
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
  private final Provider<DialogFactory> dialogFactoryProvider;

  /**
   * All forty-two declared dependency types differ, so a misordered argument here fails to compile
   * unless one type is assignable to the other. The constructor stores the module and providers
   * without calling any of them, so building the factory creates no dependency.
   */
  public NewsFeedViewModelFactory(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> databaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<SharedLinkRepository> sharedLinkRepositoryProvider, Provider<RolSyncManager> rolSyncManagerProvider, Provider<NewsFeedLoaderTaskFactory> newsFeedLoaderTaskFactoryProvider, Provider<DeleteSharedLinkTaskFactory> detailedShareableLinkTaskFactoryProvider, Provider<ApplyFavoriteSyncSettingsTaskFactory> favoriteSyncSettingsTaskFactoryProvider, Provider<FollowAllTaskFactory> followAllTaskFactoryProvider, Provider<FollowTaskFactory> shareLinkTaskFactoryProvider, Provider<RestoreVfsItemTaskFactory> restoreVfsItemTaskFactoryProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<Serializer> serializerProvider, Provider<EventGroupProcessorFactory> eventGroupProcessorFactoryProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<DialogFactory> dialogFactoryProvider) {
    // No null checks are made while storing; a null provider surfaces as a NullPointerException
    // only when get() reaches it.
    this.viewModelModule = viewModelModule;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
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
    this.sessionControllerFactoryProvider = sessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.dialogControllerFactoryProvider = dialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.sharedLinkRepositoryProvider = sharedLinkRepositoryProvider;
    this.rolSyncManagerProvider = rolSyncManagerProvider;
    this.newsFeedLoaderTaskFactoryProvider = newsFeedLoaderTaskFactoryProvider;
    this.detailedShareableLinkTaskFactoryProvider = detailedShareableLinkTaskFactoryProvider;
    this.favoriteSyncSettingsTaskFactoryProvider = favoriteSyncSettingsTaskFactoryProvider;
    this.followAllTaskFactoryProvider = followAllTaskFactoryProvider;
    this.shareLinkTaskFactoryProvider = shareLinkTaskFactoryProvider;
    this.restoreVfsItemTaskFactoryProvider = restoreVfsItemTaskFactoryProvider;
    this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
    this.serializerProvider = serializerProvider;
    this.eventGroupProcessorFactoryProvider = eventGroupProcessorFactoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    // Last assignment; the constructor does no other work, so all cost and all failures of
    // dependency creation are deferred to get().
    this.dialogFactoryProvider = dialogFactoryProvider;
  }

  /**
   * The view model is rebuilt in full on each call; callers that want one instance must keep it
   * themselves, since nothing here caches it.
   */
  @Override
  public NewsFeedViewModel get() {
    // All forty-two provider calls run left to right before create is entered, Context first and
    // DialogFactory last. If one throws, those after it are skipped and the module is never
    // called. With no Lazy wrapping, dependencies the view model may never use are still resolved
    // on each call.
    return create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), databaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), sessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), dialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), sharedLinkRepositoryProvider.get(), rolSyncManagerProvider.get(), newsFeedLoaderTaskFactoryProvider.get(), detailedShareableLinkTaskFactoryProvider.get(), favoriteSyncSettingsTaskFactoryProvider.get(), followAllTaskFactoryProvider.get(), shareLinkTaskFactoryProvider.get(), restoreVfsItemTaskFactoryProvider.get(), sharedLinksUtilsProvider.get(), serializerProvider.get(), eventGroupProcessorFactoryProvider.get(), coroutineScopeProvider.get(), dialogFactoryProvider.get());
  }

    /**
     * Static entry for callers that already hold every instance, bypassing providers. It returns
     * the view model itself, not a factory, which differs from the create methods of the AppModule
     * factories in this package. get() depends on this method.
     */
    public static NewsFeedViewModel create(ViewModelModule viewModelModule,
                                           Context context,
                                           EndpointManager endpointManager,
                                           LogoutManager logoutManager,
                                           LogoutMaker logoutMaker,
                                           OnlineStateManager onlineStateManager,
                                           PolicyManager policyManager,
                                           AccessPointManager accessPointManager,
                                           FilesFoldersDatabaseManager databaseManager,
                                           ActionsQueue actionsQueue,
                                           ActionsQueueProcessor actionsQueueProcessor,
                                           SynchronizationActionFactory synchronizationActionFactory,
                                           PasscodeLock passcodeLock,
                                           PasscodeEnforcer passcodeEnforcer,
                                           Clock clock,
                                           EndpointSwitcher endpointSwitcher,
                                           IntentHelper intentHelper,
                                           ApiHelper apiHelper,
                                           FileOpenHelperFactory fileOpenHelperFactory,
                                           EndpointSessionControllerFactory sessionControllerFactory,
                                           VfsItemRemoverFactory vfsItemRemoverFactory,
                                           FragmentDialogControllerFactory dialogControllerFactory,
                                           ProgressPresenterFactory progressPresenterFactory,
                                           MessagePresenterFactory messagePresenterFactory,
                                           UploadController uploadController,
                                           MixPanelManager mixPanelManager,
                                           DecryptedFileWatcher decryptedFileWatcher,
                                           SvaAuthIntentFactory svaAuthIntentFactory,
                                           InsightNotificationManager insightNotificationManager,
                                           ActivityFinisher activityFinisher,
                                           SharedLinkRepository sharedLinkRepository,
                                           RolSyncManager rolSyncManager,
                                           NewsFeedLoaderTaskFactory newsFeedLoaderTaskFactory,
                                           DeleteSharedLinkTaskFactory detailedShareableLinkTaskFactory,
                                           ApplyFavoriteSyncSettingsTaskFactory favoriteSyncSettingsTaskFactory,
                                           FollowAllTaskFactory followAllTaskFactory,
                                           FollowTaskFactory shareLinkTaskFactory,
                                           RestoreVfsItemTaskFactory restoreVfsItemTaskFactory,
                                           SharedLinksUtils sharedLinksUtils,
                                           Serializer serializer,
                                           EventGroupProcessorFactory eventGroupProcessorFactory,
                                           kotlinx.coroutines.CoroutineScope coroutineScope,
                                           DialogFactory dialogFactory) {
        // The module receives the forty-two values in the order they arrive here. A null result
        // becomes a NullPointerException with this message, so neither create nor get() returns
        // null.
        return dagger.internal.Preconditions.checkNotNull(viewModelModule.createNewsFeedViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, sharedLinkRepository, rolSyncManager, newsFeedLoaderTaskFactory, detailedShareableLinkTaskFactory, favoriteSyncSettingsTaskFactory, followAllTaskFactory, shareLinkTaskFactory, restoreVfsItemTaskFactory, sharedLinksUtils, serializer, eventGroupProcessorFactory, coroutineScope, dialogFactory), "Cannot return null from a non-@Nullable @Provides method");
    }
}

/*
 * Builds a PanoramaSupportViewModel from thirty-three dependencies through
 * ViewModelModule.providePanoramaSupportViewModel. The constructor stores one Provider per
 * dependency; get() resolves all of them in declaration order and passes the instances to the
 * static create. create forwards them to the module and throws on a null result. The first
 * twenty-six dependencies, Context through DecryptedFileWatcher, match those of
 * NewsFeedViewModelFactory in the same order. After them come LogHistory, MdmManager, a
 * CoroutineScope, a background CoroutineDispatcher, SvaAuthIntentFactory,
 * InsightNotificationManager and ActivityFinisher. Nothing is deferred or cached between get()
 * calls.
 */
package com.fenbeza.android.factories;

import javax.inject.Provider;
import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.PanoramaSupportViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.log.LogHistory;
import com.fenbeza.android.mdm.MdmManager;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Being a dagger Factory, this class is also a javax.inject Provider of PanoramaSupportViewModel,
 * and each get() builds a new round of dependencies.
 */
public final class PanoramaSupportViewModelFactory implements dagger.internal.Factory<PanoramaSupportViewModel> {
  /**
   * Receiver of the only module call made here, providePanoramaSupportViewModel in the static
   * create.
   */
  private final ViewModelModule viewModelModule;
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  /**
   * LogoutMaker has its own provider and is resolved on each get(), so this class holds no
   * LogoutMaker between calls.
   */
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> databaseManagerProvider;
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
  /**
   * Last of the twenty-six dependencies shared in order with NewsFeedViewModelFactory; the fields
   * after it are what set this view model's inputs apart.
   */
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  /**
   * LogHistory and MdmManager appear only in this factory's dependency list, not in
   * NewsFeedViewModelFactory's.
   */
  private final Provider<LogHistory> logHistoryProvider;
  private final Provider<MdmManager> mdmManagerProvider;
  /**
   * The CoroutineScope and the background CoroutineDispatcher are separate providers, and each
   * get() calls both, scope first. Each view model receives whatever those providers return at
   * that moment.
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
  /**
   * This is the only CoroutineDispatcher in the list, so no same-typed argument sits next to it
   * that could be exchanged unnoticed.
   */
  private final Provider<CoroutineDispatcher> backgroundDispatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;

  /**
   * Stores the module and thirty-three providers without calling or null-checking any of them, so
   * construction creates nothing and a null provider fails only when get() reaches it.
   */
  public PanoramaSupportViewModelFactory(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> databaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<LogHistory> logHistoryProvider, Provider<MdmManager> mdmManagerProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<CoroutineDispatcher> backgroundDispatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    // Assignments follow the parameter order, which matches get(), create and the module call;
    // arguments are matched only by position.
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
    this.logHistoryProvider = logHistoryProvider;
    this.mdmManagerProvider = mdmManagerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.backgroundDispatcherProvider = backgroundDispatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    // Last assignment; no other work happens in the constructor, so all dependency cost is paid in
    // get().
    this.activityFinisherProvider = activityFinisherProvider;
  }

  /**
   * Rebuilds the view model in full on each call, so a caller that wants one instance must keep
   * the result itself.
   */
  @Override
  public PanoramaSupportViewModel get() {
    // The thirty-three provider calls run left to right before create starts, Context first and
    // ActivityFinisher last. If one throws, the ones after it are skipped and the module is not
    // called. With no Lazy wrapping, every dependency is resolved even if the view model never
    // uses it.
    return create(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), databaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), sessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), dialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), logHistoryProvider.get(), mdmManagerProvider.get(), coroutineScopeProvider.get(), backgroundDispatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
  }

    /**
     * Static entry for callers that already hold every instance. It returns the view model, not a
     * factory, and get() depends on it.
     */
    public static PanoramaSupportViewModel create(ViewModelModule viewModelModule,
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
                                                  LogHistory logHistory,
                                                  MdmManager mdmManager,
                                                  kotlinx.coroutines.CoroutineScope coroutineScope,
                                                  CoroutineDispatcher backgroundDispatcher,
                                                  SvaAuthIntentFactory svaAuthIntentFactory,
                                                  InsightNotificationManager insightNotificationManager,
                                                  ActivityFinisher activityFinisher) {
        // The module receives the values in the order they arrive here. checkNotNull turns a null
        // result into a NullPointerException with this message, so neither create nor get()
        // returns null.
        return dagger.internal.Preconditions.checkNotNull(viewModelModule.providePanoramaSupportViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, logHistory, mdmManager, coroutineScope, backgroundDispatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
    }
}

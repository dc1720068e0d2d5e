/*
 * Produces a SharedFolderManageParticipantsViewModel by resolving 35 dependencies, plus the
 * ViewModelModule itself, from providers and forwarding them to that module's creation method.
 * create() or the constructor stores 36 providers, get() calls every one of them in field order,
 * and the static proxy method makes the module call and rejects a null result. Because even the
 * module arrives through a Provider, the receiver of the call is whatever that binding returns on
 * each get() and may differ between calls if the binding is unscoped. The field, constructor,
 * create(), get() and proxy lists all share one order, and all of them must change together.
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
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper;
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory;
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel;
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory;
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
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

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds the view model through ViewModelModule.createSharedFolderManageParticipantsViewModel
 * rather than through an AppModule method. viewModelFactory is only the receiver and is not
 * forwarded.
 */
public final class SharedFolderManageParticipantsViewModelFactory implements Factory<SharedFolderManageParticipantsViewModel> {
  /**
   * Provider of the module that performs construction. Unlike the factories built on AppModule or
   * ProviderModule, this class resolves the module on every get() instead of holding it as a plain
   * field.
   */
  private final Provider<ViewModelModule> viewModelFactoryProvider;
  /**
   * The fields from here down to activityFinisherProvider are forwarded, in exactly this order, as
   * the 35 arguments of createSharedFolderManageParticipantsViewModel.
   */
  private final Provider<Context> contextProvider;
  /**
   * Supplies the EndpointManager, which fills the second module argument, right after Context.
   */
  private final Provider<EndpointManager> managerProvider;
  /**
   * LogoutManager here and LogoutMaker on the next line are separate types passed in separate
   * slots, third and fourth.
   */
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  /**
   * PolicyManager here and AccessPointManager next fill module arguments six and seven.
   */
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  /**
   * Named crawler but supplies a FilesFoldersDatabaseManager, which the module receives as its
   * eighth argument.
   */
  private final Provider<FilesFoldersDatabaseManager> crawlerProvider;
  /**
   * queueProvider supplies the ActionsQueue (ninth argument) and the next field supplies the
   * ActionsQueueProcessor (tenth). Both are resolved anew on each get().
   */
  private final Provider<ActionsQueue> queueProvider;
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  /**
   * Supplies an instance of SynchronizationActionFactory, the type
   * SynchronizationActionFactoryFactory produces. Fetching it here runs whatever that binding does
   * on get().
   */
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  /**
   * PasscodeLock and PasscodeEnforcer are both resolved and passed on every get(); this class
   * applies neither of them.
   */
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  /**
   * The Clock is resolved like the rest, so the view model receives the instance the Clock binding
   * yields at get() time.
   */
  private final Provider<Clock> clockProvider;
  /**
   * Supplies an EndpointSwitcher, the type EndpointSwitcherFactory produces.
   */
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  /**
   * Supplies a FileOpenHelperFactory despite the generic name. Like the other Factory-typed
   * fields, it passes the factory object itself to the view model, and nothing here asks that
   * factory for a product.
   */
  private final Provider<FileOpenHelperFactory> helperFactoryProvider;
  /**
   * The session controller, item remover, dialog controller, progress presenter and message
   * presenter all arrive as factory objects, and the view model receives those factories
   * themselves.
   */
  private final Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * UploadController is passed as a ready instance, unlike the neighbouring factory types.
   */
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> fileWatcherProvider;
  /**
   * ShareFolderIntentHelperFactory here and ShareFolderHelper on the next line are distinct types:
   * one arrives as a factory, the other as an instance.
   */
  private final Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider;
  private final Provider<ShareFolderHelper> shareFolderHelperProvider;
  private final Provider<SyncPresenterFactory> syncPresenterFactoryProvider;
  /**
   * UpdateParticipantTaskFactory and LoadParticipantsTaskFactory on the next line are passed as
   * factories. This class only calls get() on their providers and requests no participant task
   * from them.
   */
  private final Provider<UpdateParticipantTaskFactory> updateParticipantTaskFactoryProvider;
  private final Provider<LoadParticipantsTaskFactory> loadParticipantsTaskFactoryProvider;
  /**
   * Supplies a kotlinx.coroutines.CoroutineScope, written with its full name because it is not
   * imported. The view model receives whatever scope this binding returns on each get().
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  /**
   * Supplies an InsightNotificationManager, forwarded as the thirty-fourth argument.
   */
  private final Provider<InsightNotificationManager> notificationManagerProvider;
  /**
   * Last dependency and thirty-fifth module argument. A new dependency added after it must also be
   * appended at the end of the constructor, create(), get() and proxy lists, so that positions
   * stay aligned.
   */
  private final Provider<ActivityFinisher> activityFinisherProvider;

  /**
   * Only stores references and calls no provider here, so a provider that would throw does so only
   * when get() runs.
   */
  public SharedFolderManageParticipantsViewModelFactory(Provider<ViewModelModule> viewModelFactoryProvider, Provider<Context> contextProvider, Provider<EndpointManager> managerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> crawlerProvider, Provider<ActionsQueue> queueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> helperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> fileWatcherProvider, Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider, Provider<ShareFolderHelper> shareFolderHelperProvider, Provider<SyncPresenterFactory> syncPresenterFactoryProvider, Provider<UpdateParticipantTaskFactory> updateParticipantTaskFactoryProvider, Provider<LoadParticipantsTaskFactory> loadParticipantsTaskFactoryProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> notificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    // Assignment order has no effect on behaviour. Keeping it equal to the parameter order makes a
    // dropped or misplaced dependency easy to spot.
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.contextProvider = contextProvider;
    this.managerProvider = managerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.crawlerProvider = crawlerProvider;
    this.queueProvider = queueProvider;
    this.actionsQueueProcessorProvider = actionsQueueProcessorProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.clockProvider = clockProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.helperFactoryProvider = helperFactoryProvider;
    this.sessionControllerFactoryProvider = sessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.dialogControllerFactoryProvider = dialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.fileWatcherProvider = fileWatcherProvider;
    this.shareFolderIntentHelperFactoryProvider = shareFolderIntentHelperFactoryProvider;
    this.shareFolderHelperProvider = shareFolderHelperProvider;
    this.syncPresenterFactoryProvider = syncPresenterFactoryProvider;
    this.updateParticipantTaskFactoryProvider = updateParticipantTaskFactoryProvider;
    this.loadParticipantsTaskFactoryProvider = loadParticipantsTaskFactoryProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
  }

  /**
   * Resolves all 36 providers before any construction, since Java evaluates arguments left to
   * right. If one throws, the later providers are not called and no view model is created. This
   * class keeps no instance, so whether repeated calls share objects depends on each binding's
   * scope.
   */
  @Override
  public SharedFolderManageParticipantsViewModel get() {
    // Each .get() result is passed straight through without a null check; only the module's return
    // value is checked, in the proxy method.
    return proxyProvideSharedFolderViewModel(viewModelFactoryProvider.get(), contextProvider.get(), managerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), crawlerProvider.get(), queueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), helperFactoryProvider.get(), sessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), dialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), fileWatcherProvider.get(), shareFolderIntentHelperFactoryProvider.get(), shareFolderHelperProvider.get(), syncPresenterFactoryProvider.get(), updateParticipantTaskFactoryProvider.get(), loadParticipantsTaskFactoryProvider.get(), coroutineScopeProvider.get(), svaAuthIntentFactoryProvider.get(), notificationManagerProvider.get(), activityFinisherProvider.get());
  }

  /**
   * Static equivalent of the constructor, taking the same 36 providers in the same order and
   * adding no validation.
   */
  public static SharedFolderManageParticipantsViewModelFactory create(Provider<ViewModelModule> viewModelFactoryProvider, Provider<Context> contextProvider, Provider<EndpointManager> managerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> crawlerProvider, Provider<ActionsQueue> queueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> helperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> fileWatcherProvider, Provider<ShareFolderIntentHelperFactory> shareFolderIntentHelperFactoryProvider, Provider<ShareFolderHelper> shareFolderHelperProvider, Provider<SyncPresenterFactory> syncPresenterFactoryProvider, Provider<UpdateParticipantTaskFactory> updateParticipantTaskFactoryProvider, Provider<LoadParticipantsTaskFactory> loadParticipantsTaskFactoryProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> notificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    return new SharedFolderManageParticipantsViewModelFactory(viewModelFactoryProvider, contextProvider, managerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, crawlerProvider, queueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, helperFactoryProvider, sessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, dialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, fileWatcherProvider, shareFolderIntentHelperFactoryProvider, shareFolderHelperProvider, syncPresenterFactoryProvider, updateParticipantTaskFactoryProvider, loadParticipantsTaskFactoryProvider, coroutineScopeProvider, svaAuthIntentFactoryProvider, notificationManagerProvider, activityFinisherProvider);
  }

  
  /**
   * Takes already resolved values, so it works with hand-built instances. viewModelFactory is the
   * receiver, and the remaining 35 parameters map one to one, in order, onto the module method's
   * parameters.
   */
  public static SharedFolderManageParticipantsViewModel proxyProvideSharedFolderViewModel(ViewModelModule viewModelFactory, Context context, EndpointManager manager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager crawler, ActionsQueue queue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory helperFactory, EndpointSessionControllerFactory sessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory dialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher fileWatcher, ShareFolderIntentHelperFactory shareFolderIntentHelperFactory, ShareFolderHelper shareFolderHelper, SyncPresenterFactory syncPresenterFactory, UpdateParticipantTaskFactory updateParticipantTaskFactory, LoadParticipantsTaskFactory loadParticipantsTaskFactory, kotlinx.coroutines.CoroutineScope coroutineScope, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager notificationManager, ActivityFinisher activityFinisher) {
    // A null result throws a NullPointerException carrying the message; a non-null result is
    // returned unchanged.
    return Preconditions.checkNotNull(viewModelFactory.createSharedFolderManageParticipantsViewModel(context, manager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, crawler, queue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, helperFactory, sessionControllerFactory, vfsItemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, fileWatcher, shareFolderIntentHelperFactory, shareFolderHelper, syncPresenterFactory, updateParticipantTaskFactory, loadParticipantsTaskFactory, coroutineScope, svaAuthIntentFactory, notificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

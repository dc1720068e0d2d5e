/*
 * Assembles an AccountSettingsViewModel for a Dagger component from the view-model module and 33
 * injected dependencies. The constructor and create only store the module and the providers, and
 * nothing is resolved until get(). get() asks each provider for its value in argument order and
 * passes the results, with the module, to the static provideAccountSettingsViewModel. That method
 * calls the module, rejects a null result with NullPointerException and returns the view model. No
 * instance is cached, so each get() calls every provider and the module again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.MockHelpersDetector;
import com.fenbeza.android.activities.AccountSettingsViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.DataViewHelper;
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
import com.fenbeza.android.utils.QuotaInfoManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Dagger Factory whose whole state is the module plus one javax.inject Provider per view-model
 * dependency. All fields are final and set once, so one factory can serve any number of get()
 * calls without being rebuilt.
 */
public final class AccountSettingsViewModelFactory implements Factory<AccountSettingsViewModel> {
  /**
   * Used as the receiver of the module call, not as an argument. It is a plain reference rather
   * than a Provider, so the same module object serves every get(). A null module is not rejected
   * here and fails only when the static method invokes it.
   */
  private final ViewModelModule viewModelModule;
  /**
   * Resolved first in get(), because Context is the first argument of the module method and Java
   * evaluates arguments left to right.
   */
  private final Provider<Context> contextProvider;
  /**
   * The filter-manager, shared-link repository, sync-condition and sign-up factories in this
   * package also take an EndpointManager provider. Whether they all receive one instance is
   * decided by the binding's scope.
   */
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  /**
   * AccessPointFinderFactory asks for the same type. Each factory resolves its own provider
   * independently of the others.
   */
  private final Provider<AccessPointManager> accessPointManagerProvider;
  /**
   * Resolved here at get() time. EventGroupProcessorFactoryFactory, by contrast, hands its
   * provider of this type to the module without resolving it.
   */
  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
  /**
   * The queue and its processor come through separate providers. Nothing in this class ties the
   * two together, so any pairing between them depends on their bindings.
   */
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  /**
   * A Clock of the same type also feeds SharedLinkInMemoryCacheFactory. Whether both get one clock
   * depends on the binding.
   */
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  /**
   * Needed by this view model but not by SharedLinkViewModelFactory, whose dependency list
   * otherwise overlaps heavily with this one.
   */
  private final Provider<DataViewHelper> dataViewHelperProvider;
  /**
   * The six dependencies from FileOpenHelperFactory through MessagePresenterFactory appear in
   * SharedLinkViewModelFactory in the same order. There they sit one place earlier, because that
   * list has no DataViewHelper.
   */
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  /**
   * FragmentDialogControllerFactoryFactory produces this type. If it backs this provider,
   * resolving the provider costs one no-argument provider-module call.
   */
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * SharedLinkViewModelFactory has no counterpart to this provider or to
   * mockHelpersDetectorProvider below.
   */
  private final Provider<QuotaInfoManager> quotaInfoManagerProvider;
  private final Provider<MockHelpersDetector> mockHelpersDetectorProvider;
  /**
   * From here to the end, the order matches the last seven dependencies of
   * SharedLinkViewModelFactory: UploadController, MixPanelManager, DecryptedFileWatcher,
   * SvaAuthIntentFactory, InsightNotificationManager, ActivityFinisher, CoroutineScope.
   */
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  /**
   * Resolved last, so it is never asked when any earlier provider throws.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;

  /**
   * Only assigns fields. No provider is called and none is null-checked, so a null provider shows
   * up as a NullPointerException at the first get(), not at construction. Building the factory
   * therefore never triggers construction of any dependency.
   */
  public AccountSettingsViewModelFactory(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<QuotaInfoManager> quotaInfoManagerProvider, Provider<MockHelpersDetector> mockHelpersDetectorProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    this.viewModelModule = viewModelModule;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.filesFoldersDatabaseManagerProvider = filesFoldersDatabaseManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.actionsQueueProcessorProvider = actionsQueueProcessorProvider;
    this.synchronizationActionFactoryProvider = synchronizationActionFactoryProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.clockProvider = clockProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.dataViewHelperProvider = dataViewHelperProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.endpointSessionControllerFactoryProvider = endpointSessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.quotaInfoManagerProvider = quotaInfoManagerProvider;
    this.mockHelpersDetectorProvider = mockHelpersDetectorProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  /**
   * Each call resolves all 33 providers, left to right as Java evaluates arguments, before the
   * module is touched. A provider that throws stops the call: for example, if DataViewHelper's
   * provider (the 18th) throws, the 17 values before it are already resolved and dropped, the 15
   * after it are never asked, and no view model is built. Nothing is cached, so two calls mean two
   * module invocations, and any sharing of dependencies comes from provider scoping. The static
   * method's null check means this never returns null.
   */
  @Override
  public AccountSettingsViewModel get() {
    return provideAccountSettingsViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), dataViewHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), quotaInfoManagerProvider.get(), mockHelpersDetectorProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Equivalent to calling the constructor. It keeps no registry, so each call yields a separate
   * factory that shares only the references passed in.
   */
  public static AccountSettingsViewModelFactory create(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<QuotaInfoManager> quotaInfoManagerProvider, Provider<MockHelpersDetector> mockHelpersDetectorProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<CoroutineScope> coroutineScopeProvider) {
    return new AccountSettingsViewModelFactory(viewModelModule, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, dataViewHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, quotaInfoManagerProvider, mockHelpersDetectorProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, svaAuthIntentFactoryProvider, insightNotificationManagerProvider, activityFinisherProvider, coroutineScopeProvider);
  }

    /**
     * Static entry point that takes values already resolved, so it can build the view model
     * without any Provider. get() goes through it too, so both paths share the null check.
     * Arguments go to the module in the same positional order as its own parameters, with the
     * module as receiver. A null module makes the call throw NullPointerException.
     */
    public static AccountSettingsViewModel provideAccountSettingsViewModel(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, DataViewHelper dataViewHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory endpointSessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory fragmentDialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, QuotaInfoManager quotaInfoManager, MockHelpersDetector mockHelpersDetector, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher, CoroutineScope coroutineScope) {
        // The local's name mentions a home view model, but it holds the AccountSettingsViewModel
        // the module returned.
        AccountSettingsViewModel provideHomeViewModel = viewModelModule.provideAccountSettingsViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, dataViewHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, quotaInfoManager, mockHelpersDetector, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, coroutineScope);
        // Dagger's Preconditions throws NullPointerException with this message when the module
        // returns null. A bad binding therefore fails at provision time rather than later, inside
        // whatever injected the view model.
        Preconditions.checkNotNull(provideHomeViewModel, "Cannot return null from a non-@Nullable @Provides method");
        return provideHomeViewModel;
    }
}

/*
 * Creates a TutorialViewModel for Dagger from 32 dependencies. The constructor stores one Provider
 * per dependency. get() resolves them all, left to right in declaration order, and hands the
 * values with the ViewModelModule to the static create. create calls createTutorialViewModel with
 * the same values in the same order and throws NullPointerException on a null result. Nothing is
 * cached, so each get() re-resolves all 32 providers and calls the module again. The field order,
 * the constructor parameters, the get() arguments, create's parameters and the module call all
 * follow one sequence that must stay aligned.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.TutorialViewModel;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver;
import com.fenbeza.android.activities.passcode.PasscodeLock;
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
import com.fenbeza.android.preferences.AccountUsagePreferences;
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

public final class TutorialViewModelFactory implements Factory<TutorialViewModel> {
  private final ViewModelModule module;
  /**
   * First of the 32 providers; the positions on the fields below count from here.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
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
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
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
   * Supplies VfsItemRemoverFactory, position 20. Up to here the order matches
   * FileSearchViewModelFactory entry for entry.
   */
  private final Provider<VfsItemRemoverFactory> fileRemoverFactoryProvider;
  /**
   * FragmentDialogControllerFactory sits at position 21 here but at 22 in
   * FileSearchViewModelFactory, which has SyncPresenterFactory at 21. Do not copy argument lists
   * between the two files.
   */
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * Supplies AccountUsagePreferences, position 24, a dependency FileSearchViewModelFactory does
   * not take.
   */
  private final Provider<AccountUsagePreferences> accountUsagePreferencesProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  /**
   * Supplies OfficeAppResolver under the name nativeAppResolverProvider, position 28.
   */
  private final Provider<OfficeAppResolver> nativeAppResolverProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  /**
   * Supplies a kotlinx.coroutines.CoroutineScope, position 32 and last. Unlike
   * FileSearchViewModelFactory, no CoroutineDispatcher provider follows it.
   */
  private final Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider;

  /**
   * Stores the 32 providers by reference without resolving or null-checking any of them.
   */
  public TutorialViewModelFactory(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> fileSystemManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> webApiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> fileRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<AccountUsagePreferences> accountUsagePreferencesProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<OfficeAppResolver> nativeAppResolverProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<kotlinx.coroutines.CoroutineScope> coroutineScopeProvider) {
    // Because every field is final, a skipped assignment here fails to compile instead of leaving
    // a null.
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
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.accountUsagePreferencesProvider = accountUsagePreferencesProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.nativeAppResolverProvider = nativeAppResolverProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
  }

  @Override
  public TutorialViewModel get() {
    // Every provider is resolved before the module runs. A provider that throws stops the later
    // ones and the module call, since Java evaluates arguments left to right.
    return create(module, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), fileSystemManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), webApiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), fileRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), accountUsagePreferencesProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), nativeAppResolverProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), coroutineScopeProvider.get());
  }

  /**
   * Builds the view model from values already resolved. Its 33 parameters are the module followed
   * by the 32 dependencies in sequence order.
   */
  public static TutorialViewModel create(ViewModelModule module,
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
      VfsItemRemoverFactory fileRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      AccountUsagePreferences accountUsagePreferences, UploadController uploadController,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      OfficeAppResolver nativeAppResolver, SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher,
      kotlinx.coroutines.CoroutineScope coroutineScope) {
    // Forwards the 32 values unchanged and in order. The string is only the message of the
    // NullPointerException for a null module result.
    return Preconditions.checkNotNull(module.createTutorialViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, fileRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, accountUsagePreferences, uploadController, mixPanelManager, decryptedFileWatcher, nativeAppResolver, svaAuthIntentFactory, insightNotificationManager, activityFinisher, coroutineScope), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Assembles a FenbezaViewModel parameterised with BaseActivityCallbacks by resolving twenty-nine
 * providers and passing their values, with a ViewModelModule, to provideFenbezaViewModel. The
 * constructor and create only store what they are given. get() resolves every provider once per
 * call, in field order, and hands the values to the static proxy. The proxy invokes the module and
 * throws NullPointerException if it returns null. No result is kept between calls, so each get()
 * produces whatever the module builds for a freshly resolved argument set.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.base.BaseActivityCallbacks;
import com.fenbeza.android.activities.base.FenbezaViewModel;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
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
 * Builds FenbezaViewModel typed to BaseActivityCallbacks through
 * ViewModelModule.provideFenbezaViewModel. It shares the dependency list of
 * FeedbackViewModelFactory except for the last two entries.
 */
public final class FenbezaViewModelFactory implements Factory<FenbezaViewModel<BaseActivityCallbacks>> {
  /**
   * Module that performs the construction. It is final, so every get() uses the same instance as
   * the receiver.
   */
  private final ViewModelModule instance;
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  /**
   * Supplies the AccessPointManager that reaches the module as fileSystemRootCache, the seventh
   * resolved value, after the PolicyManager.
   */
  private final Provider<AccessPointManager> fileSystemRootCacheProvider;
  /**
   * Supplies the FilesFoldersDatabaseManager passed as fileSystemNodesDatabase, the eighth
   * resolved value.
   */
  private final Provider<FilesFoldersDatabaseManager> fileSystemNodesDatabaseProvider;
  /**
   * ActionsQueue and ActionsQueueProcessor are bound through separate providers and resolved back
   * to back as the ninth and tenth values.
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
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  /**
   * Resolved last in get(), so if any earlier provider throws, it is never called and its
   * ActivityFinisher never reaches the module.
   */
  private final Provider<ActivityFinisher> activityFinisherProvider;

  /**
   * Stores each argument as given, calling no provider and checking nothing for null, so none of
   * the twenty-nine dependencies exists merely because the factory does. A null provider surfaces
   * as a NullPointerException at the first get(). Parameter order must match create.
   */
  public FenbezaViewModelFactory(ViewModelModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> fileSystemRootCacheProvider, Provider<FilesFoldersDatabaseManager> fileSystemNodesDatabaseProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    // Each parameter is paired with the field of the same name. get() reads the fields by name, so
    // the order of these assignments has no effect.
    this.instance = instance;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.fileSystemRootCacheProvider = fileSystemRootCacheProvider;
    this.fileSystemNodesDatabaseProvider = fileSystemNodesDatabaseProvider;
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
    this.endpointSessionControllerFactoryProvider = endpointSessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    // Final assignment. All fields are final, so the set of providers cannot change after
    // construction.
    this.activityFinisherProvider = activityFinisherProvider;
  }

  /**
   * The type argument BaseActivityCallbacks is fixed by the Factory declaration, so get() and the
   * proxy both return exactly FenbezaViewModel<BaseActivityCallbacks>.
   */
  @Override
  public FenbezaViewModel<BaseActivityCallbacks> get() {
    // Arguments are evaluated left to right, so providers run in field order, and one that throws
    // stops the rest and the module call. The result is not stored, so repeated calls each build a
    // view model through the module. To add a dependency, the field, constructor, create, this
    // call and the proxy must all change in the same position.
    return proxyProvideFenbezaViewModel(instance, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), fileSystemRootCacheProvider.get(), fileSystemNodesDatabaseProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
  }

  /**
   * Forwards the module and twenty-nine providers to the constructor unchanged, in the same order,
   * with no checks of its own.
   */
  public static FenbezaViewModelFactory create(ViewModelModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> fileSystemRootCacheProvider, Provider<FilesFoldersDatabaseManager> fileSystemNodesDatabaseProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    // Any null argument is passed on as is and only fails later, when get() dereferences it.
    return new FenbezaViewModelFactory(instance, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, fileSystemRootCacheProvider, fileSystemNodesDatabaseProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, svaAuthIntentFactoryProvider, insightNotificationManagerProvider, activityFinisherProvider);
  }

  /**
   * Works on already resolved values, so it can build the view model without any providers. get()
   * uses it so that the module call and its null check live in one place.
   */
  public static FenbezaViewModel<BaseActivityCallbacks> proxyProvideFenbezaViewModel(
      ViewModelModule instance,
      Context context,
      EndpointManager endpointManager,
      LogoutManager logoutManager,
      LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager,
      PolicyManager policyManager,
      AccessPointManager fileSystemRootCache,
      FilesFoldersDatabaseManager fileSystemNodesDatabase,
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
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory,
      UploadController uploadController,
      MixPanelManager mixPanelManager,
      DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager,
      ActivityFinisher activityFinisher) {
    // Parameters go to the module by position under the same names, and none is checked; only the
    // return value is. checkNotNull throws NullPointerException with the given message on null.
    // Because each parameter type of this proxy differs from the others, swapping two arguments in
    // get()'s call fails to compile rather than misrouting a dependency.
    return Preconditions.checkNotNull(instance.provideFenbezaViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, fileSystemRootCache, fileSystemNodesDatabase, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
  }
}

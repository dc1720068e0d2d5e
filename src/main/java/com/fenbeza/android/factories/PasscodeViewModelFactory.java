/*
 * Builds a PasscodeViewModel by resolving thirty dependencies from their providers on every get()
 * and passing them, with the ViewModelModule, to createPasscodeViewModelWithPreferences. The
 * static method that does this is named provideActivity, so the name on this side does not match
 * the module method it wraps. Nothing is cached here. Whether objects are shared between view
 * models depends only on how the providers are bound. Adding a dependency means adding it at the
 * same position in the fields, the constructor, create, get() and provideActivity, because all
 * five list the values in one order.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.PasscodeViewModel;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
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
import com.fenbeza.android.preferences.PasscodePreferences;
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
 * Implements Dagger's Factory for PasscodeViewModel. It stores providers and resolves them afresh
 * on every get(), keeping no result of its own.
 */
public final class PasscodeViewModelFactory implements Factory<PasscodeViewModel> {
  /**
   * The ViewModelModule whose createPasscodeViewModelWithPreferences builds the view model. It is
   * the only field that is not a Provider.
   */
  private final ViewModelModule instance;
  /**
   * Supplies the Android Context, which is the first value resolved and passed.
   */
  private final Provider<Context> contextProvider;
  /**
   * Supplies the EndpointManager, the second argument after the Context.
   */
  private final Provider<EndpointManager> endpointManagerProvider;
  /**
   * LogoutManager and the next field's LogoutMaker are distinct types. Each has its own provider,
   * and both are passed to the module.
   */
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  /**
   * Supplies the OnlineStateManager passed on as onlineStateManager.
   */
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  /**
   * Supplies the PolicyManager passed on as policy.
   */
  private final Provider<PolicyManager> policyProvider;
  /**
   * Supplies the AccessPointManager, a separate type from the FilesFoldersDatabaseManager in the
   * next field.
   */
  private final Provider<AccessPointManager> accessPointManagerProvider;
  /**
   * Supplies the FilesFoldersDatabaseManager passed on as fileSystem.
   */
  private final Provider<FilesFoldersDatabaseManager> fileSystemProvider;
  /**
   * Supplies the ActionsQueue. The ActionsQueueProcessor comes from its own provider in the next
   * field.
   */
  private final Provider<ActionsQueue> actionsQueueProvider;
  /**
   * Supplies the ActionsQueueProcessor passed on as actionsQueueProcessorSync.
   */
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorSyncProvider;
  /**
   * Supplies the SynchronizationActionFactory passed on as actions.
   */
  private final Provider<SynchronizationActionFactory> actionsProvider;
  /**
   * Supplies the PasscodeLock. PasscodeEnforcer and PasscodePreferences come from separate
   * providers.
   */
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  /**
   * Supplies the Clock passed on as utils.
   */
  private final Provider<Clock> utilsProvider;
  /**
   * Supplies the EndpointSwitcher, which is distinct from the EndpointManager provider above.
   */
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  /**
   * This provider and the factory providers after it yield factory objects, not helpers, and those
   * factory objects are what get passed to the module method.
   */
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * Supplies the UploadController passed on as uploader.
   */
  private final Provider<UploadController> uploaderProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  /**
   * Supplies the DecryptedFileWatcher. Like every provider here, it is read again on each get().
   */
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  /**
   * Supplies the SvaAuthIntentFactory, another factory object rather than a built value.
   */
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  /**
   * Supplies the ActivityFinisher passed on as activityFinisher.
   */
  private final Provider<ActivityFinisher> activityFinisherProvider;
  /**
   * Supplies the PasscodePreferences, the last argument of both get() and the module method.
   */
  private final Provider<PasscodePreferences> passcodePreferencesProvider;

  /**
   * Stores the module and thirty providers without calling any of them, so the factory can exist
   * before its dependencies do. Null arguments are not checked and only fail once get() calls that
   * provider.
   */
  public PasscodeViewModelFactory(ViewModelModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorSyncProvider, Provider<SynchronizationActionFactory> actionsProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> utilsProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploaderProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<PasscodePreferences> passcodePreferencesProvider) {
    this.instance = instance;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyProvider = policyProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.fileSystemProvider = fileSystemProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.actionsQueueProcessorSyncProvider = actionsQueueProcessorSyncProvider;
    this.actionsProvider = actionsProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.utilsProvider = utilsProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.endpointSessionControllerFactoryProvider = endpointSessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploaderProvider = uploaderProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
    this.passcodePreferencesProvider = passcodePreferencesProvider;
  }

  /**
   * Evaluates the thirty provider calls left to right, from contextProvider to
   * passcodePreferencesProvider. If one throws, the later ones never run, while the earlier ones
   * may already have created their objects.
   */
  @Override
  public PasscodeViewModel get() {
    return provideActivity(instance, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyProvider.get(), accessPointManagerProvider.get(), fileSystemProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorSyncProvider.get(), actionsProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), utilsProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploaderProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), passcodePreferencesProvider.get());
  }

  /**
   * Same as the constructor, with the parameters in the same order.
   */
  public static PasscodeViewModelFactory create(ViewModelModule instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> fileSystemProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorSyncProvider, Provider<SynchronizationActionFactory> actionsProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> utilsProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploaderProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<PasscodePreferences> passcodePreferencesProvider) {
    return new PasscodeViewModelFactory(instance, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyProvider, accessPointManagerProvider, fileSystemProvider, actionsQueueProvider, actionsQueueProcessorSyncProvider, actionsProvider, passcodeLockProvider, passcodeEnforcerProvider, utilsProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploaderProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, svaAuthIntentFactoryProvider, insightNotificationManagerProvider, activityFinisherProvider, passcodePreferencesProvider);
  }

  /**
   * Takes already resolved values, so no provider runs here. The result of
   * createPasscodeViewModelWithPreferences is checked, and a null one becomes a
   * NullPointerException with the given message.
   */
  public static PasscodeViewModel provideActivity(ViewModelModule instance, Context context,
      EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker,
      OnlineStateManager onlineStateManager, PolicyManager policy,
      AccessPointManager accessPointManager, FilesFoldersDatabaseManager fileSystem,
      ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessorSync,
      SynchronizationActionFactory actions, PasscodeLock passcodeLock,
      PasscodeEnforcer passcodeEnforcer, Clock utils, EndpointSwitcher endpointSwitcher,
      IntentHelper intentHelper, ApiHelper apiHelper,
      FileOpenHelperFactory fileOpenHelperFactory,
      EndpointSessionControllerFactory endpointSessionControllerFactory,
      VfsItemRemoverFactory vfsItemRemoverFactory,
      FragmentDialogControllerFactory fragmentDialogControllerFactory,
      ProgressPresenterFactory progressPresenterFactory,
      MessagePresenterFactory messagePresenterFactory, UploadController uploader,
      MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher,
      SvaAuthIntentFactory svaAuthIntentFactory,
      InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher,
      PasscodePreferences passcodePreferences) {
    return Preconditions.checkNotNull(instance.createPasscodeViewModelWithPreferences(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policy, accessPointManager, fileSystem, actionsQueue, actionsQueueProcessorSync, actions, passcodeLock, passcodeEnforcer, utils, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploader, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, passcodePreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

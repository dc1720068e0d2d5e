/*
 * Supplies a FileVersionsViewModel for injection. The factory keeps a ViewModelModule and one
 * Provider per dependency. Each get call resolves every provider in declaration order and passes
 * the instances to the static provideFileVersionsViewModel. That method hands them on to
 * ViewModelModule.createFileVersionsViewModel and null-checks what comes back. Nothing is cached,
 * so every get call builds through the module again and asks every provider once more; create is a
 * static equivalent of the constructor with the same parameter list.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.FileVersionsViewModel;
import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.DataViewHelper;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder;
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory;
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.dialogs.DialogFactory;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.imageloader.ThumbnailLoader;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.utils.json.Serializer;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

import kotlinx.coroutines.CoroutineScope;

/**
 * Implements dagger.internal.Factory, so the injection graph calls get whenever it needs a
 * FileVersionsViewModel. The class holds no built view model of its own and returns whatever the
 * module builds on that call.
 */
public final class FileVersionsViewModelFactory implements Factory<FileVersionsViewModel> {
  /**
   * Set at construction and used for every get call. Its method is the only one that actually
   * constructs the view model.
   */
  private final ViewModelModule viewModelModule;
  /**
   * The provider fields are declared in the same order as provideFileVersionsViewModel's
   * parameters after the module, and get reads them in that order. For example,
   * dialogFactoryProvider is the last field, is read last in get, and fills the last parameter of
   * both provideFileVersionsViewModel and createFileVersionsViewModel.
   */
  private final Provider<Context> contextProvider;
  /**
   * No declared type appears in more than one provider field. An argument can therefore be matched
   * to its parameter by type as well as by position, unlike the two CoroutineDispatcher providers
   * in FileOpenHelperFactoryFactory.
   */
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<ActionsQueueProcessor> actionsQueueProcessorProvider;
  private final Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider;
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  /**
   * FileOpenHelperFactory is the type that FileOpenHelperFactoryFactory in this package supplies.
   * Here it arrives already resolved, because get calls this provider like all the others.
   */
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  /**
   * UploadController reaches the module here as a resolved instance. FileOpenHelperFactoryFactory,
   * by contrast, passes its UploadController provider on unresolved.
   */
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<ActivityFinisher> activityFinisherProvider;
  private final Provider<GetFileVersionListTaskFactory> getFileVersionListTaskFactoryProvider;
  private final Provider<ParentFolderFinder> parentFolderFinderProvider;
  private final Provider<RevertFileVersionTaskFactory> revertFileVersionTaskFactoryProvider;
  private final Provider<FolderAccessDlpHandlerFactory> folderAccessDlpHandlerFactoryProvider;
  private final Provider<Serializer> serializerProvider;
  /**
   * The coroutine scope is resolved through its provider on each get call like every other
   * dependency. Each view model receives whatever instance that provider returns at that moment.
   */
  private final Provider<CoroutineScope> coroutineScopeProvider;
  private final Provider<DataViewHelper> dataViewHelperProvider;
  private final Provider<ThumbnailLoader> thumbnailLoaderProvider;
  private final Provider<DialogFactory> dialogFactoryProvider;

  /**
   * Stores each argument unchanged and performs no validation. A null provider would fail only
   * when get calls it.
   */
  public FileVersionsViewModelFactory(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<GetFileVersionListTaskFactory> getFileVersionListTaskFactoryProvider, Provider<ParentFolderFinder> parentFolderFinderProvider, Provider<RevertFileVersionTaskFactory> revertFileVersionTaskFactoryProvider, Provider<FolderAccessDlpHandlerFactory> folderAccessDlpHandlerFactoryProvider, Provider<Serializer> serializerProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<ThumbnailLoader> thumbnailLoaderProvider, Provider<DialogFactory> dialogFactoryProvider) {
    // The assignments mirror the parameter list one to one. Adding a dependency needs a field, a
    // parameter here and in create, an entry in get, and a matching parameter in
    // provideFileVersionsViewModel.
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
    this.activityFinisherProvider = activityFinisherProvider;
    this.getFileVersionListTaskFactoryProvider = getFileVersionListTaskFactoryProvider;
    this.parentFolderFinderProvider = parentFolderFinderProvider;
    this.revertFileVersionTaskFactoryProvider = revertFileVersionTaskFactoryProvider;
    this.folderAccessDlpHandlerFactoryProvider = folderAccessDlpHandlerFactoryProvider;
    this.serializerProvider = serializerProvider;
    this.coroutineScopeProvider = coroutineScopeProvider;
    this.dataViewHelperProvider = dataViewHelperProvider;
    this.thumbnailLoaderProvider = thumbnailLoaderProvider;
    this.dialogFactoryProvider = dialogFactoryProvider;
  }

  /**
   * Calls get on every provider, left to right in field order, before provideFileVersionsViewModel
   * is entered. If a provider throws, the call ends there: later providers are not asked and no
   * view model is built. Each invocation repeats all of the lookups.
   */
  @Override
  public FileVersionsViewModel get() {
    return provideFileVersionsViewModel(viewModelModule, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), svaAuthIntentFactoryProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get(), getFileVersionListTaskFactoryProvider.get(), parentFolderFinderProvider.get(), revertFileVersionTaskFactoryProvider.get(), folderAccessDlpHandlerFactoryProvider.get(), serializerProvider.get(), coroutineScopeProvider.get(), dataViewHelperProvider.get(), thumbnailLoaderProvider.get(), dialogFactoryProvider.get());
  }

  /**
   * Static equivalent of the constructor with the identical parameter list. It must change in step
   * with the constructor and the fields.
   */
  public static FileVersionsViewModelFactory create(ViewModelModule viewModelModule, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider, Provider<GetFileVersionListTaskFactory> getFileVersionListTaskFactoryProvider, Provider<ParentFolderFinder> parentFolderFinderProvider, Provider<RevertFileVersionTaskFactory> revertFileVersionTaskFactoryProvider, Provider<FolderAccessDlpHandlerFactory> folderAccessDlpHandlerFactoryProvider, Provider<Serializer> serializerProvider, Provider<CoroutineScope> coroutineScopeProvider, Provider<DataViewHelper> dataViewHelperProvider, Provider<ThumbnailLoader> thumbnailLoaderProvider, Provider<DialogFactory> dialogFactoryProvider) {
    return new FileVersionsViewModelFactory(viewModelModule, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, svaAuthIntentFactoryProvider, insightNotificationManagerProvider, activityFinisherProvider, getFileVersionListTaskFactoryProvider, parentFolderFinderProvider, revertFileVersionTaskFactoryProvider, folderAccessDlpHandlerFactoryProvider, serializerProvider, coroutineScopeProvider, dataViewHelperProvider, thumbnailLoaderProvider, dialogFactoryProvider);
  }

    /**
     * All thirty-eight dependencies are passed by position, in exactly the order received. Adding,
     * removing or reordering a parameter here must be matched in createFileVersionsViewModel and
     * at every caller. No argument is checked for null on the way in; only the result is checked.
     * The CoroutineScope argument is passed unchanged into the module method's coroutineScope position.
     */
    public static FileVersionsViewModel provideFileVersionsViewModel(ViewModelModule viewModelModule, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager filesFoldersDatabaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor actionsQueueProcessor, SynchronizationActionFactory synchronizationActionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory endpointSessionControllerFactory, VfsItemRemoverFactory vfsItemRemoverFactory, FragmentDialogControllerFactory fragmentDialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SvaAuthIntentFactory svaAuthIntentFactory, InsightNotificationManager insightNotificationManager, ActivityFinisher activityFinisher, GetFileVersionListTaskFactory getFileVersionListTaskFactory, ParentFolderFinder parentFolderFinder, RevertFileVersionTaskFactory revertFileVersionTaskFactory, FolderAccessDlpHandlerFactory folderAccessDlpHandlerFactory, Serializer serializer, CoroutineScope coroutineScope, DataViewHelper dataViewHelper, ThumbnailLoader thumbnailLoader, DialogFactory dialogFactory) {
        // The module receives the same arguments in the same order as this method's parameters
        // after viewModelModule. Context goes first and dialogFactory last in both lists.
        FileVersionsViewModel viewModel = viewModelModule.createFileVersionsViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, svaAuthIntentFactory, insightNotificationManager, activityFinisher, getFileVersionListTaskFactory, parentFolderFinder, revertFileVersionTaskFactory, folderAccessDlpHandlerFactory, serializer, coroutineScope, dataViewHelper, thumbnailLoader, dialogFactory);
        // If the module returns null, this line throws a NullPointerException carrying the message
        // below, so null never reaches the graph.
        Preconditions.checkNotNull(viewModel, "Cannot return null from a non-@Nullable @Provides method");
        return (FileVersionsViewModel) viewModel;
    }
}

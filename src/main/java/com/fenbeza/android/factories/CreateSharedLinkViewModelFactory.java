/*
 * Builds a CreateSharedLinkViewModel by resolving forty dependencies, from a Context through an
 * ActivityFinisher, and handing them unchanged to ViewModelModule.createSharedLinkViewModel.
 * Control runs from get(), which calls every provider, into the static provideSharedLink, which
 * calls the module and rejects a null result. The same argument list is written four times, in the
 * constructor, create, get and provideSharedLink. Every copy must keep the order of the module
 * method's parameters. No state is shared between calls beyond the stored module and providers.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.fenbeza.android.activities.LogoutMaker;
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory;
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory;
import com.fenbeza.android.activities.helpers.IntentHelper;
import com.fenbeza.android.activities.helpers.PasscodeEnforcer;
import com.fenbeza.android.activities.helpers.SharedLinksUtils;
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory;
import com.fenbeza.android.activities.helpers.upload.UploadController;
import com.fenbeza.android.activities.passcode.PasscodeLock;
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator;
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder;
import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel;
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory;
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory;
import com.fenbeza.android.auth.logout.LogoutManager;
import com.fenbeza.android.companyusers.CompanyUsersManager;
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory;
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory;
import com.fenbeza.android.connectivity.OnlineStateManager;
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory;
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory;
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory;
import com.fenbeza.android.endpoints.EndpointManager;
import com.fenbeza.android.endpoints.EndpointSwitcher;
import com.fenbeza.android.imageloader.FileIconLoader;
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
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

/**
 * Implementing Dagger's Factory makes this usable wherever a javax.inject.Provider of the view
 * model is expected, and the graph may call get() each time it needs an instance.
 */
public final class CreateSharedLinkViewModelFactory implements Factory<CreateSharedLinkViewModel> {
  /**
   * Module that actually constructs the view model; the same module object is used by every get()
   * call of this factory.
   */
  private final ViewModelModule module;
  /**
   * This field and the thirty-nine after it match, in order, the parameters of provideSharedLink
   * after module. Each field name is that parameter's name plus a Provider suffix, a pattern to
   * keep when adding a dependency so the four argument lists stay easy to align.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  private final Provider<OnlineStateManager> onlineStateManagerProvider;
  private final Provider<PolicyManager> policyManagerProvider;
  private final Provider<AccessPointManager> accessPointManagerProvider;
  private final Provider<FilesFoldersDatabaseManager> databaseManagerProvider;
  private final Provider<ActionsQueue> actionsQueueProvider;
  private final Provider<ActionsQueueProcessor> queueProcessorProvider;
  private final Provider<SynchronizationActionFactory> actionFactoryProvider;
  private final Provider<PasscodeLock> passcodeLockProvider;
  private final Provider<PasscodeEnforcer> passcodeEnforcerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EndpointSwitcher> endpointSwitcherProvider;
  private final Provider<IntentHelper> intentHelperProvider;
  private final Provider<ApiHelper> apiHelperProvider;
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> itemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;
  private final Provider<SyncOptionsHolder> syncOptionsHolderProvider;
  private final Provider<CreateSharedLinkTaskFactory> sharedLinkTaskFactoryProvider;
  private final Provider<CompanyUsersRecipientsProviderFactory> usersRecipientsProviderFactoryProvider;
  private final Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider;
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;
  private final Provider<CompanyUsersManager> companyUsersManagerProvider;
  /**
   * The validator type is written with its full package name, so any change to that type must be
   * repeated in the field, the constructor, create and provideSharedLink.
   */
  private final Provider<com.android.ex.chips.RecipientEntryValidator> chipsProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<SharingErrorMessageBuilder> errorMessageBuilderProvider;
  private final Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  private final Provider<FileIconLoader> fileIconLoaderProvider;
  private final Provider<ActivityFinisher> finisherProvider;

  /**
   * Only stores references; no provider is called here, so creating the factory builds no
   * dependency. A null provider is not rejected at this point and surfaces as a
   * NullPointerException in the first get(). The forty types all differ and Provider<T> is
   * invariant in T, so passing two providers in swapped positions here or in create fails to
   * compile.
   */
  public CreateSharedLinkViewModelFactory(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> databaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> queueProcessorProvider, Provider<SynchronizationActionFactory> actionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> itemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<SyncOptionsHolder> syncOptionsHolderProvider, Provider<CreateSharedLinkTaskFactory> sharedLinkTaskFactoryProvider, Provider<CompanyUsersRecipientsProviderFactory> usersRecipientsProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<com.android.ex.chips.RecipientEntryValidator> chipsProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<SharingErrorMessageBuilder> errorMessageBuilderProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<FileIconLoader> fileIconLoaderProvider, Provider<ActivityFinisher> finisherProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateManagerProvider = onlineStateManagerProvider;
    this.policyManagerProvider = policyManagerProvider;
    this.accessPointManagerProvider = accessPointManagerProvider;
    this.databaseManagerProvider = databaseManagerProvider;
    this.actionsQueueProvider = actionsQueueProvider;
    this.queueProcessorProvider = queueProcessorProvider;
    this.actionFactoryProvider = actionFactoryProvider;
    this.passcodeLockProvider = passcodeLockProvider;
    this.passcodeEnforcerProvider = passcodeEnforcerProvider;
    this.clockProvider = clockProvider;
    this.endpointSwitcherProvider = endpointSwitcherProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.apiHelperProvider = apiHelperProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.sessionControllerFactoryProvider = sessionControllerFactoryProvider;
    this.itemRemoverFactoryProvider = itemRemoverFactoryProvider;
    this.dialogControllerFactoryProvider = dialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
    this.syncOptionsHolderProvider = syncOptionsHolderProvider;
    this.sharedLinkTaskFactoryProvider = sharedLinkTaskFactoryProvider;
    this.usersRecipientsProviderFactoryProvider = usersRecipientsProviderFactoryProvider;
    this.groupRecipientProviderFactoryProvider = groupRecipientProviderFactoryProvider;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.companyUsersManagerProvider = companyUsersManagerProvider;
    this.chipsProvider = chipsProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.errorMessageBuilderProvider = errorMessageBuilderProvider;
    this.participantErrorTranslatorProvider = participantErrorTranslatorProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.fileIconLoaderProvider = fileIconLoaderProvider;
    this.finisherProvider = finisherProvider;
  }

  /**
   * Calls each provider once, left to right as Java evaluates arguments, before the module runs;
   * if one provider throws, the providers after it are never asked and no view model is built.
   * Nothing is cached here, so whether two calls share dependency instances depends only on how
   * each provider is scoped.
   */
  @Override
  public CreateSharedLinkViewModel get() {
    return provideSharedLink(module, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateManagerProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), databaseManagerProvider.get(), actionsQueueProvider.get(), queueProcessorProvider.get(), actionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), apiHelperProvider.get(), fileOpenHelperFactoryProvider.get(), sessionControllerFactoryProvider.get(), itemRemoverFactoryProvider.get(), dialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), sharedLinksUtilsProvider.get(), syncOptionsHolderProvider.get(), sharedLinkTaskFactoryProvider.get(), usersRecipientsProviderFactoryProvider.get(), groupRecipientProviderFactoryProvider.get(), virtualFileSystemManagerProvider.get(), companyUsersManagerProvider.get(), chipsProvider.get(), svaAuthIntentFactoryProvider.get(), errorMessageBuilderProvider.get(), participantErrorTranslatorProvider.get(), insightNotificationManagerProvider.get(), fileIconLoaderProvider.get(), finisherProvider.get());
  }

  /**
   * Has the same effect as the constructor and serves as a static entry point; every call returns
   * a new factory wrapping the given module and providers.
   */
  public static CreateSharedLinkViewModelFactory create(ViewModelModule module, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateManagerProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> databaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> queueProcessorProvider, Provider<SynchronizationActionFactory> actionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> apiHelperProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> sessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> itemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> dialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<SyncOptionsHolder> syncOptionsHolderProvider, Provider<CreateSharedLinkTaskFactory> sharedLinkTaskFactoryProvider, Provider<CompanyUsersRecipientsProviderFactory> usersRecipientsProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupRecipientProviderFactoryProvider, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<CompanyUsersManager> companyUsersManagerProvider, Provider<com.android.ex.chips.RecipientEntryValidator> chipsProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<SharingErrorMessageBuilder> errorMessageBuilderProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<FileIconLoader> fileIconLoaderProvider, Provider<ActivityFinisher> finisherProvider) {
    return new CreateSharedLinkViewModelFactory(module, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateManagerProvider, policyManagerProvider, accessPointManagerProvider, databaseManagerProvider, actionsQueueProvider, queueProcessorProvider, actionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, apiHelperProvider, fileOpenHelperFactoryProvider, sessionControllerFactoryProvider, itemRemoverFactoryProvider, dialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, sharedLinksUtilsProvider, syncOptionsHolderProvider, sharedLinkTaskFactoryProvider, usersRecipientsProviderFactoryProvider, groupRecipientProviderFactoryProvider, virtualFileSystemManagerProvider, companyUsersManagerProvider, chipsProvider, svaAuthIntentFactoryProvider, errorMessageBuilderProvider, participantErrorTranslatorProvider, insightNotificationManagerProvider, fileIconLoaderProvider, finisherProvider);
  }

    /**
     * Lets a caller that already holds the forty resolved objects build the view model without a
     * factory instance; each argument goes to module.createSharedLinkViewModel in the position it
     * arrived in. These are plain instances, so two swapped arguments still compile whenever one
     * type is assignable to the other, and the order here has to be checked against the module
     * method.
     */
    public static CreateSharedLinkViewModel provideSharedLink(ViewModelModule module, Context context, EndpointManager endpointManager, LogoutManager logoutManager, LogoutMaker logoutMaker, OnlineStateManager onlineStateManager, PolicyManager policyManager, AccessPointManager accessPointManager, FilesFoldersDatabaseManager databaseManager, ActionsQueue actionsQueue, ActionsQueueProcessor queueProcessor, SynchronizationActionFactory actionFactory, PasscodeLock passcodeLock, PasscodeEnforcer passcodeEnforcer, Clock clock, EndpointSwitcher endpointSwitcher, IntentHelper intentHelper, ApiHelper apiHelper, FileOpenHelperFactory fileOpenHelperFactory, EndpointSessionControllerFactory sessionControllerFactory, VfsItemRemoverFactory itemRemoverFactory, FragmentDialogControllerFactory dialogControllerFactory, ProgressPresenterFactory progressPresenterFactory, MessagePresenterFactory messagePresenterFactory, UploadController uploadController, MixPanelManager mixPanelManager, DecryptedFileWatcher decryptedFileWatcher, SharedLinksUtils sharedLinksUtils, SyncOptionsHolder syncOptionsHolder, CreateSharedLinkTaskFactory sharedLinkTaskFactory, CompanyUsersRecipientsProviderFactory usersRecipientsProviderFactory, GroupRecipientProviderFactory groupRecipientProviderFactory, VirtualFileSystemManager virtualFileSystemManager, CompanyUsersManager companyUsersManager, com.android.ex.chips.RecipientEntryValidator chips, SvaAuthIntentFactory svaAuthIntentFactory, SharingErrorMessageBuilder errorMessageBuilder, ParticipantErrorTranslator participantErrorTranslator, InsightNotificationManager insightNotificationManager, FileIconLoader fileIconLoader, ActivityFinisher finisher) {
                CreateSharedLinkViewModel createSharedLinkViewModel = module.createSharedLinkViewModel(context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointManager, databaseManager, actionsQueue, queueProcessor, actionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, apiHelper, fileOpenHelperFactory, sessionControllerFactory, itemRemoverFactory, dialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, sharedLinksUtils, syncOptionsHolder, sharedLinkTaskFactory, usersRecipientsProviderFactory, groupRecipientProviderFactory, virtualFileSystemManager, companyUsersManager, chips, svaAuthIntentFactory, errorMessageBuilder, participantErrorTranslator, insightNotificationManager, fileIconLoader, finisher);
                // A null from the module becomes a NullPointerException with this message, so
                // neither get() nor a direct caller of provideSharedLink ever returns null.
                Preconditions.checkNotNull(createSharedLinkViewModel, "Cannot return null from a non-@Nullable @Provides method");
                return createSharedLinkViewModel;
    }
}

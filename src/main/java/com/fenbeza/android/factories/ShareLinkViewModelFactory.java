/*
 * Supplies a ShareLinkViewModel by resolving a large set of collaborators and passing them to
 * ViewModelFactory.createShareLinkViewModel. The collaborators cover endpoints and logout,
 * connectivity, policy, the sync queue and file databases, passcode enforcement, dialog, progress
 * and message presenters, uploads, a MixPanelManager, recipient lookup for company users and
 * groups, sharing error translation, insight notifications and an activity finisher. The
 * constructor and create store one Provider per collaborator and resolve nothing. get() resolves
 * all of them on each call and passes them, in field order, to the static provideShareLinkHandler,
 * which null-checks the result. Nothing is cached, so every get() reaches the module method again.
 */
package com.fenbeza.android.factories;

import android.content.Context;

import com.android.ex.chips.RecipientEntryValidator;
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
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel;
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
import com.fenbeza.android.notifications.InsightNotificationManager;
import com.fenbeza.android.policy.PolicyManager;
import com.fenbeza.android.sync.ActionsQueue;
import com.fenbeza.android.sync.ActionsQueueProcessor;
import com.fenbeza.android.sync.DecryptedFileWatcher;
import com.fenbeza.android.sync.SynchronizationActionFactory;
import com.fenbeza.android.sync.filesystem.AccessPointManager;
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager;
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager;
import com.fenbeza.android.utils.ActivityFinisher;
import com.fenbeza.android.utils.Clock;
import com.fenbeza.android.utils.MixPanelManager;
import com.fenbeza.android.webapi.helpers.ApiHelper;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Builds a ShareLinkViewModel through ViewModelFactory using only the static method below.
 */
public final class ShareLinkViewModelFactory implements Factory<ShareLinkViewModel> {
  /**
   * A ViewModelFactory, not one of the modules used by the other factories here. It is final and
   * set once, so every model this factory returns comes from the same ViewModelFactory object.
   */
  private final ViewModelFactory instance;
  /**
   * Resolved freshly on each get() and passed first after the instance. Like every handle below,
   * it stays untouched until get() runs.
   */
  private final Provider<Context> contextProvider;
  private final Provider<EndpointManager> endpointManagerProvider;
  private final Provider<LogoutManager> logoutManagerProvider;
  private final Provider<LogoutMaker> logoutMakerProvider;
  /**
   * The field name says onlineState, but the handle supplies an OnlineStateManager. It is passed
   * on as the onlineState argument.
   */
  private final Provider<OnlineStateManager> onlineStateProvider;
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
  /**
   * Named webApiServiceProvider, but it yields an ApiHelper. The module receives it as
   * webApiService.
   */
  private final Provider<ApiHelper> webApiServiceProvider;
  private final Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider;
  private final Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider;
  private final Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider;
  private final Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider;
  private final Provider<ProgressPresenterFactory> progressPresenterFactoryProvider;
  private final Provider<MessagePresenterFactory> messagePresenterFactoryProvider;
  private final Provider<UploadController> uploadControllerProvider;
  private final Provider<MixPanelManager> mixPanelManagerProvider;
  private final Provider<DecryptedFileWatcher> decryptedFileWatcherProvider;
  private final Provider<SharedLinksUtils> sharedLinksUtilsProvider;
  /**
   * Holds a CompanyUsersRecipientsProviderFactory; the field name drops the plural "Users" of the
   * type and adds a trailing Provider.
   */
  private final Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientProviderFactoryProvider;
  /**
   * Holds a GroupRecipientProviderFactory despite the groupUsers prefix. The module receives it as
   * groupUsersRecipientProviderFactory.
   */
  private final Provider<GroupRecipientProviderFactory> groupUsersRecipientProviderFactoryProvider;
  /**
   * Holds a RecipientEntryValidator from com.android.ex.chips under the name
   * ezChipsQueryProvider_. The trailing underscore is part of the field name, and the static
   * method's parameter drops it.
   */
  private final Provider<RecipientEntryValidator> ezChipsQueryProvider_;
  /**
   * Holds a CompanyUsersManager, not a recipient provider as the name suggests. It is passed on as
   * companyUsersRecipientProvider.
   */
  private final Provider<CompanyUsersManager> companyUsersRecipientProvider_;
  private final Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider;
  private final Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider;
  private final Provider<SharingErrorMessageBuilder> sharingErrorMessageBuilderProvider;
  private final Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider;
  private final Provider<InsightNotificationManager> insightNotificationManagerProvider;
  /**
   * Last in every list: field, constructor, create, get and provideShareLinkHandler all keep the
   * same order.
   */
  private final Provider<ActivityFinisher> activityFinisherProvider;

  /**
   * Every Provider parameter has a distinct type argument, so swapping any two of them is a
   * compile error rather than a silent mix-up. No handle is checked for null here.
   */
  public ShareLinkViewModelFactory(ViewModelFactory instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> webApiServiceProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupUsersRecipientProviderFactoryProvider, Provider<RecipientEntryValidator> ezChipsQueryProvider_, Provider<CompanyUsersManager> companyUsersRecipientProvider_, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<SharingErrorMessageBuilder> sharingErrorMessageBuilderProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    // Assignment only. A null handle is stored as is and surfaces as a NullPointerException when
    // get() calls it, not during construction.
    this.instance = instance;
    this.contextProvider = contextProvider;
    this.endpointManagerProvider = endpointManagerProvider;
    this.logoutManagerProvider = logoutManagerProvider;
    this.logoutMakerProvider = logoutMakerProvider;
    this.onlineStateProvider = onlineStateProvider;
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
    this.webApiServiceProvider = webApiServiceProvider;
    this.fileOpenHelperFactoryProvider = fileOpenHelperFactoryProvider;
    this.endpointSessionControllerFactoryProvider = endpointSessionControllerFactoryProvider;
    this.vfsItemRemoverFactoryProvider = vfsItemRemoverFactoryProvider;
    this.fragmentDialogControllerFactoryProvider = fragmentDialogControllerFactoryProvider;
    this.progressPresenterFactoryProvider = progressPresenterFactoryProvider;
    this.messagePresenterFactoryProvider = messagePresenterFactoryProvider;
    this.uploadControllerProvider = uploadControllerProvider;
    this.mixPanelManagerProvider = mixPanelManagerProvider;
    this.decryptedFileWatcherProvider = decryptedFileWatcherProvider;
    this.sharedLinksUtilsProvider = sharedLinksUtilsProvider;
    this.companyUsersRecipientProviderFactoryProvider = companyUsersRecipientProviderFactoryProvider;
    this.groupUsersRecipientProviderFactoryProvider = groupUsersRecipientProviderFactoryProvider;
    this.ezChipsQueryProvider_ = ezChipsQueryProvider_;
    this.companyUsersRecipientProvider_ = companyUsersRecipientProvider_;
    this.virtualFileSystemManagerProvider = virtualFileSystemManagerProvider;
    this.svaAuthIntentFactoryProvider = svaAuthIntentFactoryProvider;
    this.sharingErrorMessageBuilderProvider = sharingErrorMessageBuilderProvider;
    this.participantErrorTranslatorProvider = participantErrorTranslatorProvider;
    this.insightNotificationManagerProvider = insightNotificationManagerProvider;
    this.activityFinisherProvider = activityFinisherProvider;
  }

  /**
   * Java evaluates arguments left to right, so the handles are resolved in field order and all of
   * them are resolved on every call. Whether each get() yields a new collaborator or a shared one
   * depends on that handle's binding.
   */
  @Override
  public ShareLinkViewModel get() {
    // Example: if clockProvider.get(), the 14th handle, throws, the 13 earlier handles have
    // already been called. The 23 later ones have not, and createShareLinkViewModel never runs.
    return provideShareLinkHandler(instance, contextProvider.get(), endpointManagerProvider.get(), logoutManagerProvider.get(), logoutMakerProvider.get(), onlineStateProvider.get(), policyManagerProvider.get(), accessPointManagerProvider.get(), filesFoldersDatabaseManagerProvider.get(), actionsQueueProvider.get(), actionsQueueProcessorProvider.get(), synchronizationActionFactoryProvider.get(), passcodeLockProvider.get(), passcodeEnforcerProvider.get(), clockProvider.get(), endpointSwitcherProvider.get(), intentHelperProvider.get(), webApiServiceProvider.get(), fileOpenHelperFactoryProvider.get(), endpointSessionControllerFactoryProvider.get(), vfsItemRemoverFactoryProvider.get(), fragmentDialogControllerFactoryProvider.get(), progressPresenterFactoryProvider.get(), messagePresenterFactoryProvider.get(), uploadControllerProvider.get(), mixPanelManagerProvider.get(), decryptedFileWatcherProvider.get(), sharedLinksUtilsProvider.get(), companyUsersRecipientProviderFactoryProvider.get(), groupUsersRecipientProviderFactoryProvider.get(), ezChipsQueryProvider_.get(), companyUsersRecipientProvider_.get(), virtualFileSystemManagerProvider.get(), svaAuthIntentFactoryProvider.get(), sharingErrorMessageBuilderProvider.get(), participantErrorTranslatorProvider.get(), insightNotificationManagerProvider.get(), activityFinisherProvider.get());
  }

  /**
   * Returns a new factory on each call with the handles in the constructor's order. The factory
   * holds only final fields, so instances can be created freely.
   */
  public static ShareLinkViewModelFactory create(ViewModelFactory instance, Provider<Context> contextProvider, Provider<EndpointManager> endpointManagerProvider, Provider<LogoutManager> logoutManagerProvider, Provider<LogoutMaker> logoutMakerProvider, Provider<OnlineStateManager> onlineStateProvider, Provider<PolicyManager> policyManagerProvider, Provider<AccessPointManager> accessPointManagerProvider, Provider<FilesFoldersDatabaseManager> filesFoldersDatabaseManagerProvider, Provider<ActionsQueue> actionsQueueProvider, Provider<ActionsQueueProcessor> actionsQueueProcessorProvider, Provider<SynchronizationActionFactory> synchronizationActionFactoryProvider, Provider<PasscodeLock> passcodeLockProvider, Provider<PasscodeEnforcer> passcodeEnforcerProvider, Provider<Clock> clockProvider, Provider<EndpointSwitcher> endpointSwitcherProvider, Provider<IntentHelper> intentHelperProvider, Provider<ApiHelper> webApiServiceProvider, Provider<FileOpenHelperFactory> fileOpenHelperFactoryProvider, Provider<EndpointSessionControllerFactory> endpointSessionControllerFactoryProvider, Provider<VfsItemRemoverFactory> vfsItemRemoverFactoryProvider, Provider<FragmentDialogControllerFactory> fragmentDialogControllerFactoryProvider, Provider<ProgressPresenterFactory> progressPresenterFactoryProvider, Provider<MessagePresenterFactory> messagePresenterFactoryProvider, Provider<UploadController> uploadControllerProvider, Provider<MixPanelManager> mixPanelManagerProvider, Provider<DecryptedFileWatcher> decryptedFileWatcherProvider, Provider<SharedLinksUtils> sharedLinksUtilsProvider, Provider<CompanyUsersRecipientsProviderFactory> companyUsersRecipientProviderFactoryProvider, Provider<GroupRecipientProviderFactory> groupUsersRecipientProviderFactoryProvider, Provider<RecipientEntryValidator> ezChipsQueryProvider_, Provider<CompanyUsersManager> companyUsersRecipientProvider_, Provider<VirtualFileSystemManager> virtualFileSystemManagerProvider, Provider<SvaAuthIntentFactory> svaAuthIntentFactoryProvider, Provider<SharingErrorMessageBuilder> sharingErrorMessageBuilderProvider, Provider<ParticipantErrorTranslator> participantErrorTranslatorProvider, Provider<InsightNotificationManager> insightNotificationManagerProvider, Provider<ActivityFinisher> activityFinisherProvider) {
    return new ShareLinkViewModelFactory(instance, contextProvider, endpointManagerProvider, logoutManagerProvider, logoutMakerProvider, onlineStateProvider, policyManagerProvider, accessPointManagerProvider, filesFoldersDatabaseManagerProvider, actionsQueueProvider, actionsQueueProcessorProvider, synchronizationActionFactoryProvider, passcodeLockProvider, passcodeEnforcerProvider, clockProvider, endpointSwitcherProvider, intentHelperProvider, webApiServiceProvider, fileOpenHelperFactoryProvider, endpointSessionControllerFactoryProvider, vfsItemRemoverFactoryProvider, fragmentDialogControllerFactoryProvider, progressPresenterFactoryProvider, messagePresenterFactoryProvider, uploadControllerProvider, mixPanelManagerProvider, decryptedFileWatcherProvider, sharedLinksUtilsProvider, companyUsersRecipientProviderFactoryProvider, groupUsersRecipientProviderFactoryProvider, ezChipsQueryProvider_, companyUsersRecipientProvider_, virtualFileSystemManagerProvider, svaAuthIntentFactoryProvider, sharingErrorMessageBuilderProvider, participantErrorTranslatorProvider, insightNotificationManagerProvider, activityFinisherProvider);
  }

    /**
     * Can be called with ready instances, bypassing the Provider fields. Its parameters follow the
     * same order as the fields, and as with the constructor every type is distinct, so a misplaced
     * argument fails to compile.
     */
    public static ShareLinkViewModel provideShareLinkHandler(ViewModelFactory instance,
                                                             Context context,
                                                             EndpointManager endpointManager,
                                                             LogoutManager logoutManager,
                                                             LogoutMaker logoutMaker,
                                                             OnlineStateManager onlineState,
                                                             PolicyManager policyManager,
                                                             AccessPointManager accessPointManager,
                                                             FilesFoldersDatabaseManager filesFoldersDatabaseManager,
                                                             ActionsQueue actionsQueue,
                                                             ActionsQueueProcessor actionsQueueProcessor,
                                                             SynchronizationActionFactory synchronizationActionFactory,
                                                             PasscodeLock passcodeLock,
                                                             PasscodeEnforcer passcodeEnforcer,
                                                             Clock clock,
                                                             EndpointSwitcher endpointSwitcher,
                                                             IntentHelper intentHelper,
                                                             ApiHelper webApiService,
                                                             FileOpenHelperFactory fileOpenHelperFactory,
                                                             EndpointSessionControllerFactory endpointSessionControllerFactory,
                                                             VfsItemRemoverFactory vfsItemRemoverFactory,
                                                             FragmentDialogControllerFactory fragmentDialogControllerFactory,
                                                             ProgressPresenterFactory progressPresenterFactory,
                                                             MessagePresenterFactory messagePresenterFactory,
                                                             UploadController uploadController,
                                                             MixPanelManager mixPanelManager,
                                                             DecryptedFileWatcher decryptedFileWatcher,
                                                             SharedLinksUtils sharedLinksUtils,
                                                             CompanyUsersRecipientsProviderFactory companyUsersRecipientProviderFactory,
                                                             GroupRecipientProviderFactory groupUsersRecipientProviderFactory,
                                                             RecipientEntryValidator ezChipsQueryProvider,
                                                             CompanyUsersManager companyUsersRecipientProvider,
                                                             VirtualFileSystemManager virtualFileSystemManager,
                                                             SvaAuthIntentFactory svaAuthIntentFactory,
                                                             SharingErrorMessageBuilder sharingErrorMessageBuilder,
                                                             ParticipantErrorTranslator participantErrorTranslator,
                                                             InsightNotificationManager insightNotificationManager,
                                                             ActivityFinisher activityFinisher) {
        // createShareLinkViewModel receives the arguments in the same order. A null return is
        // turned into a NullPointerException with this message; otherwise the model is returned
        // unchanged.
        return Preconditions.checkNotNull(instance.createShareLinkViewModel(context, endpointManager, logoutManager, logoutMaker, onlineState, policyManager, accessPointManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, synchronizationActionFactory, passcodeLock, passcodeEnforcer, clock, endpointSwitcher, intentHelper, webApiService, fileOpenHelperFactory, endpointSessionControllerFactory, vfsItemRemoverFactory, fragmentDialogControllerFactory, progressPresenterFactory, messagePresenterFactory, uploadController, mixPanelManager, decryptedFileWatcher, sharedLinksUtils, companyUsersRecipientProviderFactory, groupUsersRecipientProviderFactory, ezChipsQueryProvider, companyUsersRecipientProvider, virtualFileSystemManager, svaAuthIntentFactory, sharingErrorMessageBuilder, participantErrorTranslator, insightNotificationManager, activityFinisher), "Cannot return null from a non-@Nullable @Provides method");
    }
}

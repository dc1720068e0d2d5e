package com.fenbeza.android.factories

import android.content.Context
import com.android.ex.chips.f0
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.login.LoginViewModel
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.sharing.sharedlink.CreateSharedLinkViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory
import com.fenbeza.android.activities.sharing.sharefolder.SharedFolderManageParticipantsViewModel
import com.fenbeza.android.activities.tasks.CreateSharedLinkTaskFactory
import com.fenbeza.android.activities.tasks.LoadParticipantsTaskFactory
import com.fenbeza.android.activities.tasks.UpdateParticipantTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.sync.interfaces.SyncOptionsHolder
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import kotlinx.coroutines.CoroutineScope

/*
 * View model factory. Builds the view models for shared folder participants,
 * shared links and login, wiring each one to the managers, helpers and
 * factories it needs.
 */
class ViewModelModule {
    /**
     * Every call builds a fresh view model; the class keeps no state and caches nothing, so two
     * calls never share an instance. The 35 parameters open with the same 26 dependencies, in the
     * same order, that the shared-link and login factories take, and only the tail is specific to
     * participant management. Of the three factories, only this one takes mainScope.
     */
    fun createSharedFolderManageParticipantsViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory,
        shareFolderHelper: ShareFolderHelper,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        updateParticipantTaskFactory: UpdateParticipantTaskFactory,
        loadParticipantsTaskFactory: LoadParticipantsTaskFactory,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): SharedFolderManageParticipantsViewModel {
        // Arguments are passed by position, so their order has to match the constructor's
        // parameter list exactly, and adding or moving a dependency means changing both together.
        // Match each argument by its type rather than its name, since some names differ from their
        // types, for example progressDialogHelperFactory is a MessagePresenterFactory and
        // downloadDialogHelperFactory is a FragmentDialogControllerFactory.
        return SharedFolderManageParticipantsViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory, passcodeLocker,
            passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver, shareFolderIntentHelperFactory,
            shareFolderHelper, defaultTaskDialogHelperFactory, updateParticipantTaskFactory,
            loadParticipantsTaskFactory, mainScope, svaAuthenticationHelper, notificationManager,
            activityFinisher
        )
    }

    /**
     * This factory takes 40 parameters: the common 26, then the shared-link, recipient,
     * error-translation and image-loading dependencies. All parameter types are non-null, so
     * Kotlin rejects a null at compile time, and a Java caller passing null is stopped by the
     * generated parameter check before the constructor runs. entryValidator is passed through
     * unchanged.
     */
    fun createSharedLinkViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        sharedLinksUtils: SharedLinksUtils, systemState: SyncOptionsHolder,
        createSharedLinkTaskFactory: CreateSharedLinkTaskFactory,
        companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
        recipientsProviderFactory: GroupRecipientProviderFactory,
        vfsManager: VirtualFileSystemManager,
        companyUsersManager: CompanyUsersManager,
        entryValidator: f0,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        shareErrorResolver: SharingErrorMessageBuilder,
        participantErrorTranslator: ParticipantErrorTranslator,
        notificationManager: InsightNotificationManager,
        imageLoader: FileIconLoader,
        activityFinisher: ActivityFinisher
    ): CreateSharedLinkViewModel {

        // Order is positional, as in the other factories. Here svaAuthenticationHelper sits
        // between entryValidator and shareErrorResolver rather than just before
        // notificationManager, so copying the tail from another factory would put it in the wrong
        // place.
        return CreateSharedLinkViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker, passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver,
            sharedLinksUtils, systemState,
            createSharedLinkTaskFactory, companyUsersRecipientsProviderFactory,
            recipientsProviderFactory,
            vfsManager, companyUsersManager,
            entryValidator, svaAuthenticationHelper, shareErrorResolver, participantErrorTranslator, notificationManager,
            imageLoader,
            activityFinisher
        )
    }

    /**
     * This is the smallest of the three, with 30 parameters: the common 26 plus insightsService,
     * svaAuthenticationHelper, notificationManager and activityFinisher.
     */
    fun createLoginViewModel(
        context: Context, endpointManager: EndpointManager, logoutManager: LogoutManager,
        logoutMaker: LogoutMaker, onlineStateManager: OnlineStateManager, policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager, filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue, actionsQueueProcessor: ActionsQueueProcessor, androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock, passcodeLauncher: PasscodeEnforcer,
        clock: Clock, endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper, apiRequestHelper: ApiHelper, fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory, vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory, fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController, mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        insightsService: InsightsService,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): LoginViewModel {

        // insightsService follows directly after the shared 26 and comes before
        // svaAuthenticationHelper. activityFinisher is the last argument in all three constructor
        // calls in this class.
        return LoginViewModel(
            context, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory,
            passcodeLocker, passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver, insightsService, svaAuthenticationHelper,
            notificationManager,
            activityFinisher
        )
    }


}

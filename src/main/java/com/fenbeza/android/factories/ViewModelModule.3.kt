package com.fenbeza.android.factories

import android.content.Context
import com.android.ex.chips.f0
import com.fenbeza.android.activities.ContactPickerViewModel
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.MSPlacesAuthViewModel
import com.fenbeza.android.activities.adapters.contactpicker.ContactsCursorBuilder
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.officeapps.AuthorizeParamsParser
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilderFactory
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderAddParticipantViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderIntentHelperFactory
import com.fenbeza.android.activities.tasks.MSPlacesAuthTaskFactory
import com.fenbeza.android.activities.tasks.SharingTaskFactory2
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.activities.tasks.contacts.LoadCompanyContactsTaskFactory
import com.fenbeza.android.activities.tasks.contacts.LoadPhoneContactsTaskFactory
import com.fenbeza.android.auth.AuthRouter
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
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.policy.dlp.ShareFolderDlpHandlerFactory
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
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/*
 * Holds factory functions that create view models, such as the MS Places auth,
 * contact picker and share folder add participant ones, from their injected dependencies.
 */
class ViewModelModule {

    /**
     * Builds a new MSPlacesAuthViewModel on every call with nothing cached, so the caller owns the
     * instance and its lifetime. Apart from the parser it creates itself, every dependency is
     * passed in rather than resolved here. The order of context through
     * progressDialogHelperFactory is shared with the other two factories, so a change to that
     * common prefix has to be made in all three.
     */
    fun createMsPlacesAuthViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        loginHelper: AuthRouter,
        msPlacesAuthTaskFactory: MSPlacesAuthTaskFactory,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): MSPlacesAuthViewModel {
        // Arguments are positional, so the constructor's order governs, not this function's
        // parameter order. Two places differ from the list above: msPlacesAuthTaskFactory goes
        // before loginHelper, and a new AuthorizeParamsParser is inserted after mainScope. Keep
        // both when reordering either list.
        return MSPlacesAuthViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                polarisSDK,
                mixPanelManager,
                decryptedStorageFileObserver,
                msPlacesAuthTaskFactory,
                loginHelper,
                mainScope,
                AuthorizeParamsParser(),
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher
        )
    }

    /**
     * Builds a new ContactPickerViewModel on every call. It uses the same leading dependencies as
     * the other factories and adds the phone and company contact task factories and a
     * ContactsCursorBuilder. The view model has no parser or IO dispatcher of its own.
     */
    fun createContactPickerViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        loadPhoneContactsTaskFactory: LoadPhoneContactsTaskFactory,
        loadCompanyContactsTaskFactory: LoadCompanyContactsTaskFactory,
        contactsHelper: ContactsCursorBuilder,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): ContactPickerViewModel {
        // The constructor takes mainScope before contactsHelper, which is the reverse of this
        // function's parameter order. Because the arguments are positional, a swap that happens to
        // type-check would pass the wrong object without any error.
        return ContactPickerViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                polarisSDK,
                mixPanelManager,
                decryptedStorageFileObserver,
                loadPhoneContactsTaskFactory,
                loadCompanyContactsTaskFactory,
                mainScope,
                contactsHelper,
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher
        )
    }

    /**
     * Builds a new ShareFolderAddParticipantViewModel on every call. This is the only factory that
     * takes an ioDispatcher and assembles a helper, VfsItemActions, before calling the
     * constructor. recipientEntryValidator is passed through untouched.
     */
    fun createShareFolderAddParticipantViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointManager,
        filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        clock: Clock,
        endpointsToggler: EndpointSwitcher,
        intentHelper: IntentHelper,
        apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        vfsManager: VirtualFileSystemManager,
        companyUsersManager: CompanyUsersManager,
        companyUsersRecipientsProviderFactory: CompanyUsersRecipientsProviderFactory,
        groupRecipientsProviderFactory: GroupRecipientProviderFactory,
        recipientEntryValidator: f0,
        shareSyncpointTaskFactory: SharingTaskFactory2,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        shareFolderIntentHelperFactory: ShareFolderIntentHelperFactory,
        folderDlpReactionFactoryFactory: ShareFolderDlpHandlerFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        systemState: SyncOptionsHolder,
        shareErrorResolverFactory: SharingErrorMessageBuilderFactory,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
        ioDispatcher: CoroutineDispatcher
    ): ShareFolderAddParticipantViewModel {
        // The VfsItemActions is built from the same manager instances that go to the view model
        // below, so both see one database, endpoint and online state. A new VfsItemActions is
        // created on every call; it is never cached or shared between view models.
        val vfsItemActions = VfsItemActions(
                filesFoldersDatabaseManager,
                endpointManager,
                accessPointsDatabaseManager,
                onlineStateManager,
                svaAuthenticationHelper
        )
        // The first twenty-three arguments match, in the same order, the ones passed by the other
        // two factories. This factory then adds its own sharing dependencies, and the locally
        // built vfsItemActions goes last. ioDispatcher is passed on unchanged next to mainScope;
        // nothing here switches threads.
        return ShareFolderAddParticipantViewModel(
                context,
                endpointManager,
                logoutManager,
                logoutMaker,
                onlineStateManager,
                policyManager,
                accessPointsDatabaseManager,
                filesFoldersDatabaseManager,
                actionsQueue,
                actionsQueueProcessor,
                androidSynchronizationActionFactory,
                passcodeLocker,
                passcodeLauncher,
                clock,
                endpointsToggler,
                intentHelper,
                apiRequestHelper,
                fileOpenHelperFactory,
                bookmarkLoginHelperFactory,
                vfsItemRemoverFactory,
                downloadDialogHelperFactory,
                fullscreenProgressDialogHelperFactory,
                progressDialogHelperFactory,
                vfsManager,
                companyUsersManager,
                companyUsersRecipientsProviderFactory,
                groupRecipientsProviderFactory,
                recipientEntryValidator,
                shareSyncpointTaskFactory,
                defaultTaskDialogHelperFactory,
                shareFolderIntentHelperFactory,
                folderDlpReactionFactoryFactory,
                polarisSDK,
                mixPanelManager,
                systemState,
                shareErrorResolverFactory,
                decryptedStorageFileObserver,
                svaAuthenticationHelper,
                notificationManager,
                activityFinisher,
                mainScope,
                ioDispatcher,
                vfsItemActions
        )
    }
}

/*
 * Turns dependencies the caller already holds into ready view model instances, with one method per
 * view model type. The class has no fields, so every call builds a new object, and calls share
 * nothing except the objects the caller passes in. Each method forwards its arguments to the
 * constructor by position. Only createFilterDialogModel reorders them, and only
 * createVideoStreamingViewModel adds an argument of its own. The share link, upload and video
 * streaming builders begin with the same 26 leading parameters, from context through
 * decryptedStorageFileObserver, and differ only in what follows. The methods need no particular
 * call order.
 */
package com.fenbeza.android.factories

import android.content.Context
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.UploadViewModel
import com.fenbeza.android.activities.VideoStreamingViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.activities.sharing.errortranslation.SharingErrorMessageBuilder
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareLinkViewModel
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.AccessPointTokenCache
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.companyusers.CompanyUsersManager
import com.fenbeza.android.companyusers.CompanyUsersRecipientsProviderFactory
import com.fenbeza.android.companyusers.groups.GroupRecipientProviderFactory
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuViewModel
import com.fenbeza.android.dialogs.actions.folder.FolderContextActionMenuViewModel
import com.fenbeza.android.dialogs.sort.FolderFilterViewModel
import com.fenbeza.android.dialogs.sort.SharedLinkFilterViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuViewModel
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualFileSystemManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.CalendarPermission
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// Builds the share link, context action menu, filter, upload and video streaming view models.
class ViewModelFactory {

    /**
     * Takes 37 parameters and passes them on unchanged in the same order, so the constructor binds
     * them by position. Several parameter names differ from their types:
     * downloadDialogHelperFactory is a FragmentDialogControllerFactory, and
     * progressDialogHelperFactory is a MessagePresenterFactory. When adding or moving an argument,
     * match it by type against the ShareLinkViewModel constructor. After the 26 shared leading
     * dependencies comes the sharing tail: sharedLinksUtils, the two recipient provider factories,
     * entryValidator, companyUsersManager, vfsManager and the two error translators. Last come
     * svaAuthenticationHelper, notificationManager and activityFinisher.
     */
    fun createShareLinkViewModel(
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
        sharedLinksUtils: SharedLinksUtils,
        companyUsersManagerFactory: CompanyUsersRecipientsProviderFactory,
        recipientsProviderFactory: GroupRecipientProviderFactory,
        entryValidator: RecipientEntryValidator,
        companyUsersManager: CompanyUsersManager,
        vfsManager: VirtualFileSystemManager,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        shareErrorResolver: SharingErrorMessageBuilder,
        participantErrorTranslator: ParticipantErrorTranslator,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ) = ShareLinkViewModel(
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
        sharedLinksUtils,
        companyUsersManagerFactory,
        recipientsProviderFactory,
        entryValidator,
        companyUsersManager,
        vfsManager,
        svaAuthenticationHelper,
        shareErrorResolver,
        participantErrorTranslator,
        notificationManager,
        activityFinisher
    )

    /**
     * Passes only the endpoint and access point managers, in signature order. Unlike the item and
     * folder menu builders, it takes no virtual file system manager.
     */
    fun createFileContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager
    ) = FileContextActionMenuViewModel(endpointManager, accessPointsDatabaseManager)

    /**
     * Adds three arguments to the file menu's two managers: the virtual file system manager, the
     * online state manager and svaAuthenticationHelper, all forwarded in signature order. Each
     * call returns a new ItemContextActionMenuViewModel around the given instances. Two menus
     * built from the same arguments therefore hold the same manager objects.
     */
    fun createItemContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
        virtualFileSystemManager: VirtualFileSystemManager,
        onlineStateManager: OnlineStateManager,
        svaAuthenticationHelper: SvaAuthIntentFactory
    ) = ItemContextActionMenuViewModel(
        endpointManager,
        accessPointsDatabaseManager,
        virtualFileSystemManager,
        onlineStateManager,
        svaAuthenticationHelper
    )

    /**
     * Shares its first three arguments with the item menu builder. In fourth place it takes
     * policyManager instead of the online state manager and svaAuthenticationHelper.
     */
    fun createFolderContextActionMenuViewModel(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
        virtualFileSystemManager: VirtualFileSystemManager,
        policyManager: PolicyManager
    ) = FolderContextActionMenuViewModel(
        endpointManager,
        accessPointsDatabaseManager,
        virtualFileSystemManager,
        policyManager
    )

    /**
     * This is the only builder that reorders its arguments. The signature is (appContext,
     * endpointManager, filterManager), but FolderFilterViewModel receives (appContext,
     * filterManager, endpointManager). When either side changes, keep this mapping, not the
     * signature order, in step with the constructor.
     */
    fun createFilterDialogModel(
        appContext: Context,
        endpointManager: EndpointManager,
        filterManager: FilesAndFoldersFilterManager
    ) = FolderFilterViewModel(appContext, filterManager, endpointManager)

    /**
     * Unlike createFilterDialogModel, it takes no endpoint manager. It returns a
     * SharedLinkFilterViewModel built from the context and the filter manager alone.
     */
    fun createFilterOnlyDialogModel(
        appContext: Context,
        filterManager: FilesAndFoldersFilterManager
    ) = SharedLinkFilterViewModel(appContext, filterManager)

    /**
     * Takes 33 parameters and forwards them in order. After the 26 shared leading dependencies
     * come svaAuthenticationHelper, notificationManager and activityFinisher. Then come the four
     * arguments only this builder takes: mainScope and bgDispatcher from kotlinx.coroutines,
     * insightsService, and androidPermissionChecker, which is a CalendarPermission. The caller
     * supplies the scope and dispatcher instead of this method creating them, so the caller
     * decides their lifetime and threading.
     */
    fun createUploadViewModel(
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
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        insightsService: InsightsService,
        androidPermissionChecker: CalendarPermission
    ) = UploadViewModel(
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
        svaAuthenticationHelper,
        notificationManager,
        activityFinisher,
        mainScope,
        bgDispatcher,
        insightsService,
        androidPermissionChecker
    )

    /**
     * Takes 30 parameters but passes 31 arguments. On every call it constructs a new
     * RemoteWipeLogoutListener and places it between activityFinisher and
     * storageEndpointAuthProvider. Each VideoStreamingViewModel built here therefore gets its own
     * listener instance, and callers cannot supply one. The first 29 arguments match the upload
     * builder's first 29, in the same order.
     */
    fun createVideoStreamingViewModel(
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
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        storageEndpointAuthProvider: AccessPointTokenCache
    ) = VideoStreamingViewModel(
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
        svaAuthenticationHelper,
        notificationManager,
        activityFinisher,
        RemoteWipeLogoutListener(),
        storageEndpointAuthProvider
    )
}

package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.NewsFeedViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.PasswordStrengthChecker
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.search.FileSearchViewModel
import com.fenbeza.android.activities.search.SearchFiltersViewModel
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.DetailedShareableLinkTaskFactory
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.SearchTaskFactory
import com.fenbeza.android.activities.tasks.ShareLinkTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.FenbezaEndpointsUpdater
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.SynchronizationManager
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.AccessPointsDatabaseManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinksDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.IJson
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.widgets.PasswordPolicyHelper
import java.security.SecureRandom
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// Builds the view models for the news feed and the search screens, and a widget helper,
// from their injected dependencies.
class ViewModelModule {
    /**
     * Arguments reach the constructor by position, so their order here must match the
     * constructor's parameter order. Renaming a parameter of this method changes nothing, but
     * moving one changes which value the view model receives. Forty-three values are passed in
     * all.
     */
    fun createFileSearchViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointsDatabaseManager,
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
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        filesAndFoldersFilterManager: FilesAndFoldersFilterManager,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        searchTaskFactory: SearchTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        followTaskFactory: ShareLinkTaskFactory,
        jsonParser: IJson,
        shareFolderHelper: ShareFolderHelper,
        folderRefresher: VirtualPathResolver,
        synchronizationManager: SynchronizationManager,
        syncpointsRefresher: AccessPointSyncManager,
        mainScope: CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        selectFileHelperFactory: SelectFileHelperFactory,
    ): FileSearchViewModel {
        // The view model's last constructor parameter keeps its default value
        return FileSearchViewModel(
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
            defaultTaskDialogHelperFactory,
            downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory,
            polarisSDK,
            mixPanelManager,
            decryptedStorageFileObserver,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher,
            filesAndFoldersFilterManager,
            restoreVfsItemTaskFactory,
            searchTaskFactory,
            applyFavoriteSyncSettingsTask2Factory,
            followTaskFactory,
            jsonParser,
            shareFolderHelper,
            folderRefresher,
            synchronizationManager,
            syncpointsRefresher,
            mainScope,
            bgDispatcher,
            selectFileHelperFactory
        )
    }

    /**
     * Takes the same leading dependencies as createNewsFeedViewModel, in the same order. Unlike
     * createFileSearchViewModel, it has no SyncPresenterFactory between vfsItemRemoverFactory and
     * downloadDialogHelperFactory. Copying parameter lists between these builders must account for
     * that gap.
     */
    fun createSearchViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointsDatabaseManager,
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
    ): SearchFiltersViewModel {
        // Each call builds a new view model. This module keeps no reference to it, so the caller
        // owns its lifetime.
        return SearchFiltersViewModel(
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
            activityFinisher
        )
    }

    /**
     * Takes the twenty-nine dependencies shared with createSearchViewModel, then thirteen of its
     * own, forty-two in all. It receives mainScope but no CoroutineDispatcher, unlike
     * createFileSearchViewModel, which takes both.
     */
    fun createNewsFeedViewModel(
        context: Context,
        endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        accessPointsDatabaseManager: AccessPointsDatabaseManager,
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
        sharedLinksDatabaseManager: SharedLinksDatabaseManager,
        fenbezaEndpointsUpdater: FenbezaEndpointsUpdater,
        newsFeedLoaderTaskFactory: NewsFeedLoaderTaskFactory,
        deleteSharedLinkTaskFactory: DetailedShareableLinkTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        followAllTaskFactory: FollowAllTaskFactory,
        followTaskFactory: ShareLinkTaskFactory,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        sharedLinksUtils: SharedLinksUtils,
        parser: IJson,
        newsFeedEventGroupHelperFactory: EventGroupProcessorFactory,
        mainScope: CoroutineScope,
        fileFolderInfoDialogsFactory: DialogFactory,
    ): NewsFeedViewModel {
        // The thirteen news-feed values follow activityFinisher in the order they are declared
        // above. Inserting a new one anywhere else shifts every later argument.
        return NewsFeedViewModel(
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
            sharedLinksDatabaseManager,
            fenbezaEndpointsUpdater,
            newsFeedLoaderTaskFactory,
            deleteSharedLinkTaskFactory,
            applyFavoriteSyncSettingsTask2Factory,
            followAllTaskFactory,
            followTaskFactory,
            restoreVfsItemTaskFactory,
            sharedLinksUtils,
            parser,
            newsFeedEventGroupHelperFactory,
            mainScope,
            fileFolderInfoDialogsFactory
        )
    }

    /**
     * The SecureRandom comes from the caller rather than being created here, so the caller decides
     * whether several helpers share one generator.
     */
    fun createWidget(
        context: Context,
        secureRandom: SecureRandom,
        passHelper: PasswordStrengthChecker,
        sharedLinksUtils: SharedLinksUtils
    ): PasswordPolicyHelper {
        // A new helper is made on every call, with the four values passed in the order they are
        // declared.
        return PasswordPolicyHelper(context, secureRandom, passHelper, sharedLinksUtils)
    }
}

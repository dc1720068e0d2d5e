package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.activities.ImageViewerViewModel
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.TutorialViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkViewModel
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.CheckInTaskFactory
import com.fenbeza.android.activities.tasks.CheckOutTaskFactory
import com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory
import com.fenbeza.android.activities.tasks.RealItemTaskFactory
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.ShareLinkTaskFactory
import com.fenbeza.android.activities.tasks.TaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.RolSyncManager
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.preferences.AccountUsagePreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// Part of the view model module: the factory functions that create the tutorial,
// shared link and image viewer view models from their dependencies.
class ViewModelModule {

    /**
     * Builds a new TutorialViewModel on every call. The instances received are passed straight on,
     * so whether two view models share a dependency depends only on what the caller supplies.
     * Arguments are passed by name, so each name has to match the TutorialViewModel constructor's
     * parameter name exactly. Renaming a parameter there breaks this call until the matching name
     * here is updated. mainScope is not created here; the caller owns it and controls how long
     * work started from the view model can run. The leading parameters, from context through
     * progressDialogHelperFactory, are the same set and types that the other two factories take.
     * The rest are specific to this view model: tutorialPreferences and wopiService appear only
     * here, and no background dispatcher is taken.
     */
    fun createTutorialViewModel(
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
        tutorialPreferences: AccountUsagePreferences,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        wopiService: OfficeAppResolver,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
    ): TutorialViewModel =
        TutorialViewModel(
            context = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            tutorialPreferences = tutorialPreferences,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            wopiService = wopiService,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope
        )

    /**
     * Builds a new SharedLinkViewModel on every call and keeps no reference to it. It shares the
     * common leading parameters with the other factories in this class. It adds the shared-link
     * dependencies: loadSharedLinkListTaskFactory, fenbezaEndpointsUpdater,
     * sharedLinksDatabaseManager, sharedLinksUtils and insightsService. Arguments are named, so
     * the parameter list and the call may be reordered independently, but every name must stay
     * equal to the constructor's parameter name. Adding a dependency to the view model means
     * adding it both to this parameter list and to the call. Like the tutorial factory, it takes
     * mainScope from the caller and receives no separate dispatcher.
     */
    fun createSharedLinkViewModel(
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
        androidSynchronizationActionFactory : SynchronizationActionFactory,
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
        loadSharedLinkListTaskFactory: LoadSharedLinkListTaskFactory,
        fenbezaEndpointsUpdater: RolSyncManager,
        sharedLinksDatabaseManager: SharedLinkRepository,
        sharedLinksUtils: SharedLinksUtils,
        insightsService: InsightsService,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope,
    ): SharedLinkViewModel =
        SharedLinkViewModel(
            context = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory= fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            loadSharedLinkListTaskFactory = loadSharedLinkListTaskFactory,
            fenbezaEndpointsUpdater = fenbezaEndpointsUpdater,
            sharedLinksDatabaseManager = sharedLinksDatabaseManager,
            sharedLinksUtils = sharedLinksUtils,
            insightsService = insightsService,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope
        )

    fun createImageViewerViewModel(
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

        passcodeLocker: PasscodeLock,
        androidSynchronizationActionFactory : SynchronizationActionFactory,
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
        followTaskFactory: ShareLinkTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        checkInTaskFactory: CheckInTaskFactory,
        checkOutTaskFactory: CheckOutTaskFactory,
        discardCheckoutTaskFactory : TaskFactory,
        renameFileOrFolderTaskFactory: RealItemTaskFactory,
        defaultTaskDialogHelperFactory: SyncPresenterFactory,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        polarisSDK: UploadController,
        mixPanelManager : MixPanelManager,
        decryptedStorageFileObserver : DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope : CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        androidBitmapFactory: AndroidBitmapDecoder,
        jsonParser : Serializer,

        fileFolderInfoDialogsFactory: DialogFactory,
    ): ImageViewerViewModel =
        ImageViewerViewModel(
            context = context,
            endpointManager = endpointManager,
            logoutManager = logoutManager,
            logoutMaker = logoutMaker,
            onlineStateManager = onlineStateManager,
            policyManager = policyManager,
            accessPointsDatabaseManager = accessPointsDatabaseManager,
            filesFoldersDatabaseManager = filesFoldersDatabaseManager,
            actionsQueue = actionsQueue,
            actionsQueueProcessor = actionsQueueProcessor,
            androidSynchronizationActionFactory = androidSynchronizationActionFactory,
            fileFolderInfoDialogsFactory = fileFolderInfoDialogsFactory,
            passcodeLocker = passcodeLocker,
            passcodeLauncher = passcodeLauncher,
            clock = clock,
            endpointsToggler = endpointsToggler,
            intentHelper = intentHelper,
            apiRequestHelper = apiRequestHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,

            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            followTaskFactory = followTaskFactory,
            applyFavoriteSyncSettingsTask2Factory = applyFavoriteSyncSettingsTask2Factory,
            checkInTaskFactory = checkInTaskFactory,
            checkOutTaskFactory = checkOutTaskFactory,
            discardCheckoutTaskFactory = discardCheckoutTaskFactory,
            renameFileOrFolderTaskFactory = renameFileOrFolderTaskFactory,
            defaultTaskDialogHelperFactory = defaultTaskDialogHelperFactory,
            restoreVfsItemTaskFactory = restoreVfsItemTaskFactory,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope,
            bgDispatcher = bgDispatcher,
            androidBitmapFactory = androidBitmapFactory,
            jsonParser = jsonParser
        )

}

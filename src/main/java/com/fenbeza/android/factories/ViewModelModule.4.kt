package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.PanoramaSupportViewModel
import com.fenbeza.android.activities.SvaAuthenticationViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsViewModel
import com.fenbeza.android.activities.tasks.SendConfirmationCodeTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.AuthSession
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.LogHistory
import com.fenbeza.android.mdm.MdmManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.AuthPreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

// Factory functions that build view models from their dependencies.
class ViewModelModule {

    /**
     * Builds a new PanoramaSupportViewModel on every call. This class keeps no state, so nothing
     * is cached or shared between calls. The first 26 parameters, from context through
     * decryptedStorageFileObserver, are the same list in the same order in all three providers
     * here. Keep them aligned when one changes.
     */
    fun providePanoramaSupportViewModel(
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
        logHistory: LogHistory,
        mdmManager: MdmManager,
        mainScope: CoroutineScope,
        bgDispatcher: CoroutineDispatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): PanoramaSupportViewModel {
        // Arguments are passed by position, so their order must follow the constructor's parameter
        // order, not the names used here. This is the only provider that passes bgDispatcher,
        // handing over both mainScope and a dispatcher. logHistory and mdmManager also go only to
        // this view model.
        return PanoramaSupportViewModel(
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
            logHistory,
            mdmManager,
            mainScope,
            bgDispatcher,
            svaAuthenticationHelper,
            notificationManager,
            activityFinisher
        )
    }

    /**
     * Takes the same 26 leading parameters as the Panorama provider, followed by sharedLinksUtils
     * and sharedLinksDatabaseManager in place of logHistory, mdmManager and the coroutine
     * dependencies. No CoroutineScope or CoroutineDispatcher reaches this view model.
     */
    fun provideSharedLinkViewModel(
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
        sharedLinksDatabaseManager: SharedLinkRepository,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher
    ): SharedLinkDownloadsViewModel {
        // Several arguments share a row, but they are still positional. sharedLinksUtils must come
        // right after decryptedStorageFileObserver, and activityFinisher stays last. Moving an
        // entry within a row changes which constructor slot it fills.
        return SharedLinkDownloadsViewModel(
            context, endpointManager, logoutManager,
            logoutMaker, onlineStateManager, policyManager,
            accessPointsDatabaseManager, filesFoldersDatabaseManager, actionsQueue,
            actionsQueueProcessor, androidSynchronizationActionFactory, passcodeLocker,
            passcodeLauncher, clock, endpointsToggler,
            intentHelper, apiRequestHelper, fileOpenHelperFactory,
            bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory, progressDialogHelperFactory, polarisSDK,
            mixPanelManager, decryptedStorageFileObserver, sharedLinksUtils,
            sharedLinksDatabaseManager, svaAuthenticationHelper, notificationManager, activityFinisher
        )
    }

    /**
     * Adds sendConfirmationCodeTaskFactory, authenticationPreferences, mainScope and machineInfo
     * around the shared tail. mainScope is passed here without a dispatcher, unlike the Panorama
     * provider.
     */
    fun provideSvaAuthenticationViewModel(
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
        sendConfirmationCodeTaskFactory: SendConfirmationCodeTaskFactory,
        authenticationPreferences: AuthPreferences,
        mainScope: CoroutineScope,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        machineInfo: AuthSession
    ): SvaAuthenticationViewModel {
        // Also positional. machineInfo is the final argument, after activityFinisher, whereas the
        // other two providers end with activityFinisher. mainScope sits between
        // authenticationPreferences and svaAuthenticationHelper, not at the end.
        return SvaAuthenticationViewModel(
            context, endpointManager, logoutManager, logoutMaker,
            onlineStateManager, policyManager, accessPointsDatabaseManager,
            filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
            androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock,
            endpointsToggler, intentHelper, apiRequestHelper,
            fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory,
            downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
            polarisSDK, mixPanelManager, decryptedStorageFileObserver,
            sendConfirmationCodeTaskFactory, authenticationPreferences, mainScope, svaAuthenticationHelper,
            notificationManager, activityFinisher, machineInfo
        )
    }

}

package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.GlobalApplicationSettings
import com.fenbeza.android.MockHelpersDetector
import com.fenbeza.android.activities.AccountSettingsViewModel
import com.fenbeza.android.activities.FeedbackViewModel
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.login.SignUpViewModel
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.SignUpTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.cache.CacheManager
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.CurrentFileContextActionMenuViewModel
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuViewModel
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.preferences.PasscodePreferences
import com.fenbeza.android.preferences.WopiPreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.QuotaInfoManager
import com.fenbeza.android.utils.feedback.SendFeedbackTaskFactory
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.widgets.expandable3levellist.PasscodePresenter
import com.fenbeza.android.widgets.expandable3levellist.SettingsCacheSizeViewModel
import com.fenbeza.android.widgets.expandable3levellist.WopiPreferencesViewModel
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope

/*
 * Creates view models, list adapters and helpers from the dependencies passed in.
 */
class ViewModelModule {
    /**
     * Each call builds a new SignUpViewModel. The dispatcher is handed over as given, not wrapped
     * in a scope, unlike the mainScope that the feedback and account settings view models take.
     */
    fun provideSignUpViewModel(
        context: Context,
        endpointManager: EndpointManager,
        globalApplicationSettings: GlobalApplicationSettings,
        apiRequestHelper: ApiHelper,
        signUpTaskFactory: SignUpTaskFactory,
        mainDispatcher: CoroutineDispatcher
    ): SignUpViewModel {
        return SignUpViewModel(
            context = context,
            endpointManager = endpointManager,
            globalApplicationSettings = globalApplicationSettings,
            apiRequestHelper = apiRequestHelper,
            signUpTaskFactory = signUpTaskFactory,
            mainDispatcher = mainDispatcher
        )
    }

    /**
     * provideFeedbackViewModel opens with these same 29 parameter names in the same order, and
     * provideAccountSettingsViewModel takes all of them with extra ones interleaved. A change to
     * this list has to be checked against both.
     */
    fun provideFenbezaViewModel(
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
        activityFinisher: ActivityFinisher
    ): FenbezaViewModel<BaseActivityCallbacks> {
        // The type argument is fixed to BaseActivityCallbacks so the result matches the declared
        // return type. All arguments are named, so their order here need not follow the
        // constructor.
        return FenbezaViewModel<BaseActivityCallbacks>(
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
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher
        )
    }

    /**
     * A new instance is built on every call; the module keeps no state, so nothing is shared
     * between callers. The two managers are passed by position, so their order must match the
     * constructor's. The same pair also feeds provideItemDialogHelper and
     * provideCurrentFileMenuActions.
     */
    fun provideCurrentFileMenuItems(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): CurrentFileContextActionMenuViewModel {
        return CurrentFileContextActionMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    fun provideItemDialogHelper(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): SharedLinkContextMenuViewModel {
        return SharedLinkContextMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    /**
     * Arguments go by position: context, passcodeLocker, passcodePreferences, policyManager,
     * endpointManager. Reordering them changes which constructor parameter each one fills.
     */
    fun provideExpandableListAdapter(
        context: Context,
        passcodeLocker: PasscodeLock,
        passcodePreferences: PasscodePreferences,
        policyManager: PolicyManager,
        endpointManager: EndpointManager,
    ): PasscodePresenter {
        return PasscodePresenter(
            context,
            passcodeLocker,
            passcodePreferences,
            policyManager,
            endpointManager
        )
    }

    fun provideCurrentFileMenuActions(
        endpointManager: EndpointManager,
        accessPointsDatabaseManager: AccessPointManager,
    ): OwnedFileActionMenuViewModel {
        return OwnedFileActionMenuViewModel(endpointManager, accessPointsDatabaseManager)
    }

    /**
     * This needs no dependencies, and each call returns a fresh AndroidBitmapDecoder.
     */
    fun provideSyncRunner(): AndroidBitmapDecoder {
        return AndroidBitmapDecoder()
    }

    fun provideWopiListAdapter(wopiPreferencesManager: WopiPreferences): WopiPreferencesViewModel {
        return WopiPreferencesViewModel(wopiPreferencesManager)
    }

    /**
     * Arguments go by position: context, cacheManager, dataViewHelper. The DataViewHelper is of
     * the same type that provideAccountSettingsViewModel receives.
     */
    fun provideCachedListAdapter(
        context: Context,
        cacheManager: CacheManager,
        dataViewHelper: DataViewHelper
    ): SettingsCacheSizeViewModel {
        return SettingsCacheSizeViewModel(context, cacheManager, dataViewHelper)
    }

    /**
     * The first 29 parameters repeat provideFenbezaViewModel's names in the same order.
     * mainScope is 30th and sendFeedbackTaskFactory 31st, matching the positions the call below
     * relies on.
     */
    fun provideFeedbackViewModel(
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
        sendFeedbackTaskFactory: SendFeedbackTaskFactory
    ): FeedbackViewModel {
        // The last two arguments are positional and follow named ones. Kotlin accepts that only
        // while every named argument sits at its own constructor position. So mainScope binds to
        // the 30th parameter and sendFeedbackTaskFactory to the 31st. Reordering the named
        // arguments, or adding a constructor parameter ahead of these two, makes the call fail to
        // compile.
        return FeedbackViewModel(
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
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope,
            sendFeedbackTaskFactory
        )
    }

    /**
     * This is the shared list of 29 plus four more, 33 in all. dataViewHelper comes after
     * apiRequestHelper, quotaInfoManager and buildHelper come after progressDialogHelperFactory,
     * and mainScope comes last.
     */
    fun provideAccountSettingsViewModel(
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
        dataViewHelper: DataViewHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        quotaInfoManager: QuotaInfoManager,
        buildHelper: MockHelpersDetector,
        polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        mainScope: CoroutineScope
    ): AccountSettingsViewModel {
        // Every argument here is named, so unlike the FeedbackViewModel call, the order is free.
        // Only the names must match the constructor's.
        return AccountSettingsViewModel(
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
            dataViewHelper = dataViewHelper,
            fileOpenHelperFactory = fileOpenHelperFactory,
            bookmarkLoginHelperFactory = bookmarkLoginHelperFactory,
            vfsItemRemoverFactory = vfsItemRemoverFactory,
            downloadDialogHelperFactory = downloadDialogHelperFactory,
            fullscreenProgressDialogHelperFactory = fullscreenProgressDialogHelperFactory,
            progressDialogHelperFactory = progressDialogHelperFactory,
            quotaInfoManager = quotaInfoManager,
            buildHelper = buildHelper,
            polarisSDK = polarisSDK,
            mixPanelManager = mixPanelManager,
            decryptedStorageFileObserver = decryptedStorageFileObserver,
            svaAuthenticationHelper = svaAuthenticationHelper,
            notificationManager = notificationManager,
            activityFinisher = activityFinisher,
            mainScope = mainScope
        )
    }

}

package com.fenbeza.android.factories

import android.content.Context
import com.fenbeza.android.activities.FileVersionsViewModel
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.PasscodeViewModel
import com.fenbeza.android.activities.SettingsViewModel
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharefolder.ParentFolderFinder
import com.fenbeza.android.activities.tasks.GetFileVersionListTaskFactory
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.RevertFileVersionTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.policy.dlp.FolderAccessDlpHandlerFactory
import com.fenbeza.android.preferences.PasscodePreferences
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import kotlinx.coroutines.CoroutineScope

/*
 * Builds the settings, passcode and file versions view models from their dependencies.
 */
class ViewModelModule {
    /**
     * The class keeps no state and caches nothing, so every call builds a new view model from
     * exactly the dependencies passed in. Callers decide whether those dependencies are shared
     * between view models.
     */
    fun createSettingsViewModel(context : Context,
                                     endpointManager : EndpointManager,
                                     logoutManager : LogoutManager,
                                     logoutMaker: LogoutMaker,
                                     onlineStateManager: OnlineStateManager,
                                     policyManager : PolicyManager,
                                     accessPointsDatabaseManager : AccessPointManager,
                                     filesFoldersDatabaseManager : FilesFoldersDatabaseManager,
                                     actionsQueue : ActionsQueue,
                                     actionsQueueProcessor: ActionsQueueProcessor,
                                     androidSynchronizationActionFactory: SynchronizationActionFactory,
                                     passcodeLocker: PasscodeLock,
                                     passcodeLauncher: PasscodeEnforcer,
                                     clock: Clock,
                                     endpointsToggler: EndpointSwitcher,
                                     intentHelper : IntentHelper,
                                     apiRequestHelper: ApiHelper,
                                     fileOpenHelperFactory: FileOpenHelperFactory,
                                     bookmarkLoginHelperFactory : EndpointSessionControllerFactory,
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
                                     wopiService: OfficeAppResolver): SettingsViewModel {
        // Positional arguments: the order must match the SettingsViewModel constructor, and
        // wopiService stays last after the 29 shared dependencies, giving 30 in total.
        return SettingsViewModel(context,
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
          wopiService)
    }

    /**
     * Shares its first 29 parameters, in the same order, with the settings and file versions
     * factories, but takes PasscodePreferences instead of an OfficeAppResolver. A new dependency
     * common to all three view models has to be added to each factory and each constructor call
     * separately.
     */
    fun createPasscodeViewModelWithPreferences(context: Context, endpointManager: EndpointManager,
                                                logoutManager: LogoutManager, logoutMaker: LogoutMaker,
                                                onlineStateManager: OnlineStateManager,
                                                policyManager: PolicyManager,
                                                accessPointsDatabaseManager: AccessPointManager,
                                                filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
                                                actionsQueue: ActionsQueue,
                                                actionsQueueProcessor: ActionsQueueProcessor,
                                                androidSynchronizationActionFactory: SynchronizationActionFactory,
                                                passcodeLocker: PasscodeLock,
                                                passcodeLauncher: PasscodeEnforcer,
                                                clock: Clock, endpointsToggler: EndpointSwitcher,
                                                intentHelper: IntentHelper,
                                                apiRequestHelper: ApiHelper,
                                                fileOpenHelperFactory: FileOpenHelperFactory,
                                                bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
                                                vfsItemRemoverFactory: VfsItemRemoverFactory,
                                                downloadDialogHelperFactory: FragmentDialogControllerFactory,
                                                fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
                                                progressDialogHelperFactory: MessagePresenterFactory,
                                                polarisSDK: UploadController, mixPanelManager: MixPanelManager,
                                                decryptedStorageFileObserver: DecryptedFileWatcher,
                                                svaAuthenticationHelper: SvaAuthIntentFactory,
                                                notificationManager: InsightNotificationManager,
                                                activityFinisher: ActivityFinisher,
                                                passcodePreferences: PasscodePreferences) : PasscodeViewModel {
        // The remote wipe listener is built here rather than taken as a parameter, so each
        // passcode view model gets its own new instance and callers cannot supply or share one. It
        // goes between activityFinisher and passcodePreferences, so 31 arguments are passed in
        // total.
        return PasscodeViewModel(context,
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
          RemoteWipeLogoutListener(), passcodePreferences)

    }

    /**
     * Takes the same 29 leading dependencies as the other two factories, from context through
     * activityFinisher, but not the OfficeAppResolver. Nine version-specific dependencies follow
     * them. This module never cancels mainScope, so the scope's lifetime and the coroutines
     * launched in it stay with whoever passed it in.
     */
    fun createFileVersionsViewModel(context: Context, endpointManager: EndpointManager,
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
                                    polarisSDK: UploadController, mixPanelManager: MixPanelManager,
                                    decryptedStorageFileObserver: DecryptedFileWatcher,
                                    svaAuthenticationHelper: SvaAuthIntentFactory,
                                    notificationManager: InsightNotificationManager,
                                    activityFinisher: ActivityFinisher,
                                    getFileVersionListTaskFactory: GetFileVersionListTaskFactory,
                                    parentFolderFinder:
                                    ParentFolderFinder,
                                    revertFileToVersionTaskFactory: RevertFileVersionTaskFactory,
                                    fileDownloadDlpReactionFactoryFactory: FolderAccessDlpHandlerFactory,
                                    jsonParser: Serializer,
                                    mainScope: CoroutineScope,
                                    dataViewHelper: DataViewHelper,
                                    thumbnailLoader: ThumbnailLoader,
                                    fileFolderInfoDialogsFactory: DialogFactory): FileVersionsViewModel {
        // All arguments are passed by position, so their order must follow the constructor's
        // parameter list. Most of the types differ, so a swap of two of them usually fails to
        // compile rather than misbehaving quietly. The 38 arguments are the 29 shared ones
        // followed by the nine that only this view model uses.
        return FileVersionsViewModel(context,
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
          getFileVersionListTaskFactory,
          parentFolderFinder,
          revertFileToVersionTaskFactory,
          fileDownloadDlpReactionFactoryFactory,
          jsonParser, mainScope,
          dataViewHelper,
          thumbnailLoader,
          fileFolderInfoDialogsFactory)
    }

}

/*
 * Backs the settings screen by building the list of section titles it shows and answering two
 * endpoint questions: whether an endpoint is enabled and whether several are set up. It hands
 * nearly all of its dependencies straight to FenbezaViewModel. It keeps only the context, endpoint
 * manager, analytics manager and office-app resolver for its own use. Titles come from string
 * resources, so they follow the device language, and the office-app entry appears only when the
 * resolver reports it available.
 */
package com.fenbeza.android.activities

import android.content.Context
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.officeapps.OfficeAppResolver
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.webapi.helpers.ApiHelper

/**
 * Only the four constructor parameters declared as private vals become fields here; every other
 * argument goes only to the FenbezaViewModel constructor, in the order that constructor lists
 * them.
 */
class SettingsViewModel(
        private val ctx: Context,
        private val endpointManager: EndpointManager,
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
        private val mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        private val wopiService: OfficeAppResolver) :
        FenbezaViewModel<BaseActivityCallbacks>(ctx, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointsDatabaseManager,
        filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor, androidSynchronizationActionFactory,
        passcodeLocker, passcodeLauncher, clock, endpointsToggler, intentHelper, apiRequestHelper, fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory,
        downloadDialogHelperFactory,
        fullscreenProgressDialogHelperFactory,
        progressDialogHelperFactory,
        polarisSDK,
        mixPanelManager, decryptedStorageFileObserver, svaAuthenticationHelper, notificationManager, activityFinisher) {


    // The base termination runs first, and only then is a settings screen visit recorded with the
    // analytics manager.
    override fun terminateActivity() {
        super.terminateActivity()
        mixPanelManager.trackScreenVisit(MixPanelManager.ScreenType.SETTINGS)
    }

    // Returns a new list on each call, in fixed order: favorites, storage, passcode, an optional
    // Microsoft entry, then help. Because the Microsoft entry is optional, later positions shift.
    // With the resolver available there are five titles and help is at index 4; without it there
    // are four and help is at index 3. Any code that maps a tapped position to a section must
    // apply the same check.
    fun getSettingsTitles(): ArrayList<String> {
        val settings = ArrayList<String>()
        settings.add(ctx.getString(R.string.favorites_settings))
        settings.add(ctx.getString(R.string.storage_settings))
        settings.add(ctx.getString(R.string.passcode_settings_passcode))
        // Availability is checked on each call, so the list reflects the resolver's state at the
        // moment it is built.
        if (wopiService.isAvailable()) {
            settings.add(ctx.getString(R.string.microsoft_settings_title))
        }
        settings.add(ctx.getString(R.string.help))
        return settings;
    }

    // Delegates to the endpoint manager, so the answer can change between calls.
    fun isEndpointEnabled(): Boolean {
        return endpointManager.isEndpointEnabled()
    }

    // The logout button reads "log out all" while more than one endpoint is set up.
    fun isLogoutAll(): Boolean {
        return endpointManager.hasMultipleEndpoints()
    }
}

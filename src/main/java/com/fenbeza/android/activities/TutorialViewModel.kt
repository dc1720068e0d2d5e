/*
 * Builds the ordered list of tutorial pages as three parallel lists of title, description and
 * image resource ids, plus a page count. initFromBundle turns the account-type booleans in a
 * Bundle into bit flags and records each of those types in AccountUsagePreferences. It then calls
 * addTutorialsForFlags, which appends a section of pages for each flag that is set. The pager
 * reads the pages back by position through the getters. Almost every constructor argument is only
 * passed on to FenbezaViewModel.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.os.Bundle
import com.fenbeza.android.R as Res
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
import com.fenbeza.android.activities.tasks.RemoteWipeLogoutListener
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.preferences.AccountUsagePreferences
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
import kotlinx.coroutines.CoroutineScope

/**
 * Only tutorialPreferences and wopiService are kept as private properties. endpointManager and
 * policyManager are also copied into fields below, because the page builders and the lazy search
 * flag use them.
 */
class TutorialViewModel(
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
    private val tutorialPreferences: AccountUsagePreferences,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    private val wopiService: OfficeAppResolver,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    mainScope: CoroutineScope
) : FenbezaViewModel<BaseActivityCallbacks>(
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
    mainScope
) {

    // This is the bit set that initFromBundle builds. It stays 0 until that runs.
    private var featureFlags = 0
    // Every add method raises this by exactly the number of entries it adds to each list, so it
    // always equals the size of each of the three lists.
    private var tutorialPageCount = 0
    private val endpointManager = endpointManager
    private val policyManager = policyManager
    // policyManager is only queried the first time this value is read.
    private val _isSearchUIEnabled by lazy { policyManager.isSearchEnabled() }
    // These three lists run in parallel: index i in each one describes page i, so any insert has
    // to hit all three at the same index.
    private val titleResIds: MutableList<Int> = ArrayList()
    private val descriptionResIds: MutableList<Int> = ArrayList()
    private val imageResIds: MutableList<Int> = ArrayList()

    // position must be in 0 until getPageCount(), otherwise the list throws
    // IndexOutOfBoundsException. Before initFromBundle the count is 0, so every position throws.
    fun getDescriptionResId(position: Int): Int {
        return descriptionResIds[position]
    }

    fun getImageResId(position: Int): Int {
        return imageResIds[position]
    }

    fun getTitleResId(position: Int): Int {
        return titleResIds[position]
    }

    fun getPageCount(): Int {
        return tutorialPageCount
    }

    // Flags: 1 = Fenbeza, 2 = SharePoint, 4 = network share
    private fun addTutorialsForFlags() {
        // Pages are added in the order Fenbeza, network share (4), SharePoint (2), not in bit
        // order. Fenbeza must come first for its index-1 insert to land right after file
        // browsing.
        if ((featureFlags and 1) == 1)
            addFenbezaTutorial()

        if ((featureFlags and 4) == 4)
            addNetworkShareTutorial()

        if ((featureFlags and 2) == 2)
            addSharePointTutorial()
    }

    private fun addFenbezaTutorial() {
        // With a sync access point this section has five pages; without one it has two, file
        // browsing and activity feed.
        val hasSyncAccessPoint = endpointManager.hasSyncAccessPoint()
        val resourceIds =
            if (hasSyncAccessPoint) listOf(
                Res.drawable.tutorial_sync_file_browsing,
                Res.drawable.tutorial_sync_file_tracking,
                Res.drawable.tutorial_sync_file_editing,
                Res.drawable.tutorial_sync_secure_share_link,
                Res.drawable.tutorial_sync_activity_feed
            ) else listOf(
                Res.drawable.tutorial_sync_file_browsing,
                Res.drawable.tutorial_sync_activity_feed,
            )

        val titleIds =
            if (hasSyncAccessPoint) listOf(
                Res.string.tutorial_sync_file_browsing,
                Res.string.tutorial_sync_file_tracking,
                Res.string.tutorial_sync_file_editing,
                Res.string.tutorial_sync_secure_send,
                Res.string.tutorial_sync_activity_feed
            ) else listOf(
                Res.string.tutorial_sync_file_browsing,
                Res.string.tutorial_sync_activity_feed
            )

        val descriptionIds =
            if (hasSyncAccessPoint) listOf(
                Res.string.tutorial_sync_file_browsing_description,
                Res.string.tutorial_sync_file_tracking_description,
                Res.string.tutorial_sync_file_editing_description,
                Res.string.tutorial_sync_secure_send_description,
                Res.string.tutorial_sync_activity_feed_description
            ) else listOf(
                Res.string.tutorial_sync_file_browsing_description,
                Res.string.tutorial_sync_activity_feed_description
            )

        // The count is raised by the image list's size, which works because each branch's three
        // lists are the same length.
        tutorialPageCount += resourceIds.size
        titleResIds.addAll(titleIds)
        descriptionResIds.addAll(descriptionIds)
        imageResIds.addAll(resourceIds)

        // The office page goes in at index 1 and shifts the rest along. With a sync access point
        // that gives browsing, office, tracking, editing, secure send, activity feed, which is 6
        // pages. Without one it gives browsing, office, activity feed, which is 3.
        if (wopiService.isEnabled()) {
            tutorialPageCount++
            titleResIds.add(1, Res.string.tutorial_office_opening)
            descriptionResIds.add(1, Res.string.tutorial_office_opening_description)
            imageResIds.add(1, Res.drawable.tutorial_office_open)
        }
    }

    private fun addNetworkShareTutorial() {
        // This adds four pages, and each list gets exactly four ids, in the same order.
        tutorialPageCount += 4
        titleResIds.addAll(
            listOf(
                Res.string.tutorial_networkshare_splash,
                Res.string.tutorial_networkshare_file_browsing,
                Res.string.tutorial_networkshare_file_editing,
                Res.string.tutorial_networkshare_favorites
            )
        )
        descriptionResIds.addAll(
            listOf(
                Res.string.tutorial_networkshare_splash_description,
                Res.string.tutorial_networkshare_file_browsing_description,
                Res.string.tutorial_networkshare_file_editing_description,
                Res.string.tutorial_networkshare_favorites_description
            )
        )
        imageResIds.addAll(
            listOf(
                Res.drawable.tutorial_ns_splash,
                Res.drawable.tutorial_ns_file_browsing,
                Res.drawable.tutorial_ns_file_editing,
                Res.drawable.tutorial_ns_favorites
            )
        )
    }

    private fun addSharePointTutorial() {
        // This adds four pages in the same way as the network share section.
        tutorialPageCount += 4
        titleResIds.addAll(
            listOf(
                Res.string.tutorial_sharepoint_splash,
                Res.string.tutorial_sharepoint_favorites,
                Res.string.tutorial_sharepoint_check_out,
                Res.string.tutorial_sharepoint_check_in
            )
        )
        descriptionResIds.addAll(
            listOf(
                Res.string.tutorial_sharepoint_splash_description,
                Res.string.tutorial_sharepoint_favorites_description,
                Res.string.tutorial_sharepoint_check_out_description,
                Res.string.tutorial_sharepoint_check_in_description
            )
        )
        imageResIds.addAll(
            listOf(
                Res.drawable.tutorial_sp_splash,
                Res.drawable.tutorial_sp_favorites,
                Res.drawable.tutorial_sp_check_out,
                Res.drawable.tutorial_sp_check_in
            )
        )
    }

    // The flags are reset, but the lists and the count are not, so each call appends another full
    // set of pages. A null bundle leaves the flags at 0 and falls through to the default below.
    fun initFromBundle(bundle: Bundle?) {
        featureFlags = 0
        bundle?.apply {
            // Preferences are only ever set to true here; an absent or false key leaves the stored
            // value as it was.
            if (getBoolean("IS_FENBEZA_ACCOUNT", false)) {
                featureFlags = featureFlags or 1
                tutorialPreferences.setSyncAccountUsed(true)
            }
            if (getBoolean("IS_SP_ACCOUNT", false)) {
                featureFlags = featureFlags or 2
                tutorialPreferences.setSpAccountUsed(true)
            }
            if (getBoolean("IS_NS_ACCOUNT", false)) {
                featureFlags = featureFlags or 4
                tutorialPreferences.setNsAccountUsed(true)
            }
        }
        // When no account type is set, the Fenbeza tutorial is shown. For example, an empty
        // bundle gives flags 1 and 2, 5 or 6 pages.
        if (featureFlags == 0) {
            // For example, a bundle with only IS_SP_ACCOUNT true gives flags 2 and four SharePoint
            // pages, with no Fenbeza section. A null or empty bundle gives flags 1. With all three
            // set, flags 7 gives Fenbeza pages (2, 3, 5 or 6) followed by 4 network share and 4
            // SharePoint pages.
            featureFlags = featureFlags or 1
            tutorialPreferences.setSyncAccountUsed(true)
        }
        // Pages are built only after the flags are final, including the default applied above.
        addTutorialsForFlags()
    }

    companion object
}

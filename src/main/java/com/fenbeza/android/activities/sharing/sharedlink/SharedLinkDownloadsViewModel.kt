/*
 * Backs the screen that shows one shared link and what happened to it, with every collaborator
 * except three passed straight through to FenbezaViewModel. The link is read once from the
 * launching intent into detailedShareableLink, and all the other methods read or change that one
 * object, so hasSyncpointAction must run before any of them. User actions turn into clipboard,
 * database or sharedLinksUtils calls and into calls on the SharedLinkDownloadsView. The view model
 * is also the DecisionCallback for the sharedLinksUtils request, and it closes the screen when
 * that request reports back.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.content.Context
import android.content.Intent
import com.fenbeza.android.R
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.BaseActivityCallbacks
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.tasks.DecisionCallback
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.policy.PolicyManager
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
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.LinkUsageInfo

class SharedLinkDownloadsViewModel(
    ctx: Context,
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
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    private val sharedLinksUtils: SharedLinksUtils,
    private val sharedLinksDatabaseManager: SharedLinkRepository,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher
) : FenbezaViewModel<SharedLinkDownloadsViewModel.SharedLinkDownloadsView>(
    ctx, endpointManager, logoutManager, logoutMaker,
    onlineStateManager, policyManager, accessPointsDatabaseManager,
    filesFoldersDatabaseManager, actionsQueue, actionsQueueProcessor,
    androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock, endpointsToggler,
    intentHelper, apiRequestHelper, fileOpenHelperFactory, bookmarkLoginHelperFactory,
    vfsItemRemoverFactory, downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory,
    progressDialogHelperFactory, polarisSDK, mixPanelManager, decryptedStorageFileObserver,
    svaAuthenticationHelper, notificationManager, activityFinisher
), DecisionCallback {
    // Has no value until hasSyncpointAction runs, and reading it earlier throws
    // UninitializedPropertyAccessException; getFileName, getLinkUsageList and the other accessors
    // all depend on it.
    lateinit var detailedShareableLink: DetailedShareableLink

    // Callbacks the hosting screen must provide on top of BaseActivityCallbacks; showLinkDetails
    // gets plain values rather than the link object.
    interface SharedLinkDownloadsView : BaseActivityCallbacks {
        fun showLinkDetails(endpointId: Int, fileName: String, token: String, internalPasswordPolicy: Int, shareLinkPolicy: Int)
    }

    // Reads the shared link passed with the intent
    fun hasSyncpointAction(intent: Intent) {
        // The !! throws a NullPointerException when the intent has no extra under this key, so the
        // screen cannot start without a link.
        detailedShareableLink = intent.getParcelableExtra<DetailedShareableLink>("SHARED_LINKS_DOWNLOADS_ITEM_INFO_EXTRA")!!
    }

    fun getFileName(): String {
        return detailedShareableLink.file.fileName
    }

    fun copyLandingPageUrl()
    {
        // Copies the landing page URL, not the token, and the toast confirms it to the user.
        sharedLinksUtils.copyToClipboard(detailedShareableLink.shareableLink.landingPageUrl)
        view.showToast(R.string.shared_link_was_copied_to_clipboard)
    }

    fun downloadFile()
    {
        // Passing this as the last argument makes onDecided the place where the flow ends.
        try {
            sharedLinksUtils.deleteSharedLink(detailedShareableLink, view.getActivity(),
                progressDialog, endpointManager.getEndpoint(detailedShareableLink.endpointId), this)

        } catch (e: EndpointNotValidException) {
            // When the endpoint id no longer resolves, the error is only logged, no request is
            // made and the screen stays open.
            Logger.errorException("SharedLinkDownloadsViewModel", "Endpoint not valid", e)
        }
    }

    fun toggleFollow() {
        // The flag is flipped in memory first, so the write below stores the new value; swapping
        // the two lines would save the old state.
        detailedShareableLink.switchFollowFlag()
        // The stored row is found by the endpoint id together with the link token, and only the
        // follow flag is written.
        sharedLinksDatabaseManager.updateSharedLink(detailedShareableLink.endpointId,
            detailedShareableLink.shareableLink.token, detailedShareableLink.isFollowed)
    }

    override fun onDecided(successfully: Boolean) {
        // The successfully argument is ignored, so the screen finishes whether the request worked
        // or not.
        view.finish()
    }

    fun getLinkUsageList(): List<LinkUsageInfo>
    {
        // Returns the list held by the parcelled link itself, with no refresh from the server or
        // database.
        return detailedShareableLink.linkUsageList
    }

    fun showLinkDetails()
    {
        // Hands over the endpoint, file name, token and both policy values, so the details screen
        // can work without the parcelled object.
        view.showLinkDetails(detailedShareableLink.endpointId, getFileName(),
            detailedShareableLink.shareableLink.token, detailedShareableLink.passwordProtectPolicy, detailedShareableLink.shareLinkPolicy)
    }
}

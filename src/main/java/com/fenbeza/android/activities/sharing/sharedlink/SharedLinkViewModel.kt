/*
 * Loads the shared links of every endpoint flagged isFenbeza and publishes them, with loading,
 * empty and error state, through bindable properties for the screen to observe. Loads run as a
 * LoadSharedLinkListTask inside a coroutine on mainScope, and refreshJob keeps them from
 * overlapping. Refreshes start on activity creation, on coming back online, after a successful
 * endpoint sync, on user reload, and after the delete confirmation reported through onDecided.
 * Pausing detaches the sync listener and cancels the running coroutines. The file also declares a
 * parcelable sort-field enum and a sort state holder.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.content.Context
import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import android.widget.Toast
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
import com.fenbeza.android.activities.tasks.LoadSharedLinkListTask
import com.fenbeza.android.activities.tasks.LoadSharedLinkListTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.RolSyncManager
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.insights.InsightsService
import com.fenbeza.android.log.Logger
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.cancelChildren
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Most constructor arguments are only forwarded to FenbezaViewModel; the ones kept as private
 * properties are what this class uses itself. It implements DecisionCallback so that
 * sharedLinksUtils can report the delete confirmation back, and SyncListener so that a finished
 * endpoint sync can trigger a reload.
 */
class SharedLinkViewModel(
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
    private val loadSharedLinkListTaskFactory: LoadSharedLinkListTaskFactory,
    private val endpointsUpdater: RolSyncManager,
    private val sharedLinksDatabaseManager: SharedLinkRepository,
    private val sharedLinksUtils: SharedLinksUtils,
    private val insightsService: InsightsService,
    polarisSDK: UploadController,
    mixPanelManager: MixPanelManager,
    decryptedStorageFileObserver: DecryptedFileWatcher,
    svaAuthenticationHelper: SvaAuthIntentFactory,
    notificationManager: InsightNotificationManager,
    activityFinisher: ActivityFinisher,
    mainScope: CoroutineScope
) :
    FenbezaViewModel<BaseActivityCallbacks>(
        ctx,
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
        mainScope = mainScope
    ), DecisionCallback, RolSyncManager.SyncListener {

    // Holds the most recently launched load; it stays null until the first refresh, and
    // refreshContent checks whether it is still active.
    private var refreshJob: Job? = null

    // None is used for ordinary reloads; DisableSharedLink lets a refresh replace an active load
    // and makes onLinksLoaded dismiss progressDialog.
    enum class SharedLinkReasonRefresh {
        None, DisableSharedLink
    }

    // Puts the bindable loading flag back to its initial true value after the base teardown has
    // run.
    override fun terminateActivity() {
        super.terminateActivity()
        isLoadingMessageShown = true
    }

    // The first load starts only when the base create succeeded, and it does not force a refresh.
    override fun onActivityCreate(): Boolean {
        val isWorkingFine = super.onActivityCreate()
        if (isWorkingFine) {
            refreshContent(SharedLinkReasonRefresh.None, false)

        }
        return isWorkingFine
    }

    // The flag is flipped on the in-memory object first, so updateSharedLink receives the new
    // value, keyed by endpointId and token; the list is not reloaded afterwards.
    fun toggleFollow(detailedShareableLink: DetailedShareableLink) {
        detailedShareableLink.switchFollowFlag()
        sharedLinksDatabaseManager.updateSharedLink(
            detailedShareableLink.endpointId,
            detailedShareableLink.shareableLink.token,
            detailedShareableLink.isFollowed
        )
    }

    // After this, sync results no longer reach onSyncResult, and cancelling the children stops an
    // active refreshJob, so the next refreshContent is not dropped.
    override fun onActivityPause() {
        super.onActivityPause()
        endpointsUpdater.removeListener(this)
        mainScope.cancelChildren()
    }

    // Only the transition to online starts a refresh, and that refresh is forced; it runs before
    // the base class handles the change.
    override fun onOnlineStateChanged(online: Boolean) {
        if (online) {
            refreshContent(SharedLinkReasonRefresh.None, true)
        }
        super.onOnlineStateChanged(online)
    }

    // Nothing happens for a null link or for one with zero downloads; otherwise the link travels
    // to the downloads screen as a Parcelable extra.
    fun openDownloads(detailedShareableLink: DetailedShareableLink?) {
        detailedShareableLink?.let {
            if (it.numDownloads > 0) {
                val intent = Intent(ctx, SharedLinkDownloadsActivity::class.java)
                intent.putExtra(
                    "SHARED_LINKS_DOWNLOADS_ITEM_INFO_EXTRA",
                    it as Parcelable
                )
                view.startActivity(intent)
            }
        }
    }

    // Reloads only when the sync succeeded and endpoint sync is still enabled; a failed sync is
    // ignored.
    override fun onSyncResult(result: Boolean) {
        when (result) {
            true -> {
                if (!endpointManager.isEndpointsSyncEnabled()) return
                refreshContent(SharedLinkReasonRefresh.None, false)
            }
            false -> {
            }
        }
    }


    // The loading flag is set even when refreshContent drops this call because a load is active;
    // it is cleared only when a load succeeds.
    fun reloadContent() {
        isLoadingMessageShown = true
        refreshContent(SharedLinkReasonRefresh.None, false)
    }

    // Same as reloadContent, but the load task is created with forceRefresh true.
    fun forceReloadContent() {
        isLoadingMessageShown = true
        refreshContent(SharedLinkReasonRefresh.None, true)
    }

    // Reloads without setting the loading flag.
    fun reload() {
        refreshContent(SharedLinkReasonRefresh.None, false)
    }

    // Resolves the endpoint by id and hands the link, activity, progressDialog and this callback
    // to sharedLinksUtils.deleteSharedLink; the outcome arrives later in onDecided.
    fun shareLink(detailedShareableLink: DetailedShareableLink) {
        try {
            sharedLinksUtils.deleteSharedLink(
                detailedShareableLink,
                view.getActivity(),
                progressDialog,
                endpointManager.getEndpoint(detailedShareableLink.endpointId),
                this
            )
        } catch (exception: EndpointNotValidException) {
            // If the endpoint lookup fails, the error is only logged: no dialog is shown and no
            // reload follows.
            Logger.errorException("SharedLinkViewModel", "Endpoint not valid", exception)
        }
    }


    fun copyLink(detailedShareableLink: DetailedShareableLink) {
        // Copies the landing page URL, not the token.
        sharedLinksUtils.copyToClipboard(detailedShareableLink.shareableLink.landingPageUrl)
        view.showToast(R.string.shared_link_was_copied_to_clipboard)
    }

    // The reload carries DisableSharedLink so onLinksLoaded clears the busy dialog, and the
    // confirmed flag as afterSuccessfulDeletion so the success toast is shown only when confirmed.
    override fun onDecided(confirmed: Boolean) {
        refreshContent(SharedLinkReasonRefresh.DisableSharedLink, false, confirmed)
    }

    // Looks up the policy by endpointId and syncpointId and returns null when none is found.
    fun getAccessPointPolicy(detailedShareableLink: DetailedShareableLink): FenbezaAccessPointPolicy? {
        return sharedLinksUtils.findAccessPointPolicy(
            detailedShareableLink.endpointId,
            detailedShareableLink.syncpointId
        )
    }

    private fun refreshContent(
        refreshReason: SharedLinkReasonRefresh,
        forceRefresh: Boolean,
        afterSuccessfulDeletion: Boolean = false
    ) {
        // Sync is requested before the duplicate check, so even a refresh that is then dropped
        // asks for an endpoint sync.
        if (endpointManager.isEndpointsSyncEnabled()) {
            endpointsUpdater.requestSync(this)
        }
        // Only one load runs at a time. A call made while a load is still active is dropped, along
        // with its afterSuccessfulDeletion flag, unless it is a disable-link refresh, which
        // replaces the active load.
        if (refreshJob?.isActive == true) {
            if (refreshReason != SharedLinkReasonRefresh.DisableSharedLink) return
            refreshJob?.cancel()
        }

        // A previous error is cleared and the loading state is shown again before the retry.
        if (errorMessage != null) {
            errorMessage = null
            updateLoadingState(true)
        }

        // Endpoints not flagged isFenbeza are left out; an empty list still launches the task.
        val sharedEndpoints =
            endpointManager
                .getEndpoints()
                .filter { endpoint -> endpoint.isFenbeza }

        val loadSharedLinkListTask = loadSharedLinkListTaskFactory.create(
            ctx,
            sharedEndpoints,
            forceRefresh
        )

        // The result is handled inside the coroutine, which cancelChildren on pause can stop
        // before any state is updated.
        refreshJob = mainScope.launch {
            when (val result = loadSharedLinkListTask.doTask()) {
                is LoadSharedLinkListTask.Result.Success -> {
                    // Loading is switched off before the toast and before the links are published.
                    updateLoadingState(false)
                    // Only a refresh started from onDecided with confirmed true carries this flag,
                    // so a cancelled deletion reloads without the toast.
                    if (afterSuccessfulDeletion) {
                        Toast.makeText(
                            view.getActivity(),
                            R.string.delete_shared_links_result_successful,
                            Toast.LENGTH_LONG
                        ).show()
                    }
                    onLinksLoaded(
                        result.links,
                        refreshReason
                    )
                    // isEmpty follows each loaded result.
                    updateProgressState(result.links.isEmpty())
                }
                is LoadSharedLinkListTask.Result.Error -> {
                    // An Error without a message changes nothing, so the loading flag and the
                    // previous links stay as they were.
                    result.errorMessage?.let { error ->
                        updateErrorState(error)
                    }
                }
            }
        }

    }


    // Stores the error for the view, and the next refresh that is not dropped clears it;
    // dismissing progressDialog closes a pending delete dialog on failure; the loading flag is not
    // touched here.
    fun updateErrorState(error: String) {
        errorMessage = error
        progressDialog.dismiss(false)
    }

    // Replaces the whole list rather than merging, then notifies insights only while that service
    // is running.
    fun onLinksLoaded(
        links: List<DetailedShareableLink>,
        refreshReason: SharedLinkReasonRefresh
    ) {
        this.links = links
        if (refreshReason == SharedLinkReasonRefresh.DisableSharedLink) {
            // Only the refresh that follows a delete decision closes the dialog opened for it.
            progressDialog.dismiss(false)
        }
        if (insightsService.isRunning()) {
            insightsService.dispatchAppEvent(
                InsightsService.InsightAppEvent.INSIGHTS_APP_EVENT_SHARED_LINK_LIST_UPDATED,
                null
            )
        }
    }


    // properties, public
    var links: List<DetailedShareableLink>? by BindableProperty(null, 20)
        private set
    // Starts false and changes only after a successful load, so an error keeps the previous empty
    // state.
    var isEmpty: Boolean by BindableProperty(false, 9)
        private set
    // Starts true; it becomes false only on a successful load and is set true again by the reload
    // methods, terminateActivity, and the clearing of an error.
    var isLoadingMessageShown: Boolean by BindableProperty(true, 22)
        private set
    // Set only by updateErrorState and cleared at the start of a refresh that is not dropped.
    var errorMessage: String? by BindableProperty(null, 11)
        private set

    // These helpers are the private write paths for the bindable properties above.
    private fun updateProgressState(isEmptyData: Boolean) {
        isEmpty = isEmptyData
    }

    private fun updateLoadingState(loading: Boolean) {
        isLoadingMessageShown = loading
    }


    // Parcels write the ordinal, while fromId matches the id field; for the four constants
    // declared, both run from 0 to 3 in the same order, for example Person is ordinal 2 and id 2.
    enum class SharedLinkFilter(val id: Int) : Parcelable {
        Date(0), Name(1), Person(2), Downloads(3);

        companion object {
            /**
             * Android looks up the Parcelable creator through a static CREATOR field, which
             * JvmField exposes.
             */
            @JvmField
            val CREATOR: Parcelable.Creator<SharedLinkFilter> = object : Parcelable.Creator<SharedLinkFilter> {
                // An int outside 0 to 3 makes the values() lookup throw an index exception.
                override fun createFromParcel(source: Parcel): SharedLinkFilter = SharedLinkFilter.values()[source.readInt()]

                override fun newArray(size: Int): Array<SharedLinkFilter?> = arrayOfNulls(size)
            }

            /**
             * Linear search over the constants: fromId(3) gives Downloads, while fromId(4) throws
             * IllegalArgumentException.
             */
            fun fromId(id: Int): SharedLinkFilter {
                return values().firstOrNull { it.id == id }
                    ?: throw IllegalArgumentException("id: unknown SortOrder id!")
            }
        }

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(ordinal)
        }

        /**
         * Zero declares that the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
            return 0
        }
    }

    // Defaults to ascending order by Name; both fields are nullable, so a null must be passed
    // explicitly to mean no choice.
    data class SharedLinkFilterState(
        val sortOrder: FilesAndFoldersFilterManager.SortOrder? = FilesAndFoldersFilterManager.SortOrder.Ascending,
        val sortBy: SharedLinkFilter? = SharedLinkFilter.Name
    )

    companion object {

    }
}

/*
 * Drives the news feed screen: it reads launch extras into filter and group state, starts loader
 * tasks on mainScope and turns their results into Result values that the view shows. Loaded event
 * groups are wrapped into feedItems, which can also carry a trailing progress or no-more item
 * while paging, and latestEventGroup anchors the date before which the next older page is loaded.
 * initialize must run before handleLaunchIntent or any refresh, because it creates filter and
 * resets the paging state. Task callbacks for follow, favorite, restore, sync and decisions mostly
 * start a new refreshContent, and a broadcast receiver re-runs the launch once a pending sync
 * event's file can be found.
 */
package com.fenbeza.android.activities

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Parcelable
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter.EventGroupWrapper
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EventGroupProcessorFactory
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharedlink.SharedLinkDownloadsActivity
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.DecisionCallback
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.FollowAllTask
import com.fenbeza.android.activities.tasks.FollowAllTaskFactory
import com.fenbeza.android.activities.tasks.FollowTask
import com.fenbeza.android.activities.tasks.FollowTaskFactory
import com.fenbeza.android.activities.tasks.ItemUpdateListener
import com.fenbeza.android.activities.tasks.LoadFolderContentTask
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTask
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTask.Mode
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTask.TaskResult
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTaskFactory
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.dialogs.DialogFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.endpoints.RolSyncManager
import com.fenbeza.android.filters.FilterStateStore
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.SynchronizationException
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.SharedLinkRepository
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.webapi.models.syncp.EventGroup
import com.fenbeza.android.webapi.models.syncp.SyncEventsList
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.policy.PolicyManager

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

import java.io.Serializable
import java.util.ArrayList
import java.util.Date

/**
 * Besides the base view model, it implements the listener interfaces of the loader, follow,
 * favorite, folder and sync tasks, so every task it creates reports back through the override
 * methods further down.
 */
class NewsFeedViewModel(
        ctx: Context,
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
        sharedLinksDatabaseManager: SharedLinkRepository,
        endpointsUpdater: RolSyncManager,
        newsFeedLoaderTaskFactory: NewsFeedLoaderTaskFactory,
        deleteSharedLinkTaskFactory: DeleteSharedLinkTaskFactory,
        applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        followAllTaskFactory: FollowAllTaskFactory,
        followTaskFactory: FollowTaskFactory,
        restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        sharedLinksUtils: SharedLinksUtils,
        plainParser: Serializer,
        newsFeedEventGroupHelperFactory: EventGroupProcessorFactory,
        mainScope: CoroutineScope,
        fileFolderInfoDialogsFactory: DialogFactory
) : FenbezaViewModel<NewsFeedView>(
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
),
        RolSyncManager.SyncListener,
        NewsFeedLoaderTask.NewsFeedNavigable,
        DecisionCallback,
        ApplyFavoriteSyncSettingsTask.FavoriteActionListener,
        FollowTask.FollowTaskListener,
        ItemUpdateListener,
        FolderContentListener {

    private val context: Context = ctx
    private val endpointManager: EndpointManager = endpointManager
    private val accessPointsDatabaseManager: AccessPointManager = accessPointsDatabaseManager
    private val filesFoldersDatabaseManager: FilesFoldersDatabaseManager = filesFoldersDatabaseManager
    private val sharedLinksDatabaseManager: SharedLinkRepository = sharedLinksDatabaseManager
    private val endpointsUpdater: RolSyncManager = endpointsUpdater
    private val newsFeedLoaderTaskFactory: NewsFeedLoaderTaskFactory = newsFeedLoaderTaskFactory
    private val applyFavoriteSyncSettingsTaskFactory: ApplyFavoriteSyncSettingsTaskFactory = applyFavoriteSyncSettingsTask2Factory
    private val followAllTaskFactory: FollowAllTaskFactory = followAllTaskFactory
    private val followTaskFactory: FollowTaskFactory = followTaskFactory
    private val restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory = restoreVfsItemTaskFactory
    private val plainParser: Serializer = plainParser
    private val newsFeedEventGroupHelperFactory: EventGroupProcessorFactory = newsFeedEventGroupHelperFactory
    private val fileFolderInfoDialogsFactory: DialogFactory = fileFolderInfoDialogsFactory

    // Set from the launch intent in initialize and cleared by resolveSyncEventFile once the file
    // is found in the database; while it is null, the broadcast receiver ignores every broadcast.
    private var pendingSyncEventFile: NewsFeedSyncEventFileInfo? = null
    // The location openLocation keeps while its access point waits for the storage password,
    // and the open flags it was asked with.
    private var pendingLocation: FileFolderLocation? = null
    private var pendingLocationType = 0
    private var applyFavoriteTask: ApplyFavoriteSyncSettingsTask? = null
    // Paging anchor: getLoadBeforeDate loads events strictly older than this group's date. It is
    // set by loadGroupData, createAdapterItems and groupEvents, and cleared in initialize.
    private var latestEventGroup: EventGroup? = null
    // The list the view is given in Result values. It is sometimes reassigned through dropLast
    // rather than edited in place, so code must read the field again instead of holding on to an
    // old reference.
    private var feedItems: MutableList<EventGroupWrapper> = ArrayList()
    // Written by the loader task through setSharedLinks and read back through getSharedLinks;
    // initialize resets it to null.
    private var followedSharedLinks: List<DetailedShareableLink>? = null
    private var showsDefaultTitle = false
    // True only when the launch intent neither forces the activity feed nor carries a title; it
    // changes the empty-feed test and is passed to the loader and to grouping.
    private var hideUnfollowed = false
    private var hasGroupData = false
    private var syncFile: VfsFenbezaFile? = null
    // 0 is the main feed, which refreshContent loads; 1 and 2 are the group views that
    // loadGroupData fills from the intent; 3 selects created-file groups in groupEvents.
    private var groupMode = 0
    // Created in initialize; reading it before initialize throws
    // UninitializedPropertyAccessException.
    lateinit var filter: FilterStateStore
    // Shared by refreshContent and loadOlderNewsFeed, so starting either one cancels a load still
    // running from the other.
    private var refreshJob: Job? = null
    private var followAllJob: Job? = null

    var actionBarTitle: String by BindableProperty("", 1)
        private set

    // Waits for the processed-sync-events broadcast so a feed that was opened for a file missing
    // from the database can open that file once it has been synced.
    private val syncEventsReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (pendingSyncEventFile == null) {
                return
            }
            // A missing extra or one of another type gives null here, which skips the syncpoint
            // check and goes straight on to resolving the file.
            val syncEventsList = intent.getSerializableExtra("processed_sync_events_list") as? SyncEventsList
            syncEventsList?.let {
                // A list from an unrelated syncpoint is ignored. For example, with a pending
                // syncpoint of 7 and a parent of 3, a list for syncpoint 3 or 7 goes on, while a
                // list for 5 returns.
                if (it.syncpointId != pendingSyncEventFile!!.syncpointId &&
                    (pendingSyncEventFile!!.parentSyncpointId == null ||
                            it.syncpointId != pendingSyncEventFile!!.parentSyncpointId)) {
                    return
                }
            }
            // A true result means the file is still not in the database, so an error message is
            // shown; otherwise the file has been put into the view's intent and the launch is
            // handled again with it.
            if (resolveSyncEventFile(view.intent)) {
                view.showResult(Result.Message(this@NewsFeedViewModel.context.getString(R.string.newsfeed_process_file_sync_event_error)))
            } else {
                groupMode = view.intent.getIntExtra("NEWS_FEED_GROUP_EXTRA", 0)
                handleLaunchIntent(view.intent)
            }
        }
    }

    // Fills a group view from the event group in the intent; any other group mode shows the plain
    // event list with no subheader.
    private fun loadGroupData(intent: Intent) {
        if (groupMode != 2 && groupMode != 1) {
            view.showEvents(true, null, null)
            return
        }
        var subheader: String? = null
        var adapterData: List<EventGroupWrapper>? = null
        val intentEventGroup = intent.getParcelableExtra<EventGroup>("NEWS_FEED_GROUP_DATA_EXTRA")
        if (intentEventGroup != null) {
            subheader = buildTitleFor(intentEventGroup)
            val eventGroups = ArrayList<EventGroup>()
            eventGroups.add(intentEventGroup)
            // The list holds exactly the one group from the intent, so this branch always runs and
            // that group becomes the paging anchor.
            if (eventGroups.isNotEmpty()) {
                latestEventGroup = eventGroups.first()
                // A file-scoped feed shows the group as it is; otherwise the single group goes
                // through the grouping chosen by groupMode.
                val items = if (syncFile != null) {
                    EventGroupWrapper.fromEventGroups(eventGroups)
                } else {
                    EventGroupWrapper.fromEventGroups(groupEvents(eventGroups, groupMode, hideUnfollowed))
                }
                // Appends without clearing, and passes feedItems itself to the view as the adapter
                // data.
                feedItems.addAll(items)
                adapterData = feedItems
            }
        }
        // When the intent carries no group, the view gets a null subheader and null data with the
        // flag set to false.
        view.showEvents(false, subheader, adapterData)
    }

    // A syncpoint extra takes precedence over a file extra. The syncpoint narrows the stored
    // filter and keeps its include-my-events flag; when the endpoint id is missing, -3 is stored.
    private fun readLaunchExtras(intent: Intent) {
        if (intent.hasExtra("NEWS_FEED_ACTIVITY_SYNCPOINT")) {
            val syncpoint: FenbezaAccessPoint? = intent.getParcelableExtra("NEWS_FEED_ACTIVITY_SYNCPOINT")
            if (syncpoint != null) {
                val endpointId = intent.getIntExtra("NEWS_FEED_ACTIVITY_ENDPOINT_ID", -3)
                val currentState = filter.state
                filter.setState(context, FilterStateStore.FilterState(currentState.isIncludeMyEvents, endpointId, syncpoint.accessPointId, syncpoint.name))
            }
        } else if (intent.hasExtra("NEWS_FEED_ACTIVITY_FILE")) {
            val file = intent.getSerializableExtra("NEWS_FEED_ACTIVITY_FILE") as? VfsFenbezaFile
            if (file != null) {
                syncFile = file
            }
        }
    }

    // Example: an anchor event dated at 1,000,000 ms gives 999,999 ms, so the next page starts
    // strictly before the anchor. With no anchor, the current time is used.
    private fun getLoadBeforeDate(): Date {
        return if (latestEventGroup != null) {
            Date(latestEventGroup!!.eventDate.time - 1)
        } else {
            Date()
        }
    }

    override fun terminateActivity() {
        super.terminateActivity()
        // Registers syncEventsReceiver for the processed-sync-events broadcast through the local
        // broadcast manager; onActivityStop unregisters it.
        LocalBroadcastManager.getInstance(context).registerReceiver(syncEventsReceiver, IntentFilter("com.fenbeza.android.SYNC_EVENTS_PROCESSED"))
    }

    override fun onActivityStop() {
        LocalBroadcastManager.getInstance(context).unregisterReceiver(syncEventsReceiver)
        super.onActivityStop()
    }

    fun setGroupMode(mode: Int) {
        this.groupMode = mode
    }

    /**
     * Returns true when the file of the pending sync event is not available yet.
     */
    fun resolveSyncEventFile(launchIntent: Intent): Boolean {
        // With no pending file this returns false, so callers go ahead with the launch as it is.
        val fileInfo = pendingSyncEventFile
                ?: return false
        var vfsRealItem: VfsRealItem? = null
        try {
            // An invalid endpoint is only logged and leaves the item null, which reports the file
            // as not yet available.
            vfsRealItem = filesFoldersDatabaseManager.findItemByIds(fileInfo.endpointId, fileInfo.syncpointId, fileInfo.fileId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
        }
        return if (vfsRealItem != null) {
            // Clearing the pending info makes the receiver ignore later broadcasts, and the found
            // item goes into the launch intent under the file extra that readLaunchExtras reads.
            pendingSyncEventFile = null
            launchIntent.putExtra("NEWS_FEED_ACTIVITY_FILE", vfsRealItem)
            false
        } else {
            true
        }
    }

    // Order matters: group data is loaded first, then readLaunchExtras sets the filter or
    // syncFile, and only then does the refresh start. An invalid endpoint during group loading
    // closes the view before any of the later steps run.
    fun handleLaunchIntent(intent: Intent) {
        try {
            loadGroupData(intent)
        } catch (e: EndpointNotValidException) {
            Logger.warning("NewsFeedViewModel", "Launch news feed activity for not valid endpoint. " + e.message)
            view.finish()
            return
        }
        readLaunchExtras(intent)
        refreshContent(Mode.Loading)
    }

    override fun onLoadingChanged(isLoading: Boolean) {
        progressDialog.dismiss(true)
    }

    // Creates the task for all endpoints before cancelling the previous follow-all job, and
    // reloads the feed only when the task reports Completed.
    fun followAll(follow: Boolean) {
        val task = followAllTaskFactory.create(context, endpointManager.getEndpoints(), follow)
        followAllJob?.cancel()
        followAllJob = mainScope.launch {
            val taskResult = task.doTask()
            if (taskResult is FollowAllTask.Result.Completed) {
                refreshContent(Mode.Loading)
            }
        }
    }

    fun getSyncFile(): VfsFenbezaFile? {
        return syncFile
    }

    // Loads the next older page of the main feed; a feed scoped to one file never pages.
    fun loadOlderNewsFeed(isSearch: Boolean) {
        if (syncFile == null) {
            refreshJob?.cancel()
            val filterState = filter.state
            var syncpointId: Long? = null
            // A syncpoint id of -1 in the filter means all syncpoints: then no id is passed and
            // every endpoint is queried, otherwise only the filter's endpoint is.
            if (filterState.syncpointId != -1L) {
                syncpointId = filter.state.syncpointId
            }
            val endpoints = if (filterState.syncpointId == -1L) {
                endpointManager.getEndpoints()
            } else {
                listOf(endpointManager.getEndpoint(filterState.endpointId))
            }
            // Passing a non-null date makes updateProgress take its paging branch, which swaps the
            // trailing item for a progress item.
            val loadBeforeDate = getLoadBeforeDate()
            val mode = Mode.Loading
            val task = newsFeedLoaderTaskFactory.create(context, endpoints, this, mode, filter.state.isIncludeMyEvents, syncpointId, loadBeforeDate, hideUnfollowed, groupMode, syncFile, isSearch)
            refreshJob = mainScope.launch {
                // Inside the coroutine the view is checked again before any progress is shown.
                if (view == null) {
                    return@launch
                }
                updateProgress(loadBeforeDate, mode, syncFile)
                val taskResult = task.doTask()
                if (taskResult is TaskResult.Success) {
                    onLoadResult(taskResult)
                } else if (taskResult is TaskResult.Error) {
                    // An error without a message leaves the screen as it is.
                    taskResult.errorMessage?.let {
                        view.showResult(Result.Error(it))
                    }
                }
            }
        }
    }

    fun getContext(): Context {
        return this.context
    }

    fun refreshIfRequested(withSync: Boolean) {
        if (withSync) {
            refreshContent(Mode.Loading)
        }
    }

    fun getFileFolderInfoDialogs(): DialogFactory {
        return fileFolderInfoDialogsFactory
    }

    fun setHideUnfollowed(hideUnfollowed: Boolean) {
        this.hideUnfollowed = hideUnfollowed
    }

    // Only a feed that hides unfollowed items can count as empty, and only when there are no
    // followed files, no shared link tokens and no access points on any endpoint.
    fun isNewsFeedEmpty(): Boolean {
        return hideUnfollowed &&
                countFilesForEndpoints(endpointManager.getEndpoints()) == 0 &&
                countSharedLinks(endpointManager.getEndpoints()) == 0 &&
                accessPointsDatabaseManager.getAccessPointsCount() == 0
    }

    fun showsDefaultTitle(): Boolean {
        return showsDefaultTitle
    }

    fun hasGroupData(): Boolean {
        return hasGroupData
    }

    override fun getSharedLinks(): List<DetailedShareableLink>? {
        return followedSharedLinks
    }

    // The permanently flag picks the deletion type; the view asks for confirmation through its own
    // deleteItem, and the listener sends the confirmed request to performDelete with the
    // task-finished listener it was given.
    fun deleteItem(item: VfsItem, permanently: Boolean) {
        val type = if (permanently) {
            AndroidSynchronizationAction.DeletionType.Permanent
        } else {
            AndroidSynchronizationAction.DeletionType.Normal
        }
        view.deleteItem(item, type, this, object : FenbezaViewModel.DeleteRequestListener {
            override fun onDeleteRequested(
                    vfsItem: VfsItem,
                    deleteType: AndroidSynchronizationAction.DeletionType,
                    onDeleteTaskFinishedListener: FolderContentListener
            ) {
                this@NewsFeedViewModel.performDelete(vfsItem, deleteType, onDeleteTaskFinishedListener)
            }
        })
    }

    // Resets all per-launch state from the intent. Without ACTIVITY_TITLE the title is the default
    // label and showsDefaultTitle is true; with it, the extra's resource id is used. filter is
    // created here, so every other method depends on this call.
    fun initialize(intent: Intent) {
        val forceShowActivityFeed = intent.getBooleanExtra("FORCE_SHOW_ACTIVITY_FEED", false)
        val hasActivityTitle = intent.hasExtra("ACTIVITY_TITLE")
        showsDefaultTitle = !hasActivityTitle
        actionBarTitle = context.getString(
                if (hasActivityTitle) intent.getIntExtra("ACTIVITY_TITLE", 0) else R.string.newsfeed_action_bar_label
        )
        hideUnfollowed = !forceShowActivityFeed && !hasActivityTitle
        filter = FilterStateStore(context)
        syncFile = null
        hasGroupData = intent.hasExtra("NEWS_FEED_GROUP_DATA_EXTRA")
        groupMode = intent.getIntExtra("NEWS_FEED_GROUP_EXTRA", 0)
        // A missing or mistyped extra leaves no pending sync event file, and the receiver then
        // does nothing.
        pendingSyncEventFile = intent.getSerializableExtra("NEWS_FEED_ACTIVITY_SYNC_EVENT_FILE") as? NewsFeedSyncEventFileInfo
        feedItems.clear()
        latestEventGroup = null
        followedSharedLinks = null
    }

    // Without a date, a refresh shows a message-style progress only when the feed is empty, and a
    // full load clears the feed before showing loading progress; a refresh of a non-empty feed
    // shows nothing.
    private fun updateProgress(loadBefore: Date?, mode: Mode?, syncFile: VfsFenbezaFile?) {
        if (loadBefore == null) {
            if (mode == Mode.Refreshing && feedItems.isEmpty()) {
                view.showResult(Result.Progress(Result.Progress.ProgressType.Msg, feedItems))
            } else if (mode == Mode.Loading) {
                feedItems.clear()
                view.showResult(Result.Progress(Result.Progress.ProgressType.Loading, feedItems))
            }
        } else if (feedItems.isNotEmpty() && syncFile == null) {
            // The trailing item is replaced by the progress item while older events load
            feedItems = feedItems.dropLast(1).toMutableList()
            feedItems.add(EventGroupWrapperAdapter.EventGroupWrapper.createProgress())
            view.showResult(Result.Progress(Result.Progress.ProgressType.Progress, feedItems))
        }
    }

    // Builds the subheader from the syncpoint name and either the first file's virtual path or,
    // when there are no files, the first folder's name, so a group with neither throws.
    private fun buildTitleFor(intentEventGroup: EventGroup): String {
        var title = ""
        title += if (intentEventGroup.files != null && intentEventGroup.files!!.isNotEmpty()) {
            intentEventGroup.syncpoint.name + intentEventGroup.files!![0].virtualPath
        } else {
            intentEventGroup.syncpoint.name + intentEventGroup.folders!![0].name
        }
        // Group mode 2 appends the user's first and last name before formatting; every other mode
        // formats the bare title.
        if (groupMode == 2) {
            val activity = context.getString(R.string._s_s_Updates)
            title = String.format(
                    activity, title + " " + intentEventGroup.userInfo.firstName + " " + intentEventGroup.userInfo.lastName
            )
        } else {
            val activity = context.getString(R.string._s_Updates)
            title = String.format(activity, title)
        }
        return title
    }

    override fun setSharedLinks(followedSharedLinks: List<DetailedShareableLink>) {
        this.followedSharedLinks = followedSharedLinks
    }

    // Turns a successful load into one Result. A null maxEventDate or a hide-unfollowed response
    // takes the first branch, which replaces or explains the whole feed; any other response
    // appends a page to what is already shown.
    fun onLoadResult(response: TaskResult.Success) {
        val showNoMoreElementsViewAllowed: Boolean = response.maxEventDate == null || response.isHideUnfollowed
        val isActivityFileEmpty: Boolean = response.adapterDataList.isEmpty()
        val result: Result
        if (showNoMoreElementsViewAllowed) {
            if (isActivityFileEmpty) {
                // An empty load still shows the existing feed, or a syncpoint-empty message, when
                // anything suggests there is content. Only a load with no date, no syncpoint to
                // keep or data to clean, no followed files, no shared links and no items gives
                // EmptyResult.
                if ((response.maxEventDate != null || (!response.isNeedCleanOldData && response.syncpointId != null))
                        || countFilesForEndpoints(response.endpoints) != 0
                        || countSharedLinks(response.endpoints) != 0
                        || feedItems.size != 0) {
                    if (feedItems.isNotEmpty()) {
                        result = Result.Feeds(feedItems)
                    } else {
                        result = Result.Message(context.getString(R.string.newsfeed_empty_newsfeed_syncpoint))
                    }
                } else {
                    result = Result.EmptyResult
                }
            } else {
                // A non-empty first-branch load replaces the feed entirely.
                feedItems.clear()
                feedItems.addAll(response.adapterDataList)
                result = Result.Feeds(feedItems)
            }
        } else {
            // Paging the unfiltered feed: the last item is dropped and either the page or a single
            // no-more item is appended. Example: [A, B, progress] plus [C, D] gives [A, B, C, D].
            if (feedItems.isNotEmpty() && response.syncpointId == null) {
                // Drop the trailing progress item before appending the loaded page
                feedItems = feedItems.dropLast(1).toMutableList()
                val adapterData = if (isActivityFileEmpty) {
                    listOf(EventGroupWrapperAdapter.EventGroupWrapper.fromNoMoreEvents(context))
                } else {
                    response.adapterDataList
                }
                feedItems.addAll(adapterData)
                result = Result.Feeds(feedItems)
            } else {
                // Drop the trailing progress item added by updateProgress before appending
                if (feedItems.isNotEmpty()) {
                    feedItems = feedItems.dropLast(1).toMutableList()
                }
                // The same page handling for a filtered syncpoint or an empty feed. Here an empty
                // page adds the no-more item but reports EmptyResult or a message rather than the
                // feed.
                val itemsValid = if (isActivityFileEmpty) {
                    feedItems.add(EventGroupWrapper.fromNoMoreEvents(context))
                    if (response.maxEventDate == null
                            && (response.isNeedCleanOldData || response.syncpointId == null)
                            && countFilesForEndpoints(response.endpoints) == 0
                            && countSharedLinks(response.endpoints) == 0) {
                        Result.EmptyResult
                    } else {
                        Result.Message(context.getString(R.string.newsfeed_empty_newsfeed_syncpoint))
                    }
                } else {
                    feedItems.addAll(response.adapterDataList)
                    Result.Feeds(feedItems)
                }
                result = itemsValid
            }
        }
        view.showResult(result)
    }

    // Only the battery-level and sync-disabled reasons of a synchronization failure are shown, as
    // a long toast; other synchronization reasons are dropped, and every other exception goes to
    // handleItemError.
    override fun onActionFailed(item: VfsItem, result: Exception) {
        when {
            result is SynchronizationException -> when (result.reason) {
                SynchronizationException.SynchronizationErrorReason.SyncBatteryChargeLevel,
                SynchronizationException.SynchronizationErrorReason.SyncNotEnabled ->
                    view.showLongToast(result.getFullTextReason(context))
                else -> {
                }
            }
            else -> handleItemError(result, item, null)
        }
    }

    // Both outcomes refresh the feed and dismiss the progress dialog.
    override fun onItemUpdated(success: Boolean, item: VfsRealItem) {
        refreshContent(Mode.Refreshing)
        progressDialog.dismiss(true)
    }

    // The default state is read from filter at call time, so callers that pass nothing reload with
    // the current filter.
    fun refreshContent(mode: Mode, newState: FilterStateStore.FilterState = filter.state) {
        if (view.isFinishing()) {
            return
        }
        try {
            // With RolSync on, a sync is requested with this as listener; onSyncResult then
            // refreshes again when the sync was started.
            if (endpointManager.isRolSyncEnabled()) {
                endpointsUpdater.requestSync(this)
            }
            if (isNewsFeedEmpty()) {
                view.showResult(Result.EmptyResult)
                return
            }
            // Group views stop here after the sync and empty checks, because their content comes
            // from loadGroupData rather than from the loader.
            if (groupMode != 0) {
                return
            }
            val endpoints: List<Endpoint>
            var syncpointId: Long? = null
            // A syncpoint id of -1 means all endpoints with no syncpoint; otherwise only the
            // filter's endpoint and syncpoint are loaded.
            if (newState.syncpointId == -1L) {
                endpoints = endpointManager.getEndpoints()
            } else {
                endpoints = listOf(endpointManager.getEndpoint(newState.endpointId))
                syncpointId = newState.syncpointId
            }
            // The null date makes this a full load and keeps updateProgress out of its paging
            // branch.
            val task = newsFeedLoaderTaskFactory.create(context, endpoints, this, mode, newState.isIncludeMyEvents, syncpointId, null, hideUnfollowed, groupMode, syncFile, false)
            // Cancels any earlier refresh or paging load so that only the latest load writes to
            // feedItems.
            refreshJob?.cancel()
            refreshJob = mainScope.launch {
                if (view == null) {
                    return@launch
                }
                updateProgress(null, mode, syncFile)
                when (val taskResult = task.doTask()) {
                    is TaskResult.Success -> onLoadResult(taskResult)
                    is TaskResult.Error -> taskResult.errorMessage?.let {
                        view.showResult(Result.Error(it))
                    }
                    // The empty state is already set by the task.
                    TaskResult.Empty -> {}
                }
            }
        } catch (e: EndpointNotValidException) {
            // An invalid endpoint, from the sync check or the endpoint lookup, is logged and shown
            // as an error, using the exception text when there is no message.
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
            view.showResult(Result.Error(e.message ?: e.toString()))
        }
    }

    // The flag is the item's current state: an item that is a favorite is removed from favorites,
    // and any other item is added. The result comes back through onActionCompleted.
    fun toggleFavorite(item: VfsItem, isFavorite: Boolean) {
        var action = ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites
        if (!isFavorite) {
            action = ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites
        }
        val itemEndpoint: Endpoint
        try {
            itemEndpoint = endpointManager.getEndpoint(item.endpointId)
            applyFavoriteTask = applyFavoriteSyncSettingsTaskFactory.create(itemEndpoint, action, item, this)
            // The created task is kept in applyFavoriteTask before it runs.
            applyFavoriteTask!!.execute()
        } catch (e: EndpointNotValidException) {
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
            return
        }
    }

    // An invalid endpoint is logged and nothing is followed. The result arrives in onFollowResult,
    // which reloads only when the item is now followed.
    fun followSyncpoint(syncpoint: VfsAccessPoint, follow: Boolean) {
        val itemEndpoint: Endpoint
        itemEndpoint = try {
            endpointManager.getEndpoint(syncpoint.endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
            return
        }
        followTaskFactory.create(itemEndpoint, this, syncpoint, follow, null, null).execute()
    }

    // Same flow as followSyncpoint, for a single file or folder.
    fun followItem(file: VfsRealItem, follow: Boolean) {
        val itemEndpoint: Endpoint
        itemEndpoint = try {
            endpointManager.getEndpoint(file.endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
            return
        }
        followTaskFactory.create(itemEndpoint, this, file, follow, null, null).execute()
    }

    fun restoreItem(item: VfsRealItem) {
        // Only Fenbeza files and folders can be restored. Other items are ignored without
        // feedback.
        if (item !is VfsFenbezaFile && item !is VfsFenbezaFolder) {
            return
        }
        val itemEndpoint: Endpoint
        itemEndpoint = try {
            endpointManager.getEndpoint(item.endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException("NewsFeedViewModel", "Endpoint not valid", e)
            return
        }
        // The restore is started before the progress dialog opens; the message depends on whether
        // the item is a folder or a file.
        restoreVfsItemTaskFactory.create(itemEndpoint, item, context, this).restore()
        val messageId = if (item is VfsFenbezaFolder) {
            R.string.files_and_folders_restoring_folder
        } else {
            R.string.files_and_folders_restoring_file
        }
        progressDialog.showProgress(context.getString(messageId), false)
    }

    // Routes a tap by wrapper type. Other types, such as progress and no-more items, do nothing.
    fun onItemClicked(obj: EventGroupWrapperAdapter.EventGroupWrapper?) {
        if (obj == null) {
            Logger.debug("NewsFeedViewModel", "newsFeedClicked: item object null.")
            return
        }
        if (obj.getType() == EventGroupWrapperAdapter.EventGroupWrapper.Type.Event) {
            val eventGroup = obj.getEventGroup()
            // A group of exactly one file opens that file with data type 1, unless the event is a
            // deletion, which does nothing.
            if (eventGroup.files != null && eventGroup.files!!.size == 1) {
                val fileInfo = eventGroup.files!![0]
                if (fileInfo.eventType == EventGroup.EventType.FileDeleted) {
                    return
                }
                openLocation(
                        FileFolderLocation(
                                obj.getEventGroup().getEndpointId(),
                                obj.getEventGroup().syncpoint.accessPointId,
                                obj.getEventGroup().syncpoint.name,
                                fileInfo.virtualPath,
                                fileInfo.name
                        ),
                        1
                )
            } else if (eventGroup.folders == null || eventGroup.folders!!.size != 1) {
                val intent = Intent(context, NewsFeedActivity::class.java)
                // A screen that is not showing the default label passes the news-activity label to
                // the nested screen, which then starts without the default title.
                if (context.getString(R.string.newsfeed_action_bar_label) != actionBarTitle) {
                    intent.putExtra("ACTIVITY_TITLE", R.string.newsact_action_bar_label)
                }
                intent.putExtra(
                        "FORCE_SHOW_ACTIVITY_FEED",
                        view.intent.getBooleanExtra("FORCE_SHOW_ACTIVITY_FEED", false)
                )
                intent.putExtra("NEWS_FEED_GROUP_DATA_EXTRA", eventGroup)
                // A group grouped neither by file nor by path opens in group mode 2, which
                // groupEvents treats as nearby events; any other group opens in mode 1, grouped by
                // email.
                intent.putExtra(
                        "NEWS_FEED_GROUP_EXTRA",
                        if (!eventGroup.groupedByFile && !eventGroup.groupedByPath) 2 else 1
                )
                view.startActivity(intent)
            }
        } else if (obj.getType() == EventGroupWrapperAdapter.EventGroupWrapper.Type.SharedLink) {
            // A shared-link wrapper without a link does nothing.
            val sharedLink = obj.sharedLink
            if (sharedLink != null) {
                val intent = Intent(context, SharedLinkDownloadsActivity::class.java)
                intent.putExtra(
                        "FORCE_SHOW_ACTIVITY_FEED",
                        view.intent.getBooleanExtra("FORCE_SHOW_ACTIVITY_FEED", false)
                )
                intent.putExtra("SHARED_LINKS_DOWNLOADS_ITEM_INFO_EXTRA", sharedLink as Parcelable)
                view.startActivity(intent)
            }
        }
    }

    // dataType is kept in pendingLocationType, so onItemChosen reopens the location with the same
    // flags it was first asked for.
    fun openLocation(location: FileFolderLocation, dataType: Int) {
        // A location whose access point needs the storage password first waits for the
        // authentication; onItemChosen opens it then. Others go to fileOpenHelper, and an
        // invalid endpoint there is ignored.
        if (isItemOpenable(location.endpointId, location.accessPointId)) {
            lastUserAction = FenbezaViewModel.LastUserAction.OPEN_FILEFOLDERLOCATION
            pendingLocation = location
            pendingLocationType = dataType
            return
        }
        try {
            fileOpenHelper.openFileWithScanResult(location, null, dataType, null)
        } catch (e: EndpointNotValidException) {
            return
        }
    }

    // Sorts wrappers in ascending event date order. Each element is cast to an event group
    // wrapper, so it may only be used on such lists.
    private class EventDateComparator<T> : Comparator<T> {
        override fun compare(first: T, second: T): Int {
            return compareValues((first as EventGroupWrapperAdapter.EventGroupWrapper).getEventGroup().eventDate,
                    (second as EventGroupWrapperAdapter.EventGroupWrapper).getEventGroup().getEventDate()
            )
        }
    }

    // The states the view can show. Progress and Feeds carry the feed list, and EmptyResult is a
    // single shared object.
    sealed class Result {
        data class Progress(val type: ProgressType,
                            val feedList: List<EventGroupWrapper>
                ) : Result() {
            enum class ProgressType {
                Msg,
                Loading,
                Progress
            }
        }
        data class Error(val exceptionMsg: String) : Result()
        data class Message(val msg: String) : Result()
        data class Feeds(val list: List<EventGroupWrapper>) : Result()
        object EmptyResult : Result()
    }

    // Sent as a serializable intent extra. The receiver matches broadcasts against syncpointId
    // and, when it is present, parentSyncpointId; resolveSyncEventFile looks the file up by all
    // three ids.
    class NewsFeedSyncEventFileInfo(
            val endpointId: Int,
            val syncpointId: Long,
            val fileId: Long,
            val parentSyncpointId: Long?
    ) : Serializable {

        companion object {
            private const val serialVersionUID = 5854709732177082539L
        }
    }

    // Refreshes only when a sync was actually started and RolSync is still enabled.
    override fun onSyncResult(syncInitiated: Boolean) : Unit {
        if (syncInitiated && endpointManager.isRolSyncEnabled()) {
            refreshContent(Mode.Refreshing)
        }
    }
    // Reached from the loader when its page is empty, and loads the next older page in turn.
    override fun setEmptyState(isSearch: Boolean) : Unit {
        loadOlderNewsFeed(isSearch)
    }
    override fun onFolderLoaded(syncpointName: String?, mode: LoadFolderContentTask.LoadContentMode?) : Unit {
        refreshContent(Mode.Refreshing)
        progressDialog.dismiss(true)
    }
    override fun onItemChosen(item: VfsItem?) {
        // A location that waited for the authentication is opened now; otherwise the feed is
        // refreshed.
        val location = pendingLocation
        pendingLocation = null
        if (lastUserAction == FenbezaViewModel.LastUserAction.OPEN_FILEFOLDERLOCATION && location != null) {
            lastUserAction = null
            openLocation(location, pendingLocationType)
        } else {
            refreshContent(Mode.Refreshing)
        }
    }
    // Only a positive decision reloads the feed.
    override fun onDecided(done: Boolean) {
        if (done) {
            refreshContent(Mode.Loading)
        }
    }
    override fun onFollowResult(isFollowing: Boolean) {
        if (isFollowing) {
            refreshContent(Mode.Loading)
        }
    }
    // Sums the followed-file counts of the given endpoints; onLoadResult and isNewsFeedEmpty use a
    // non-zero total to tell a feed that is only empty for now from a truly empty one.
    private fun countFilesForEndpoints(endpoints: List<Endpoint>): Int {
        var count = 0
        endpoints.forEach {
            count += filesFoldersDatabaseManager.getFollowedFilesCount(it.endpointId)
        }
        return count
    }

    // Counts every shared link token on each endpoint, using the repository call with a false
    // flag.
    private fun countSharedLinks(endpoints: List<Endpoint>): Int {
        var count = 0
        endpoints.forEach {
            count += sharedLinksDatabaseManager.getSharedLinkTokens(it.endpointId, false).size
        }
        return count
    }

    // Wrappers from each link are added in link order; links that give null or no wrappers are
    // skipped.
    private fun wrapSharedLinks(sharedLinks: List<DetailedShareableLink>): MutableList<EventGroupWrapper> {
        var wrappers = ArrayList<EventGroupWrapper>()
        sharedLinks.forEach {
            val sharedLinkWrappers = EventGroupWrapper.fromSharedLink(it)
            if (sharedLinkWrappers != null && sharedLinkWrappers.isNotEmpty()) {
                wrappers.addAll(sharedLinkWrappers)
            }
        }
        return wrappers
    }

    fun removeItem(item: VfsItem) {
        // Delegates to the base folder selection together with the serializer.
        super.openFolderSelection(item, plainParser)
    }

    // Wraps the grouped events and the followed shared links for the adapter and sets the paging
    // anchor. Example: events dated 10 and 5 and a link dated 3 are sorted to 3, 5, 10, and the
    // link's group, being older than the first event, becomes the anchor.
    override fun createAdapterItems(items: List<EventGroup>, groupMode: Int, hideUnfollowed: Boolean, sharedLinks: List<DetailedShareableLink>?): List<EventGroupWrapper> {
        val wrappedItems = ArrayList<EventGroupWrapper>()
        if (items != null && items.isNotEmpty()) {
            // The first raw event group is the anchor until an older shared-link group replaces
            // it.
            latestEventGroup = items.first()
            val groupedItems = groupEvents(items, groupMode, hideUnfollowed)
            groupedItems.forEach {
                val eventWrappers = EventGroupWrapper.fromEvent(it)
                wrappedItems.add(eventWrappers)
            }
        }
        if (sharedLinks != null && sharedLinks.isNotEmpty()) {
            wrappedItems.addAll(wrapSharedLinks(sharedLinks))
            if (wrappedItems.isNotEmpty()) {
                // Sorting runs only when shared links were added, so a list of events alone keeps
                // the grouper's order.
                if (wrappedItems.size > 1) {
                    wrappedItems.sortWith(EventDateComparator())
                }
                val shareLinkGroup = wrappedItems.first().getEventGroup()
                if (shareLinkGroup != null) {
                    // Keep the oldest event group as the paging anchor
                    if (latestEventGroup == null || shareLinkGroup.getEventDate().before(latestEventGroup!!.getEventDate())) {
                        latestEventGroup = shareLinkGroup
                    }
                }
            }
        }
        return wrappedItems
    }

    // Mode 0 also resets the anchor to the first raw group; because of list.first(), an empty list
    // throws here. Mode 1 groups by email, mode 3 returns created-file groups, and 2 or any other
    // value groups nearby events.
    private fun groupEvents(list: List<EventGroup>, groupMode: Int, hideUnfollowed: Boolean): List<EventGroup> {
        val groupHelper = newsFeedEventGroupHelperFactory.createProcessor(list)
        return if (groupMode == 0) {
            latestEventGroup = list.first()
            groupHelper.groupEvents(hideUnfollowed)
        } else when (groupMode) {
            1 -> groupHelper.groupEventsByEmail(hideUnfollowed)
            3 -> groupHelper.getCreatedFileGroups()
            else -> groupHelper.groupNearbyEvents(hideUnfollowed)
        }

    }

    // Completed favorite actions are not handled here; favorite failures reach onActionFailed.
    override fun onActionCompleted(i: Int, action: ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction?) : Unit {}

    // An IllegalStateException shows a fixed long toast; every other error goes to the base
    // handler.
    override fun handleItemError(error: Throwable?, item: VfsItem?, msg: String?) {
        if (error is IllegalStateException) {
            view.showLongToast(R.string.network_error_message_user_400_virtual_folder_does_not_exist)
        } else {
            super.handleItemError(error, item, msg)
        }
    }
}

/*
 * Backs the file search screen: it runs one search across all endpoints, keeps the raw
 * SearchResult list, and converts it into stored VfsItem objects on bgDispatcher for the view to
 * bind through items and empty. Item actions (open, favorite, follow, delete, copy or move) go
 * through cacheItemAndRunAction, which first makes sure the item's path exists in the local
 * database and only then runs the action on mainScope. Listeners registered in onActivityCreate
 * rebuild the list from the kept results on sync or queue changes, or redraw a single row. Deletes
 * and updates wait two seconds and search again. The query, filter and results survive recreation
 * through onSaveState and onRestoreState.
 */
package com.fenbeza.android.activities.search

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.fenbeza.android.R
import com.fenbeza.android.activities.FileVersionsActivity
import com.fenbeza.android.activities.NewsFeedActivity
import com.fenbeza.android.activities.LogoutMaker
import com.fenbeza.android.activities.base.FenbezaActivityHelper
import com.fenbeza.android.activities.base.FolderOpeningMode
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.EndpointSessionControllerFactory
import com.fenbeza.android.activities.helpers.FileOpenHelperFactory
import com.fenbeza.android.activities.helpers.IntentHelper
import com.fenbeza.android.activities.helpers.PasscodeEnforcer
import com.fenbeza.android.activities.helpers.SelectFileHelper
import com.fenbeza.android.activities.helpers.SelectFileHelperFactory
import com.fenbeza.android.activities.helpers.SvaAuthIntentFactory
import com.fenbeza.android.activities.helpers.VfsItemActions
import com.fenbeza.android.activities.helpers.upload.UploadController
import com.fenbeza.android.activities.passcode.PasscodeLock
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTask
import com.fenbeza.android.activities.tasks.ApplyFavoriteSyncSettingsTaskFactory
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.FollowTask
import com.fenbeza.android.activities.tasks.FollowTaskFactory
import com.fenbeza.android.activities.tasks.ItemUpdateListener
import com.fenbeza.android.activities.tasks.LoadFolderContentTask
import com.fenbeza.android.activities.tasks.OnDeleteTaskFinishedListener
import com.fenbeza.android.activities.tasks.OpenFileTask
import com.fenbeza.android.activities.tasks.RestoreVfsItemTaskFactory
import com.fenbeza.android.activities.tasks.SearchTask
import com.fenbeza.android.activities.tasks.SearchTaskFactory
import com.fenbeza.android.activities.tasks.StatusCallback
import com.fenbeza.android.activities.tasks.VfsItemRemoverFactory
import com.fenbeza.android.auth.logout.LogoutManager
import com.fenbeza.android.dialogs.CreateDocumentDialog
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuDialog
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.files.FileContextActionMenuDialog
import com.fenbeza.android.dialogs.presenter.SyncPresenterFactory
import com.fenbeza.android.dialogs.presenter.FragmentDialogControllerFactory
import com.fenbeza.android.dialogs.presenter.MessagePresenterFactory
import com.fenbeza.android.dialogs.presenter.ProgressPresenterFactory
import com.fenbeza.android.dialogs.presenter.FactoryDialogPresenter
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.endpoints.EndpointSwitcher
import com.fenbeza.android.filters.FilesAndFoldersFilterManager
import com.fenbeza.android.log.Logger
import com.fenbeza.android.connectivity.OnlineStateManager
import com.fenbeza.android.notifications.InsightNotificationManager
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.sync.ActionsQueue
import com.fenbeza.android.sync.ActionsQueueProcessor
import com.fenbeza.android.sync.SynchronizationActionFactory
import com.fenbeza.android.sync.DecryptedFileWatcher
import com.fenbeza.android.sync.SynchronizationManager
import com.fenbeza.android.sync.filesystem.AccessPointManager
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.VirtualPathResolver
import com.fenbeza.android.sync.filesystem.AccessPointSyncManager
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaAccessPoint
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.sync.interfaces.SynchronizationStatusListener
import com.fenbeza.android.utils.ActivityFinisher
import com.fenbeza.android.utils.BindableProperty
import com.fenbeza.android.utils.Clock
import com.fenbeza.android.utils.MixPanelManager
import com.fenbeza.android.utils.json.Serializer
import com.fenbeza.android.webapi.helpers.ApiHelper
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPoint
import com.fenbeza.android.webapi.models.syncp.SearchResult

import cz.msebera.android.httpclient.client.HttpResponseException

import java.net.ConnectException

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Most collaborators go straight to FenbezaViewModel; only those this class calls itself are kept
 * as properties. vfsItemHelper defaults to a VfsItemActions built from the same database managers,
 * endpoint manager, online state manager and auth intent factory as the base class gets.
 */
class FileSearchViewModel(
        val ctx: Context,
        private val endpointManager: EndpointManager,
        logoutManager: LogoutManager,
        logoutMaker: LogoutMaker,
        private val onlineStateManager: OnlineStateManager,
        policyManager: PolicyManager,
        private var accessPointsDatabaseManager: AccessPointManager,
        private var filesFoldersDatabaseManager: FilesFoldersDatabaseManager,
        actionsQueue: ActionsQueue,
        private val actionsQueueProcessor: ActionsQueueProcessor,
        androidSynchronizationActionFactory: SynchronizationActionFactory,
        passcodeLocker: PasscodeLock,
        passcodeLauncher: PasscodeEnforcer,
        private val clock: Clock,
        endpointsToggler: EndpointSwitcher,
        private val intentHelper: IntentHelper,
        private val apiRequestHelper: ApiHelper,
        fileOpenHelperFactory: FileOpenHelperFactory,
        bookmarkLoginHelperFactory: EndpointSessionControllerFactory,
        vfsItemRemoverFactory: VfsItemRemoverFactory,
        private val defaultTaskDialogHelperFactory: SyncPresenterFactory,
        downloadDialogHelperFactory: FragmentDialogControllerFactory,
        fullscreenProgressDialogHelperFactory: ProgressPresenterFactory,
        progressDialogHelperFactory: MessagePresenterFactory,
        private val polarisSDK: UploadController,
        mixPanelManager: MixPanelManager,
        decryptedStorageFileObserver: DecryptedFileWatcher,
        svaAuthenticationHelper: SvaAuthIntentFactory,
        notificationManager: InsightNotificationManager,
        activityFinisher: ActivityFinisher,
        private val filesAndFoldersFilterManager: FilesAndFoldersFilterManager,
        private val restoreVfsItemTaskFactory: RestoreVfsItemTaskFactory,
        private val searchTaskFactory: SearchTaskFactory,
        private val applyFavoriteSyncSettingsTask2Factory: ApplyFavoriteSyncSettingsTaskFactory,
        private val followTaskFactory: FollowTaskFactory,
        private val jsonParser: Serializer,
        private val shareFolderHelper: ShareFolderHelper,
        private val folderRefresher: VirtualPathResolver,
        private val synchronizationManager: SynchronizationManager,
        private val syncpointsRefresher: AccessPointSyncManager,
        mainScope: CoroutineScope,
        private val bgDispatcher: CoroutineDispatcher,
        private val selectFileHelperFactory: SelectFileHelperFactory,
        vfsItemHelper: VfsItemActions = VfsItemActions(filesFoldersDatabaseManager, endpointManager, accessPointsDatabaseManager, onlineStateManager, svaAuthenticationHelper)
) : FenbezaViewModel<FileSearchView>(ctx, endpointManager, logoutManager, logoutMaker, onlineStateManager, policyManager, accessPointsDatabaseManager, filesFoldersDatabaseManager,
    actionsQueue, actionsQueueProcessor, androidSynchronizationActionFactory, passcodeLocker, passcodeLauncher, clock, endpointsToggler, intentHelper, apiRequestHelper,
    fileOpenHelperFactory, bookmarkLoginHelperFactory, vfsItemRemoverFactory, downloadDialogHelperFactory, fullscreenProgressDialogHelperFactory, progressDialogHelperFactory,
    polarisSDK, mixPanelManager, decryptedStorageFileObserver, svaAuthenticationHelper, notificationManager, activityFinisher, mainScope = mainScope, vfsItemHelper = vfsItemHelper),
        ApplyFavoriteSyncSettingsTask.FavoriteActionListener,
        FollowTask.FollowTaskListener,
        OnDeleteTaskFinishedListener,
        FolderContentListener,
        ItemUpdateListener,
        ActionsQueueProcessor.Listener,
        SynchronizationStatusListener {

    // Clock time in milliseconds of the last row update that onActionChanged let through; it
    // starts at 0, so the first change passes.
    private var lastActionTime: Long = 0
    // This and searchTimestamp are the last two arguments of the search task; the shown code sets
    // them only in restoreSearchFromHistory, so a fresh search passes null for both.
    private var itemLimit: Int? = null
    private var searchTimestamp: Long? = null
    // The running search coroutine; search() cancels it before starting a new one, so only the
    // newest search writes the list.
    private var searchJob: Job? = null
    // When true, searchInternal passes null instead of searchedFolder, so the search is not
    // limited to that folder.
    private var deletedItemsVisible = false
    // Lazy because view.hostActivity is needed to build the presenter; it is created on first use,
    // which includes the dismiss in onActivityStop.
    private val defaultTaskDialogDelegate = lazy { defaultTaskDialogHelperFactory.createPresenter(view.hostActivity, downloadDialog, fullscreenProgressDialog) }
    var query: String = ""
    // Busy flag for the view: true while a search, a list rebuild in updateItemsList or an item
    // cache check runs; each sets it back to false in a finally block, so it drops on failure and
    // on cancellation too.
    val searchEverywhere = ObservableBoolean(false)
    val filtersLabel = ObservableField<String>()
    // empty is always set right after items, to whether that list is empty.
    val items = ObservableField<List<VfsItem>>(emptyList())
    val empty = ObservableBoolean(true)
    // Replaced from a history entry, from the filters screen's result or from saved state; saved
    // queries store it along with their text.
    private var selectedFilter = SelectedSearchFilter()

    /** The item whose context menu was opened last; the file actions picked from it apply to it. */
    lateinit var currentMenuItem: VfsItem
        private set

    // Passed to the search task as the folder to search in, unless deletedItemsVisible is set.
    var searchedFolder: VfsFenbezaFolder? by BindableProperty<VfsFenbezaFolder?>(null, 30)
    // Raw results of the last search; convertSearchResults rebuilds the item list from them
    // without asking the server again.
    var searchResults: List<SearchResult> = emptyList()
        private set
    // Created on first use because it needs view.hostActivity; handleActivityResult reads it for
    // every request code not matched before it.
    private var selectFileHelper: Lazy<SelectFileHelper> = lazy { selectFileHelperFactory.createSelectFileHelper(view.hostActivity) }
    // Read from the filter options once, on first use, and not read again, so later changes to
    // those options do not reach this view model; addItemIfVisible uses it to drop deleted items.
    private val isDeletedItemsVisible: Boolean by lazy {
        filesAndFoldersFilterManager.getFilterOptions(ctx).isIncludeFiles
    }

    // Read from the current endpoint's file system on every access; the !! throws when there is no
    // current endpoint.
    private val searchHistory: List<SearchHistoryEntry>
        get() = endpointManager.currentEndpoint!!.fileSystem.getSearchHistory()

    private val defaultTaskDialog: FactoryDialogPresenter
        get() = defaultTaskDialogDelegate.value

    public override fun onCreate() {
        super.onCreate()
        view.showSearchHistory(searchHistory)
    }

    // Closes any error dialog shown through the presenter when the activity stops.
    public override fun onActivityStop() {
        super.onActivityStop()
        defaultTaskDialog.dismiss(false)
    }

    // Listeners are added here so sync and queue events refresh the list. Results restored by
    // onRestoreState are turned back into items, since items itself is not saved.
    override fun onActivityCreate(): Boolean {
        synchronizationManager.addStatusListener(this)
        actionsQueueProcessor.addListener(this)
        if (searchResults.isNotEmpty()) {
            refreshContent()
        }
        return super.onActivityCreate()
    }

    // Stops the running search coroutine; its finally block and this call both clear the busy
    // flag.
    fun cancel() {
        searchJob?.cancel()
        searchEverywhere.set(false)
    }

    // Rebuilds the whole list once the actions queue has nothing left to run.
    override fun onIdle() {
        refreshContent()
    }

    // Resumes the action that waited for a login, recorded in lastUserAction by openSearchItem or
    // addItemToFavorite; other actions go to the base class. The list is rebuilt from the kept
    // results in every case, as login can change which items are stored.
    public override fun onAuthenticated(item: VfsItem?) {
        when (lastUserAction) {
            FenbezaViewModel.LastUserAction.OPEN_SEARCH_ITEM -> openSearchItem(item!!)
            FenbezaViewModel.LastUserAction.FAVORITE -> {
                addItemToFavorite(item!!, false)
            }
            else -> super.onAuthenticated(item)
        }
        updateItemsList()
    }

    fun shareLink(item: VfsItem) {
        shareLink(item, jsonParser)
    }

    // When the item needs a login, only the wish to open it is recorded and onAuthenticated opens
    // it later. Files and folders go through cacheItemAndRunAction; an access point opens its root
    // folder straight away, with no caching step.
    fun openSearchItem(item: VfsItem) {
        when {
            requiresLogin(item) -> lastUserAction = FenbezaViewModel.LastUserAction.OPEN_SEARCH_ITEM
            item is VfsFenbezaFile -> openFile(item, 193)
            item is VfsFenbezaFolder -> openFolder(item)
            item is VfsFenbezaAccessPoint -> {
                val endpoint = endpointManager.getEndpoint(item.endpointId)
                val location = item.rootFolder.location
                view.startActivity(intentHelper.createFolderIntent(endpoint, location, FolderOpeningMode.MODE_FOLDER_ONLY))
            }
        }
    }

    override fun onFollowResult(success: Boolean) {
        refreshContent()
    }

    // Copies the entry's saved query, filter and the two extra search arguments into this view
    // model, updates the filter label, and runs the search.
    fun restoreSearchFromHistory(searchHistoryItem: SearchHistoryEntry) {
        query = searchHistoryItem.query
        itemLimit = searchHistoryItem.endpointId
        searchTimestamp = searchHistoryItem.syncpointId
        selectedFilter = searchHistoryItem.filter
        filtersLabel.set(searchHistoryItem.filter.getFiltersText(ctx))
        search()
    }

    // The item must be a VfsRealItem, as the cast throws otherwise; only EndpointNotValidException
    // is caught, and since getEndpoint runs first, no progress dialog is left showing when it
    // fails.
    fun restoreItem(item: VfsItem) {
        try {
            val endpoint = endpointManager.getEndpoint(item.endpointId)
            val isFolder = item is VfsFenbezaFolder
            // The progress text depends on whether a folder or a file is restored.
            fullscreenProgressDialog.show(ctx.getString(if (isFolder) R.string.files_and_folders_restoring_folder
            else R.string.files_and_folders_restoring_file))
            // This view model is the task's listener.
            restoreVfsItemTaskFactory.create(endpoint, item as VfsRealItem, ctx, this).restore()
        } catch (ex: EndpointNotValidException) {
            Logger.errorException(TAG, "Endpoint not valid", ex)
        }
    }

    override fun onStatusChanged(synchronizationStatus: SynchronizationManager.SynchronizationStatus) {
        refreshContent()
    }

    // Throttles row updates to one per second, e.g. changes at 5000, 5600 and 6000 ms: 5000 passes
    // and is stored, 5600 is dropped (600 < 1000), 6000 passes. A dropped change is not redrawn
    // later.
    override fun onActionChanged(action: SynchronizationAction) {
        val now = clock.currentTimeMillis
        if (now - lastActionTime >= 1000L) {
            lastActionTime = now
            refreshAction(action)
        }
    }

    // Runs the row update on mainScope; view?. skips it when no view is attached.
    private fun refreshAction(action: SynchronizationAction) {
        mainScope.launch { view?.updateItem(action) }
    }

    override fun onActionStarted(action: SynchronizationAction) {
        refreshAction(action)
    }

    // A reset rebuilds the whole list instead of one row.
    override fun onActionReset(action: SynchronizationAction) {
        refreshContent()
    }

    override fun onActionFailed(action: SynchronizationAction) {
        refreshAction(action)
    }

    override fun onActionPaused(action: SynchronizationAction) {
        refreshAction(action)
    }

    override fun onActionAdded(action: SynchronizationAction) {
        refreshAction(action)
    }

    // Closes the restore progress dialog and rebuilds the list; success is not checked, so a
    // failed restore refreshes too.
    fun onRestoreCompleted(success: Boolean) {
        fullscreenProgressDialog.dismiss()
        refreshContent()
    }

    fun setDeletedItemsVisible(visible: Boolean) {
        deletedItemsVisible = visible
    }

    // Refreshes the access points of every endpoint, then rebuilds items from the kept results.
    // Unlike search(), it does not touch the busy flag or call setEmptyViewVisible.
    private fun refreshContent() {
        mainScope.launch {
            val list = refreshAccessPointsAndRunAction { convertSearchResults() }
            items.set(list)
            empty.set(list.isEmpty())
        }
    }

    // The previous search is cancelled first. If searchInternal throws, the finally block still
    // clears the busy flag and the lines after it do not run, so the list stays as searchInternal
    // cleared it.
    fun search() {
        searchJob?.cancel()
        searchJob = mainScope.launch {
            searchEverywhere.set(true)
            val list = try {
                searchInternal()
            } finally {
                searchEverywhere.set(false)
            }
            view.onSearchResultsChanged()
            items.set(list)
            empty.set(list.isEmpty())
            view.setEmptyViewVisible(empty.get())
        }
    }

    // The chosen filter comes back through handleActivityResult under
    // SearchFiltersActivity.requestCode.
    fun openSearchFilters() {
        view.startActivityForResult(SearchFiltersActivity.createIntent(ctx, selectedFilter), SearchFiltersActivity.requestCode)
    }

    // The folder opens only after its path is in the local database; if that check fails, an error
    // may show and nothing opens.
    fun openFolder(folder: VfsRealItem) {
        cacheItemAndRunAction(folder) {
            val endpoint = endpointManager.getEndpoint(folder.endpointId)
            val location = folder.location
            view.startActivity(intentHelper.createFolderIntent(endpoint, location, FolderOpeningMode.MODE_FOLDER_ONLY))
        }
    }

    // A favorite change, a follow, or a failed item action each rebuild the list from the kept
    // results.
    override fun onActionCompleted(result: Int, action: ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction) {
        refreshContent()
    }

    override fun onActionFailed(vfsItem: VfsItem, e: Exception) {
        refreshContent()
    }

    // A finished delete reruns the whole search after a delay, since the server results have
    // changed.
    override fun onDeleteFinished(deletePath: String, loadFrom: LoadFolderContentTask.LoadContentMode) {
        searchAfterDeleteAndRestore()
    }

    // Passes the task's loading state to the base class's busy flag.
    override fun onLoadingChanged(inProcess: Boolean) {
        isBusy = inProcess
    }

    /** A delete that ends through the folder content listener ends like any other delete. */
    override fun onFolderLoaded(eventMessage: String, mode: LoadFolderContentTask.LoadContentMode) {
        onDeleteFinished(eventMessage, mode)
    }

    /** Shows the context menu of a search hit (the file menu for a file); at most one menu is open at a time. */
    fun showContextMenu(item: VfsItem, fragmentManager: FragmentManager) {
        currentMenuItem = item
        if (fragmentManager.findFragmentByTag(CONTEXT_MENU_TAG) != null) {
            return
        }
        // Items that are com.fenbeza.android.webapi.models.File get the file menu; all others get
        // the generic item menu.
        val dialog = if (item is com.fenbeza.android.webapi.models.File) FileContextActionMenuDialog() else ItemContextActionMenuDialog()
        dialog.arguments = Bundle().apply { putSerializable("vfs_item_data", item) }
        dialog.show(fragmentManager, CONTEXT_MENU_TAG)
    }

    /** Opens the activity feed of a Fenbeza file; other items have none. */
    fun openNewsFeed(item: VfsItem) {
        if (item is VfsFenbezaFile) {
            val intent = Intent(ctx, NewsFeedActivity::class.java)
            intent.putExtra("NEWS_FEED_ACTIVITY_FILE", item)
            // The title goes in as a string resource id, not as text.
            intent.putExtra("ACTIVITY_TITLE", R.string.newsact_action_bar_label)
            view.startActivity(intent)
        }
    }

    /** Opens the activity feed of an access point. */
    fun openAccessPointNewsFeed(syncpoint: VfsAccessPoint) {
        // Returns without opening anything when the access point is not a FenbezaAccessPoint; the
        // Parcelable cast selects the Parcelable putExtra overload.
        val accessPoint = syncpoint.accessPoint as? FenbezaAccessPoint ?: return
        val intent = Intent(ctx, NewsFeedActivity::class.java)
        intent.putExtra("NEWS_FEED_ACTIVITY_SYNCPOINT", accessPoint as Parcelable)
        intent.putExtra("NEWS_FEED_ACTIVITY_ENDPOINT_ID", syncpoint.endpointId)
        intent.putExtra("FORCE_SHOW_ACTIVITY_FEED", true)
        view.startActivity(intent)
    }

    /** Copy and move: lets the user pick the target folder of the item. */
    fun openItemActions(item: VfsItem) {
        // The item's path is made local first, so the folder picker starts from stored data.
        cacheItemAndRunAction(item) { openFolderSelection(item, jsonParser) }
    }

    /** Asks for confirmation and deletes the item; the search runs again when it is done. */
    fun deleteItem(activityHelper: FenbezaActivityHelper, item: VfsItem, isPermanently: Boolean, folderContentListener: FolderContentListener) {
        // This view model is passed as the delete listener, so onDeleteFinished runs the search
        // again.
        showDialogAndDeleteItem(activityHelper, item, isPermanently, this)
    }

    /** Shows the versions of the file at the location, starting from versionId. */
    fun openFileVersions(location: FileFolderLocation, versionId: Long, activity: Activity) {
        activity.startActivityForResult(FileVersionsActivity.newIntent(activity,
                location.endpointId,
                location.accessPointId,
                location.virtualPath,
                location.name,
                versionId), FILE_VERSIONS_REQUEST_CODE)
    }

    // Any update, successful or not, reruns the search.
    override fun onItemUpdated(success: Boolean, item: VfsRealItem) {
        searchAfterDeleteAndRestore()
    }

    // Waits two seconds, keeping the full-screen progress dialog up, then dismisses it and
    // searches; search() cancels any search still running.
    private fun searchAfterDeleteAndRestore() {
        mainScope.launch {
            delay(2000L)
            fullscreenProgressDialog.dismiss()
            search()
        }
    }

    // Clears the kept results and the shown list first, so old hits never show while the task
    // runs. Success stores the task's results; an error stores an empty list and shows a dialog,
    // unless the error text is null. The return value is converted from searchResults, so
    // searchResults must be set before convertSearchResults runs.
    internal suspend fun searchInternal(): List<VfsItem> {
        searchResults = emptyList()
        this@FileSearchViewModel.items.set(emptyList())
        empty.set(true)
        // Every endpoint is searched in one task.
        val result = searchTaskFactory.createSearchTask(endpointManager.endpoints, query, selectedFilter, if (deletedItemsVisible) null else searchedFolder, itemLimit, searchTimestamp).doTask()
        searchResults = when (result) {
            is SearchTask.SearchOutcome.Success -> {
                result.results
            }
            is SearchTask.SearchOutcome.Error -> {
                result.error?.run {
                    // The error is matched by comparing its text with the localized
                    // unsupported-syntax string.
                    if (this == ctx.getString(R.string.search_unsupported_syntax)) {
                        // The format gives the update text, two line breaks, then a link whose
                        // target is the link-format string and whose text is the learn-more
                        // string.
                        val htmlErrorMessage = "%s<br/><br/><a href=%s>%s</a>".format(
                                ctx.getString(R.string.search_update),
                                ctx.getString(R.string.search_link_format),
                                ctx.getString(R.string.search_learn_more))
                        defaultTaskDialog.showErrorMessage(htmlErrorMessage, ctx.getString(R.string.search_unsupported_syntax))
                    } else {
                        defaultTaskDialog.showErrorMessage(this, ctx.getString(R.string.search_is_unavailable))
                    }
                }
                emptyList()
            }
        }
        return convertSearchResults()
    }

    // After caching, a Fenbeza file is looked up again by endpoint, access point, path and name,
    // so the base class opens the stored copy; when none is found nothing opens. Other items open
    // as they are.
    public override fun openFile(vfsFile: VfsRealItem, flags: Int) {
        cacheItemAndRunAction(vfsFile) {
            if (vfsFile is VfsFenbezaFile) {
                filesFoldersDatabaseManager.findItemByPath(vfsFile.endpointId, vfsFile.accessPointId, vfsFile.virtualPath, vfsFile.name)?.let { localFile ->
                    super.openFile(localFile, flags)
                }
            } else {
                super.openFile(vfsFile, flags)
            }
        }
    }

    // Results are stored as an array so the Bundle can hold them as one serializable value;
    // onActivityCreate turns them back into items.
    override fun onSaveState(outState: Bundle) {
        outState.putString(QUERY, query)
        outState.putSerializable(FILTERS, selectedFilter)
        outState.putSerializable(RESULTS, searchResults.toTypedArray())
    }

    // A missing query becomes an empty string; a missing or wrongly typed filter or result array
    // leaves that field unchanged.
    override fun onRestoreState(savedInstanceState: Bundle) {
        query = savedInstanceState.getString(QUERY) ?: ""
        (savedInstanceState.getSerializable(FILTERS) as? SelectedSearchFilter)?.let {
            selectedFilter = it
            filtersLabel.set(it.getFiltersText(ctx))
        }
        (savedInstanceState.getSerializable(RESULTS) as? Array<SearchResult>)?.let {
            searchResults = it.toList()
        }
    }

    // Branches are checked in order. A filters result reruns the search only when it is OK, not
    // null and differs from the current filter by equals. Request code 666 starts the upload
    // intent for result 777, and result 777 dismisses polarisSDK. Any other code goes first to the
    // select file helper, and to the base class only when the helper does not consume it.
    override fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when {
            requestCode == SearchFiltersActivity.requestCode -> {
                if (resultCode == Activity.RESULT_OK) {
                    val filter = data?.getSerializableExtra(SearchFiltersActivity.selectedFilterKey) as SelectedSearchFilter?
                    if (filter != null && selectedFilter != filter) {
                        selectedFilter = filter
                        filtersLabel.set(filter.getFiltersText(ctx))
                        search()
                    }
                }
            }
            requestCode == 666 -> {
                intentHelper.createPolarisUploadIntent(polarisSDK)?.let {
                    view.startActivityForResult(it, 777)
                }
            }
            requestCode == 777 -> polarisSDK.dismiss()
            !selectFileHelper.value.onActivityResult(requestCode, resultCode, data) -> super.handleActivityResult(requestCode, resultCode, data)
        }
    }

    // Only request code 1872634 reaches the select file helper; other permission results are
    // ignored here.
    fun onRequestPermissionsResult(requestCode: Int, grantResults: IntArray) {
        if (requestCode == 1872634) {
            selectFileHelper.value.onPermissionResult(requestCode, grantResults)
        }
    }

    // The document is started through the select file helper, which is created on first use.
    fun createDocument(activity: Activity, type: CreateDocumentDialog.DocumentType) {
        selectFileHelper.value.startPolarisDocument(activity, type)
    }

    // A cache limit error and a storage access token error do not rerun the search; all other
    // errors do. The base handler runs after in every case.
    override fun handleItemError(e: Throwable?, item: VfsItem?, message: String?) {
        when {
            e is OpenFileTask.OpenFileCacheLimitExceededException -> {
            }
            (e is HttpResponseException) && apiRequestHelper.isStorageAccessTokenError(e) -> {
            }
            else -> search()
        }
        super.handleItemError(e, item, message)
    }

    // Folder creation gets the two dialogs for progress; the listed create and select actions go
    // to runActionForItem; any other action does nothing.
    fun handleSelectFileAction(item: VfsItem, action: SelectFileHelper.SelectFileAction, listener: StatusCallback?) {
        when (action) {
            SelectFileHelper.SelectFileAction.CreateFolder -> selectFileHelper.value.createFolderInItem(item, listener, downloadDialog, fullscreenProgressDialog)
            SelectFileHelper.SelectFileAction.CreateDocument,
            SelectFileHelper.SelectFileAction.CreatePhoto,
            SelectFileHelper.SelectFileAction.CreateVideo,
            SelectFileHelper.SelectFileAction.CreateAudio,
            SelectFileHelper.SelectFileAction.SelectPhotosVideos,
            SelectFileHelper.SelectFileAction.SelectPhoto,
            SelectFileHelper.SelectFileAction.SelectVideo,
            SelectFileHelper.SelectFileAction.SelectFile -> selectFileHelper.value.runActionForItem(item, action)
            else -> {
            }
        }
    }

    // Rebuilds the list from the kept results without contacting the server. An
    // EndpointNotValidException is logged and leaves the list as it was, while the finally block
    // still clears the busy flag; other exceptions are not caught.
    private fun updateItemsList() {
        mainScope.launch {
            searchEverywhere.set(true)
            val list = try {
                convertSearchResults()
            } catch (e: EndpointNotValidException) {
                Logger.warning(TAG, "Error converting search results " + e.message)
                return@launch
            } finally {
                searchEverywhere.set(false)
            }
            view.onSearchResultsChanged()
            items.set(list)
            empty.set(list.isEmpty())
            view.setEmptyViewVisible(empty.get())
        }
    }

    // Runs on bgDispatcher and keeps result order; a result for which getItem returns null is
    // dropped, and the rest pass through addItemIfVisible.
    internal suspend fun convertSearchResults(): List<VfsItem> {
        return withContext(bgDispatcher) {
            val list = mutableListOf<VfsItem>()
            for (result in searchResults) {
                // A result with no stored item (its folder never opened) is made from the result.
                val item = filesFoldersDatabaseManager.getItem(result) ?: continue
                addItemIfVisible(item, result, list)
            }
            list
        }
    }

    // Deleted items are dropped unless isDeletedItemsVisible is set. The highlighted name is
    // copied onto the item before the access point check; an item whose access point is not in the
    // database is left out, e.g. a hit in an access point removed by the last refresh.
    private fun addItemIfVisible(item: VfsRealItem, result: SearchResult, list: MutableList<VfsItem>) {
        if (item.isDeleted && !isDeletedItemsVisible) {
            return
        }
        item.highlightedName = result.highlightedName
        if (accessPointsDatabaseManager.getAccessPoint(item.endpointId, item.accessPointId) != null) {
            list.add(item)
        }
    }

    // Runs on bgDispatcher; endpoints are refreshed one after another, so the wait grows with
    // their number.
    internal suspend fun refreshAccessPointsAndRunAction(action: suspend () -> List<VfsItem>): List<VfsItem> {
        return withContext(bgDispatcher) {
            try {
                // Syncpoints of every endpoint are refreshed first, so the access point check
                // during conversion sees current data. A failed refresh is logged and conversion
                // still runs on local data; an exception from the action yields an empty list.
                for (endpoint in endpointManager.endpoints) {
                    try {
                        // Each endpoint has its own try, so one failed refresh does not stop the
                        // others.
                        syncpointsRefresher.refreshAccessPointsFromServer(endpoint.endpointId)
                    } catch (e: Exception) {
                        Logger.warning(TAG, "Failed to refresh access points. " + e.message)
                    }
                }
                action()
            } catch (e: Exception) {
                Logger.warning(TAG, "Failed to retry search. " + e.message)
                emptyList<VfsItem>()
            }
        }
    }

    // The folder is made local before content is added to it.
    override fun addNewContentToFolder(folder: VfsRealItem) {
        cacheItemAndRunAction(folder) { super.addNewContentToFolder(folder) }
    }

    // The item is made local before the delete dialog opens.
    override fun showDialogAndDeleteItem(activityHelper: FenbezaActivityHelper, item: VfsItem, isPermanently: Boolean, onDeleteTaskFinishedListener: OnDeleteTaskFinishedListener) {
        cacheItemAndRunAction(item) { super.showDialogAndDeleteItem(activityHelper, item, isPermanently, onDeleteTaskFinishedListener) }
    }

    // Fenbeza files and folders supply their path and name; other items supply empty strings and
    // count as not a file. A favorite file while offline runs the action at once, on the caller's
    // thread; everything else runs it later on mainScope, after the check in
    // cacheFileOrFolderAndRunAction.
    fun cacheItemAndRunAction(item: VfsItem, action: () -> Unit) {
        val endpointId = item.endpointId
        val accessPointId = item.accessPointId
        val isFolder = item is VfsFenbezaFolder
        val virtualPath = when {
            isFolder -> (item as VfsFenbezaFolder).virtualPath
            item is VfsFenbezaFile -> item.virtualPath
            else -> ""
        }
        val name = when {
            isFolder -> (item as VfsFenbezaFolder).name
            item is VfsFenbezaFile -> item.name
            else -> ""
        }
        val isFile = item is VfsFenbezaFile
        if (isFile && (item as VfsFenbezaFile).isFavorite && !onlineStateManager.isOnline()) {
            action()
        } else {
            cacheFileOrFolderAndRunAction(endpointId, accessPointId, virtualPath, name, isFile, action)
        }
    }

    // The action runs only when the check succeeds. On failure the full-screen progress dialog is
    // dismissed and a message is chosen: offline gives the check-connection text, a
    // ConnectException the helper's connection message, an HttpResponseException the endpoint's
    // error message; other errors show nothing.
    fun cacheFileOrFolderAndRunAction(endpointId: Int, accessPointId: Long, virtualPath: String, name: String, isFile: Boolean, action: () -> Unit) {
        mainScope.launch {
            searchEverywhere.set(true)
            val success = try {
                checkFileOrFolderAndRefresh(endpointId, accessPointId, virtualPath, name, isFile)
                true
            } catch (e: Exception) {
                fullscreenProgressDialog.dismiss()
                val message = when {
                    !onlineStateManager.isOnline() -> ctx.getString(R.string.check_internet_connection_and_try)
                    e is ConnectException -> apiRequestHelper.getConnectionErrorMessage(e, ctx.getString(R.string.check_internet_connection_and_try))
                    e is HttpResponseException -> apiRequestHelper.getEndpointErrorMessage(endpointId, e)
                    else -> null
                }
                if (message != null) {
                    defaultTaskDialog.showErrorMessage(message, null)
                }
                false
            } finally {
                searchEverywhere.set(false)
            }
            if (success) {
                action()
            }
        }
    }

    // Runs on bgDispatcher; exceptions from ensurePathExists reach the caller, which turns them
    // into an error message.
    internal suspend fun checkFileOrFolderAndRefresh(endpointId: Int, accessPointId: Long, virtualPath: String, name: String, isFile: Boolean) {
        withContext(bgDispatcher) {
            // files always refresh their folder, folders only when not cached yet
            if (isFile || filesFoldersDatabaseManager.findItemByPath(endpointId, accessPointId, virtualPath, name) == null) {
                folderRefresher.ensurePathExists(endpointId, accessPointId, virtualPath)
            }
        }
    }

    // When addSearchHistory returns false, the view shows the overwrite dialog for queryTitle;
    // updateSearchQuery takes the same arguments. Both save the current selectedFilter with the
    // query.
    fun saveSearchQuery(queryTitle: String, query: String, maxItemsCount: Int?, timestamp: Long?) {
        if (endpointManager.currentEndpoint!!.fileSystem.addSearchHistory(queryTitle, query, maxItemsCount, timestamp, selectedFilter)) {
            view.showMessage(R.string.search_query_saved)
        } else {
            view.showOverwriteQueryDialog(queryTitle)
        }
    }

    // The history is read again after the delete, so the view shows the stored list.
    fun deleteSearchHistoryItem(searchHistoryItem: SearchHistoryEntry) {
        endpointManager.currentEndpoint!!.fileSystem.deleteSearchHistory(searchHistoryItem.historyId)
        view.showSearchHistory(searchHistory)
    }

    // Only Fenbeza folders can be shared; any other item shows a not-supported error.
    fun shareFolder(activity: FragmentActivity, folder: VfsRealItem) {
        if (folder !is VfsFenbezaFolder) {
            view.showError(R.string.not_supported)
        } else {
            shareFolderHelper.shareFolder(activity, folder)
        }
    }

    fun updateSearchQuery(queryTitle: String, query: String, maxItemsCount: Int?, timestamp: Long?) {
        endpointManager.currentEndpoint!!.fileSystem.updateSearchHistory(queryTitle, query, maxItemsCount, timestamp, selectedFilter)
    }

    // Unlike followFile, this skips the caching step, and an EndpointNotValidException from
    // getEndpoint is not caught here.
    fun followSyncpoint(syncpoint: VfsAccessPoint, favorite: Boolean) {
        val endpoint = endpointManager.getEndpoint(syncpoint.endpointId)
        followTaskFactory.create(endpoint, this, syncpoint, favorite, null, null).execute()
    }

    // The follow task starts only after the file's folder is made local; this view model receives
    // the result in onFollowResult.
    fun followFile(file: VfsRealItem, follow: Boolean) {
        cacheItemAndRunAction(file) {
            try {
                val endpoint = endpointManager.getEndpoint(file.endpointId)
                followTaskFactory.create(endpoint, this, file, follow, null, null).execute()

            } catch (ex: EndpointNotValidException) {
                Logger.errorException(TAG, "Endpoint not valid", ex)
            }
        }
    }

    // isFavorite is the item's current state: false adds it to favorites, true removes it. Removal
    // always proceeds; adding proceeds when not connected or when no login is needed, otherwise
    // FAVORITE is recorded and onAuthenticated later calls this with false.
    fun addItemToFavorite(item: VfsItem, isFavorite: Boolean) {
        if (isFavorite || !onlineStateManager.isConnected() || !requiresLogin(item)) {
            cacheItemAndRunAction(item) {
                try {
                    val action = if (!isFavorite) ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.AddToFavorites
                    else ApplyFavoriteSyncSettingsTask.ApplyFavoriteSyncSettingsAction.RemoveFromFavorites
                    val endpoint = endpointManager.getEndpoint(item.endpointId)
                    applyFavoriteSyncSettingsTask2Factory.create(endpoint, action, item, this).execute()
                } catch (ex: EndpointNotValidException) {
                    Logger.errorException(TAG, "Endpoint not valid", ex)
                }
            }
        } else {
            lastUserAction = FenbezaViewModel.LastUserAction.FAVORITE
        }
    }

    override fun onFinished() {
        // no op
    }

    companion object {
        private const val TAG = "FileSearchViewModel"
        private const val QUERY = "QUERY"
        private const val FILTERS = "FILTERS"
        private const val RESULTS = "RESULTS"
        /**
         * Used to find an open context menu, so showContextMenu opens no second one.
         */
        private const val CONTEXT_MENU_TAG = "context_action_menu_bottom_sheet_dialog_tag"
        // The file versions screen starts with request code 2, as on the other screens.
        private const val FILE_VERSIONS_REQUEST_CODE = 2
    }
}

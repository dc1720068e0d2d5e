/*
 * Shows a scrolling feed of sync events as an Android screen, driven by NewsFeedViewModel and
 * backed by an EventGroupWrapperAdapter list. onCreate wires the view model, pull-to-refresh, the
 * list and its scroll paging, then hands the launch intent to the view model. The view model
 * pushes outcomes back through showResult and showEvents, which fill the adapter and switch
 * between the list, a status/progress panel and an empty state. The follow, unfollow and
 * event-filter menu buttons are created in onCreateOptionsMenu, and showHideMenuItems then keeps
 * their visibility in step with the feed state and the intent extras. The event filter is edited
 * as a pending copy in the filter field and is only saved to the view model when the dialog's save
 * button is pressed.
 */
package com.fenbeza.android.activities

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AbsListView
import android.widget.ArrayAdapter
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable

import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.EventGroupWrapperAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.base.ScreenType
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.sharing.sharefolder.ShareFolderHelper
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.activities.tasks.NewsFeedLoaderTask
import com.fenbeza.android.activities.tasks.StatusCallback
import com.fenbeza.android.activities.tasks.SwitchSyncpointStorageTypeTask
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.CancelDownloadDialog
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.databinding.AbstractFolderListBinding
import com.fenbeza.android.filters.FilterStateStore.FilterState
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFile
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.widgets.VfsItemListener

/**
 * Acts as its own item listener, storage-switch listener and status callback, so most overrides
 * below just forward a user action to the view model or a helper, and several of them do nothing
 * on this screen.
 */
class NewsFeedActivity : BaseActivity<AbstractFolderListBinding, NewsFeedViewModel>(), VfsItemListener, SwitchSyncpointStorageTypeTask.SwitchListener, StatusCallback, NewsFeedView {

    // region Inject

    lateinit var shareFolderHelper: ShareFolderHelper
    /**
     * Used by shareLocation to build an e-mail share for a file or folder location.
     */
    lateinit var sharedLinksUtils: SharedLinksUtils
    /**
     * Used only to attach left-aligned tooltips to the three action-bar image buttons.
     */
    lateinit var utility: Utility

    // endregion Inject

    // region Fields

    private var listAtEnd: Boolean = false
    /**
     * Pending copy of the event filter while the filter dialog is open. showFilterDialog loads it
     * from the view model, row clicks replace it, and save or cancel set it back to null.
     */
    private var filter: FilterState? = null
    /**
     * The three menu items stay null until onCreateOptionsMenu runs; showHideMenuItems checks for
     * that, and showFollowAllDialog relies on them being set because only their buttons can open
     * it.
     */
    private var unfollowItem: MenuItem? = null
    private var followItem: MenuItem? = null
    private var eventFilterItem: MenuItem? = null
    /**
     * Created in onCreate after the listeners are attached, so every use comes from callbacks that
     * run after onCreate.
     */
    private lateinit var adapter: EventGroupWrapperAdapter

    // endregion Fields

    private val propertyChangedCallback = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable, propertyId: Int) {
            // property id 1 requires the action bar to be set up again
            if (propertyId == 1) {
                applyFeedSettings()
            }
        }
    }

    // region Override

    override fun getScreenType(): ScreenType {
        return ScreenType.ACTIVITY_FEED
    }

    override fun clearSelection() {
        // not interested
    }

    /**
     * Shows the string resource id as a long toast; nothing in the list is selected.
     */
    override fun selectPosition(messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_LONG).show()
    }

    /**
     * Opens a new instance of this screen scoped to the file and passes on the current
     * FORCE_SHOW_ACTIVITY_FEED flag. Items that are not VfsFenbezaFile are ignored.
     */
    override fun updateItem(file: VfsItem) {
        if (file is VfsFenbezaFile) {
            val intent = Intent(this, NewsFeedActivity::class.java)
            intent.putExtra("NEWS_FEED_ACTIVITY_FILE", file)
            intent.putExtra("FORCE_SHOW_ACTIVITY_FEED", getIntent().getBooleanExtra
                    ("FORCE_SHOW_ACTIVITY_FEED", false))
            startActivity(intent)
        }
    }

    /**
     * Forwards to the view model's removeItem.
     */
    override fun warnItem(item: VfsItem) {
        viewModel.removeItem(item)
    }

    /**
     * Does nothing on this screen.
     */
    override fun deleteItem(item: VfsItem) {
    }

    /**
     * Follows or unfollows the whole access point through the view model.
     */
    override fun setAccessPointState(syncpoint: VfsAccessPoint, isChecked: Boolean) {
        viewModel.followSyncpoint(syncpoint, isChecked)
    }

    override fun onSwitchStart() {
        // refresh the view with the new mode
        viewModel.refreshContent(NewsFeedLoaderTask.Mode.Refreshing)
    }

    /**
     * Reloads the feed once the storage switch has finished, the same way onSwitchStart does.
     */
    override fun onSwitchComplete() {
        viewModel.refreshContent(NewsFeedLoaderTask.Mode.Refreshing)
    }

    /**
     * Starts the e-mail share with an empty recipient list.
     */
    override fun shareLocation(location: FileFolderLocation, vfsItem: VfsItem) {
        sharedLinksUtils.shareWithEmails(
                location, arrayListOf(), this, vfsItem)
    }

    /**
     * The cast throws ClassCastException if an item that is not a VfsRealItem reaches this method.
     */
    override fun restoreItem(item: VfsItem) {
        viewModel.onItemChosen(item as VfsRealItem)
    }

    override fun setItemChecked(item: VfsItem, isChecked: Boolean) {
        viewModel.toggleFavorite(item, isChecked)
    }

    override fun setItemFlag(item: VfsItem, isChecked: Boolean) {
        viewModel.deleteItem(item, isChecked)
    }

    /**
     * Opens the file versions screen for the location with a result request code, passing the size
     * given by the caller.
     */
    override fun showLocation(location: FileFolderLocation, size: Long) {
        startActivityForResult(FileVersionsActivity.newIntent(this,
                location.endpointId,
                location.accessPointId,
                location.virtualPath,
                location.name,
                size), 2)
    }

    /**
     * Delete confirmation is handled by the shared helper, which receives both callbacks so it can
     * report when the deletion finishes.
     */
    override fun deleteItem(vfsItem: VfsItem, deleteType: AndroidSynchronizationAction.DeletionType, onDeleteTaskFinishedListener: FolderContentListener, deleteItemCB: FenbezaViewModel.DeleteRequestListener) {
        helper.showDeleteConfirmation(vfsItem, deleteType, onDeleteTaskFinishedListener, deleteItemCB)
    }

    /**
     * Every status report reloads the feed; status and folderName are not read.
     */
    override fun onStatus(status: Int, folderName: String) {
        viewModel.refreshContent(NewsFeedLoaderTask.Mode.Refreshing)
    }

    override fun loadPreview(folderName: String, folder: VfsRealItem, icon: ImageView) {
        // prefer the large icon resource stored in the tag over the shown drawable
        val iconRes = icon.getTag(R.id.TAG_LARGE_ICON) as? Int
        val drawable: Drawable? = if (iconRes != null && iconRes > 0) resources.getDrawable(iconRes) else icon.drawable
        viewModel.getFileFolderInfoDialogs().createFolderInfoDialog(folderName, folder, drawable).show(supportFragmentManager, "dlg")
    }

    override fun showAccessPoint(syncpoint: VfsAccessPoint) {
    }

    /**
     * Ignores the name and icon and always shows the file info dialog under the same "dlg" tag
     * that loadPreview uses.
     */
    override fun loadThumbnail(fileName: String, file: VfsRealItem, icon: ImageView) {
        viewModel.getFileFolderInfoDialogs().createFileInfoDialog(file).show(supportFragmentManager, "dlg")
    }

    /**
     * Forwards to the view model's shareFile.
     */
    override fun openRealItem(file: VfsRealItem) {
        viewModel.shareFile(file)
    }

    override fun shareRealItem(item: VfsRealItem) {
    }

    /**
     * Only VfsFenbezaFolder items can be shared as a folder; any other item shows a not-supported
     * toast.
     */
    override fun moveRealItem(folder: VfsRealItem) {
        if (folder is VfsFenbezaFolder) {
            shareFolderHelper.shareFolder(this, folder)
        } else {
            Toast.makeText(this, R.string.not_supported, Toast.LENGTH_SHORT).show()
        }
    }

    override fun deleteRealItem(item: VfsRealItem) {
    }

    /**
     * This method and renameRealItem both open the item's location through the view model and
     * differ only in the second argument, 0 or 2.
     */
    override fun selectRealItem(vfsFile: VfsRealItem) {
        viewModel.openLocation(vfsFile.location, 0)
    }

    override fun renameRealItem(vfsFile: VfsRealItem) {
        viewModel.openLocation(vfsFile.location, 2)
    }

    override fun downloadRealItem(item: VfsRealItem) {
    }

    override fun updateRealItem(folder: VfsRealItem) {
    }

    /**
     * Follows or unfollows a single item through the view model.
     */
    override fun setRealItemState(file: VfsRealItem, isChecked: Boolean) {
        viewModel.followItem(file, isChecked)
    }

    /**
     * Maps each view-model outcome onto the list and the status panel. Every outcome except
     * Progress also stops the pull-to-refresh spinner.
     */
    override fun showResult(result: NewsFeedViewModel.Result) {
        when (result) {
            is NewsFeedViewModel.Result.Progress -> {
                when (result.type) {
                    // Progress replaces the whole list with the partial result while loading goes
                    // on; Loading does the same and also shows the loading panel.
                    NewsFeedViewModel.Result.Progress.ProgressType.Progress -> {
                        adapter.clear()
                        adapter.addAll(result.feedList)
                    }
                    NewsFeedViewModel.Result.Progress.ProgressType.Loading -> {
                        adapter.clear()
                        adapter.addAll(result.feedList)
                        showLoading()
                    }
                    // Msg only changes the status text; the list contents stay as they are.
                    NewsFeedViewModel.Result.Progress.ProgressType.Msg -> {
                        val msg = getString(R.string.newsfeed_refreshing)
                        showMessage(msg, false)
                    }
                }
            }
            is NewsFeedViewModel.Result.Error -> {
                // An error is shown as a toast when the list already has entries so they stay
                // visible, and in the status panel when it is empty.
                val msg = result.exceptionMsg
                showMessage(msg, adapter.count > 0)
                refreshingContent(false)
            }
            is NewsFeedViewModel.Result.Message -> {
                showMessage(result.msg, false)
                adapter.notifyDataSetChanged()
                refreshingContent(false)
            }
            is NewsFeedViewModel.Result.EmptyResult -> {
                showEmptyState()
                adapter.notifyDataSetChanged()
                refreshingContent(false)
            }
            is NewsFeedViewModel.Result.Feeds -> {
                adapter.clear()
                adapter.addAll(result.list)
                adapter.notifyDataSetChanged()
                showEventList()
                refreshingContent(false)
            }
        }
    }


    /**
     * Applies the adapter filter label first; a null item list keeps the current entries and only
     * updates the label and the refresh switch.
     */
    override fun showEvents(enableRefresh: Boolean,
                            nextLevelLabel: String?,
                            nextLevelItems: List<EventGroupWrapperAdapter.EventGroupWrapper>?) {
        adapter.setFilter(nextLevelLabel)
        if (nextLevelItems != null) {
            adapter.clear()
            adapter.addAll(nextLevelItems)
        }
        binding.refreshLayout.isEnabled = enableRefresh
    }

    /**
     * Redraws the rows after a configuration change without reloading any data.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        adapter.notifyDataSetChanged()
    }

    /**
     * The view model is told before the refresh state is applied to the swipe layout.
     */
    fun setRefreshEnabled(enableRefresh: Boolean) {
        viewModel.refreshIfRequested(enableRefresh)
        binding.refreshLayout.isEnabled = enableRefresh
    }

    /**
     * Only starts or stops the swipe layout spinner; the refresh itself is started elsewhere.
     */
    private fun refreshingContent(isRefreshing: Boolean) {
        binding.refreshLayout.setRefreshing(isRefreshing)
    }

    /**
     * Injection and setUpBinding run before super.onCreate. The property callback is registered
     * before initialize, so any property change raised while initializing reaches
     * applyFeedSettings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_newsfeed, savedInstanceState)
        super.onCreate(savedInstanceState)
        viewModel.addOnPropertyChangedCallback(propertyChangedCallback)
        viewModel.initialize(intent)
        binding.refreshLayout.setColorSchemeResources(R.color.accent)
        // Pull-to-refresh reloads the feed in Refreshing mode.
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refreshContent(NewsFeedLoaderTask.Mode.Refreshing)
        }
        binding.listView.setOnScrollListener(object : AbsListView.OnScrollListener {
            // Treats the list as at its end once the visible window reaches the last or
            // next-to-last row. Example: 20 rows, first visible 12, 7 visible gives 19 >= 19, so
            // listAtEnd is true. An empty list never counts as at the end.
            override fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {
                listAtEnd = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount - 1
            }

            // Older events are requested only when scrolling stops at the end and the last row is
            // the adapter's Progress placeholder, so scrolling past the end of a complete feed
            // triggers nothing.
            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    if (listAtEnd && adapter.lastType == EventGroupWrapperAdapter.EventGroupWrapper.Type.Progress) {
                        viewModel.loadOlderNewsFeed(false)
                    }
                }
            }
        })
        // The adapter starts empty. Whether it shows a bottom divider depends on whether the view
        // model has group data, and onNewIntent updates that setting.
        adapter = EventGroupWrapperAdapter(this, mutableListOf(),
                true, true, viewModel.hasGroupData())
        binding.listView.adapter = adapter
        binding.listView.setOnItemClickListener { _, _, position, _ ->
            val item = adapter.getItem(position)
            viewModel.onItemClicked(item)
        }
        // If the intent resolves to a sync event file, the screen only shows loading and the view
        // model fills the list later. Otherwise the intent is handled as a normal launch.
        if (viewModel.resolveSyncEventFile(intent)) {
            showLoading()
        } else {
            viewModel.handleLaunchIntent(intent)
        }
    }

    /**
     * setIntent is called first so that showHideMenuItems and updateItem read the new extras
     * instead of the launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // An intent from a sync action notification keeps the current feed as it is, without
        // initializing again or clearing the list.
        if (intent.getBooleanExtra("NAVIGATE_FROM_SYNC_ACTION_NOTIFICATION", false)) {
            return
        }
        // Otherwise the view model is initialized again and the list is cleared before the new
        // intent is resolved, in the same order as onCreate.
        viewModel.initialize(intent)
        adapter.clear()
        adapter.setShowBottomDivider(viewModel.hasGroupData())
        if (viewModel.resolveSyncEventFile(intent)) {
            showLoading()
        } else {
            viewModel.handleLaunchIntent(intent)
        }
    }

    /**
     * Stores the three menu items, wires their action-view buttons, then sets their visibility
     * from whether the feed is empty.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        try {

            menuInflater.inflate(R.menu.menu_activityfeed, menu)
            helper.setupMenu(menu)

            unfollowItem = menu.findItem(R.id.activity_feed_unfollow)
            followItem = menu.findItem(R.id.activity_feed_follow)
            eventFilterItem = menu.findItem(R.id.activity_feed_event_filter)

            // A missing action view or button id leaves that button without a listener or tooltip,
            // with no error.
            val unfollowImageButton = unfollowItem?.actionView?.findViewById<ImageButton>(R.id.menu_unfollow_image)
            if (unfollowImageButton != null) {
                unfollowImageButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        // While the view model reports progress, each of the three buttons shows
                        // the cancel-download dialog instead of doing its own action.
                        if(viewModel.isProgressShowing()) {
                            CancelDownloadDialog.showCancelDialog(this@NewsFeedActivity)
                        } else {
                            showFollowAllDialog(false)
                        }
                    }
                })
                utility.attachTooltip(unfollowImageButton, this.applicationContext, Utility.ToolTipGravity.GRAVITY_LEFT)
            }

            val followImageButton = followItem?.actionView?.findViewById<ImageButton>(R.id.menu_follow_image)
            if (followImageButton != null) {
                followImageButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if(viewModel.isProgressShowing()) {
                            CancelDownloadDialog.showCancelDialog(this@NewsFeedActivity)
                        } else {
                            showFollowAllDialog(true)
                        }
                    }
                })
                utility.attachTooltip(followImageButton, this.applicationContext, Utility.ToolTipGravity.GRAVITY_LEFT)
            }

            val eventsFilterImageButton = eventFilterItem?.actionView?.findViewById<ImageButton>(R.id.menu_activity_filter_image)
            if (eventsFilterImageButton != null) {
                eventsFilterImageButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View?) {
                        if(viewModel.isProgressShowing()) {
                            CancelDownloadDialog.showCancelDialog(this@NewsFeedActivity)
                        } else {
                            hideKeyboard()
                            showFilterDialog()
                        }
                    }
                })
                utility.attachTooltip(eventsFilterImageButton, this.applicationContext, Utility.ToolTipGravity.GRAVITY_LEFT)
            }

            showHideMenuItems(viewModel.isNewsFeedEmpty())

            return true

        } catch (e: EndpointNotValidException) {
            return true
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The slide-out item first goes through the session check; every other item is passed to
        // the base class.
        if (item.itemId == R.id.menu_slide_out) {
            checkSessionAndProceed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onStart() {
        super.onStart()
        Utility.configureSoftInput(this)
    }

    /**
     * Returning false turns off the system search for this screen.
     */
    override fun onSearchRequested(): Boolean {
        return false
    }

    /**
     * The view model callback is only dropped when the activity is finishing; a plain stop keeps
     * it so the screen still reacts when it comes back.
     */
    override fun onStop() {
        super.onStop()
        if (isFinishing) {
            onActivityFinishing()
        }
    }

    // endregion Override

    // region Methods

    /**
     * Drops the view model callback that onCreate added, so the finished screen is not kept.
     */
    private fun onActivityFinishing() {
        viewModel.removeOnPropertyChangedCallback(propertyChangedCallback)
    }

    /**
     * Shows flipper child 1 with the progress bar and the loading text. If the empty state was
     * showing, the content layout and the non-empty menu state come back first.
     */
    private fun showLoading() {
        if (binding.emptyState.visibility == View.VISIBLE) {
            binding.emptyState.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
            showHideMenuItems(false)
        }
        binding.statusText.text = getString(R.string.newsfeed_loading)
        binding.progressBar.visibility = View.VISIBLE
        binding.viewFlipper.displayedChild = 1
    }

    /**
     * Hides the content layout and shows only the follow menu item, using the same rules as an
     * empty feed in showHideMenuItems.
     */
    private fun showEmptyState() {
        showHideMenuItems(true)
        binding.emptyState.visibility = View.VISIBLE
        binding.contentLayout.visibility = View.GONE
    }

    /**
     * Switches the flipper to child 0, which holds the event list, and hides the empty state.
     */
    private fun showEventList() {

        binding.viewFlipper.displayedChild = 0
        if (binding.emptyState.visibility == View.VISIBLE) {
            binding.emptyState.visibility = View.GONE
            binding.contentLayout.visibility = View.VISIBLE
        }

        showHideMenuItems(false)

        // once laid out, load older events if the progress item is already visible
        val listView = binding.listView
        listView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Reads the last visible row once, then removes the listener, so this check runs a
                // single time for each call to showEventList.
                val lastItem = binding.listView.adapter.getItem(binding.listView.lastVisiblePosition) as EventGroupWrapperAdapter.EventGroupWrapper
                val lastType = lastItem.getType()
                if (lastType == EventGroupWrapperAdapter.EventGroupWrapper.Type.Progress) {
                    viewModel.loadOlderNewsFeed(false)
                }
                binding.listView.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * Builds the dialog in order: title, option list, save, cancel. addFilterOptions reads filter,
     * so showFilterDialog must set it before calling this.
     */
    private fun createFilterDialog(): Dialog {
        val builder = BaseDialog.newBuilderForContext(this)
        setFilterTitle(builder)
        addFilterOptions(builder)
        addSaveButton(builder)
        addCancelButton(builder)
        return builder.create()
    }

    private fun addCancelButton(builder: AlertDialog.Builder) {
        // Cancel throws away the pending edits by clearing filter; the saved filter in the view
        // model is left unchanged.
        builder.setNegativeButton(R.string.newsfeed_filter_dialog_cancel) { dialog, _ ->
            filter = null
            dialog.dismiss()
        }
    }

    private fun addSaveButton(builder: AlertDialog.Builder) {
        builder.setPositiveButton(R.string.newsfeed_filter_dialog_save) { dialog, _ ->
            if (filter != viewModel.filter.getState()) {
                // update the saved filter, then refresh the activity list
                val filterState = viewModel.filter
                // The state is saved first and then the feed reloads in Loading mode with the same
                // filter. When nothing changed, no reload happens and filter keeps its value until
                // showFilterDialog loads it again.
                filterState.setState(this, filter)
                viewModel.refreshContent(NewsFeedLoaderTask.Mode.Loading, filter!!)
                filter = null
            }
            dialog.dismiss()
        }
    }

    @SuppressLint("InflateParams")
    private fun addFilterOptions(builder: AlertDialog.Builder) {

        val myEventsTitle = getString(R.string.newsfeed_include_my_events)
        val titles = mutableListOf(myEventsTitle)

        // inflate the list, then update the selection to the retrieved filter state
        val view: ListView = LayoutInflater.from(this)
                .inflate(R.layout.newsfeed_filter_options, null) as ListView
        view.adapter = ArrayAdapter<String>(this, R.layout.item_multiple_choice,
                android.R.id.text1, titles)
        view.setOnItemClickListener { _, _, position, _ ->

            // update the filter object to reflect changes, so it can be stored once
            // the user explicitly chooses to save the changes
            val checked = !view.isItemChecked(position)
            // The new flag is the opposite of the row's checked state at the time of the click.
            // Endpoint and syncpoint fields are copied from the pending filter, which must be
            // non-null here.
            filter = FilterState(checked, filter!!.getEndpointId(), filter!!.getSyncpointId(), filter!!.getSyncpointName())
        }
        val myEventsPosition = titles.indexOf(myEventsTitle)
        // The row's initial checked state is the opposite of the saved include-my-events flag.
        view.setItemChecked(myEventsPosition, !filter!!.isIncludeMyEvents())
        builder.setView(view)
    }

    private fun setFilterTitle(builder: AlertDialog.Builder): AlertDialog.Builder? =
            builder.setTitle(getString(R.string.newsfeed_selecting_syncpoint_header))

    /**
     * Copies the saved filter into filter before building the dialog, because the option list and
     * the save button both read it.
     */
    private fun showFilterDialog() {
        filter = viewModel.filter.getState()
        val dialog = createFilterDialog()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * The same dialog serves follow all and unfollow all; only the texts and the action passed to
     * the view model differ.
     */
    private fun showFollowAllDialog(isFollowAction: Boolean) {
        val builder = BaseDialog.newBuilderForContext(this)
        val positiveClickListener = DialogInterface.OnClickListener { _, _ ->
            viewModel.setHideUnfollowed(!isFollowAction)
            unfollowItem!!.isVisible = !unfollowItem!!.isVisible
            followItem!!.isVisible = !followItem!!.isVisible
            viewModel.followAll(isFollowAction)
        }
        if (isFollowAction) {
            builder.setTitle(R.string.newsfeed_dialog_follow_all_header)
            builder.setMessage(R.string.newsfeed_dialog_follow_all_message)
            builder.setPositiveButton(R.string.newsfeed_dialog_follow_all_button, positiveClickListener)
        } else {
            builder.setTitle(R.string.newsfeed_dialog_unfollow_all_header)
            builder.setMessage(R.string.newsfeed_dialog_unfollow_all_message)
            builder.setPositiveButton(R.string.newsfeed_dialog_unfollow_all_button, positiveClickListener)
        }
        builder.setNegativeButton(R.string.newsfeed_dialog_cancel, null)
        val dialog = builder.create()
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)
    }

    /**
     * Runs when the view model raises property 1: the action bar is rebuilt, with the custom title
     * mode used unless the view model shows the default title.
     */
    private fun applyFeedSettings() {
        helper.setupActionBar(!viewModel.showsDefaultTitle(), false)
        helper.setTitle(viewModel.actionBarTitle)
    }

    /**
     * Sets visibility first from the empty flag, then the intent extras override it. Example: a
     * syncpoint feed that is not empty ends with follow and unfollow hidden and the filter shown,
     * while a group or file feed hides all three.
     */
    private fun showHideMenuItems(isNewsFeedEmpty: Boolean) {

        val followMenuItem = followItem
        val eventsFilterMenuitem = eventFilterItem
        val unfollowMenuItem = unfollowItem

        // Before the menu exists the fields are null, so calls from showLoading or showEventList
        // only log and change nothing.
        if (followMenuItem == null || eventsFilterMenuitem == null || unfollowMenuItem == null) {
            Logger.error("NewsFeedActivity", "showHideMenuItems Menu items not initialized")
            return
        }

        if (isNewsFeedEmpty) {
            followMenuItem.isVisible = true
            eventsFilterMenuitem.isVisible = false
            unfollowMenuItem.isVisible = false
        } else {
            // showing the list of events
            followMenuItem.isVisible = false
            eventsFilterMenuitem.isVisible = true
            unfollowMenuItem.isVisible = true
        }

        val intent = getIntent()
        if (intent.hasExtra("NEWS_FEED_GROUP_EXTRA")) {
            // opened group feed
            followMenuItem.isVisible = false
            unfollowMenuItem.isVisible = false
            eventsFilterMenuitem.isVisible = false
        }
        if (intent.hasExtra("NEWS_FEED_ACTIVITY_FILE")) {
            // opened news feed for file
            followMenuItem.isVisible = false
            unfollowMenuItem.isVisible = false
            eventsFilterMenuitem.isVisible = false
        } else if (intent.hasExtra("NEWS_FEED_ACTIVITY_SYNCPOINT")) {
            // opened news feed for syncpoint
            followMenuItem.isVisible = false
            unfollowMenuItem.isVisible = false
        }

    }

    /**
     * With toast set the message only pops up and the layout stays as it is. Otherwise it replaces
     * the status text on flipper child 1 and hides the progress bar, so it takes the place of the
     * loading view.
     */
    private fun showMessage(msg: String?, toast: Boolean) {
        if (toast) {
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show()
        } else {
            if (binding.emptyState.visibility == View.VISIBLE) {
                binding.emptyState.visibility = View.GONE
                binding.contentLayout.visibility = View.VISIBLE
                showHideMenuItems(false)
            }
            binding.statusText.text = msg
            binding.progressBar.visibility = View.GONE
            binding.viewFlipper.displayedChild = 1
        }
    }

    // endregion Methods

    // region Companion

    companion object {

    }

    // endregion Companion
}

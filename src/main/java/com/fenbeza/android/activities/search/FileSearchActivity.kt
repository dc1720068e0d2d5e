/*
 * Hosts a file search screen: it connects a search field in the action bar, two scope tabs, a
 * result list and a search history list to a view model, and forwards item callbacks to it.
 * onCreate wires observable callbacks and tabs, and onCreateOptionsMenu builds the search field,
 * reads the searched folder from the intent and sets the initial deleted-item visibility. Query
 * text flows from the field into viewModel.query, and searches run on an editor action, a tab
 * change or a restored history entry. The view model reports back through the FileSearchView
 * methods, which switch between the history list, the "no history" label and the folder list.
 */
package com.fenbeza.android.activities.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListAdapter
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.databinding.Observable
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.DefaultVfsItemListAdapter
import com.fenbeza.android.activities.adapters.VfsItemListAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.helpers.SelectFileHelper
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.databinding.AbstractFileSearchBinding
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.CreateDocumentDialog
import com.fenbeza.android.dialogs.DocumentTypeListener
import com.fenbeza.android.dialogs.FileSelectedListener
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.sync.filesystem.models.VfsAccessPoint
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.syncp.VfsFenbezaFolder
import com.fenbeza.android.sync.interfaces.SynchronizationAction
import com.fenbeza.android.webapi.models.FileFolderLocation
import com.fenbeza.android.widgets.SearchEditView
import com.fenbeza.android.widgets.VfsItemCallback
import com.fenbeza.android.widgets.VfsItemListener

class FileSearchActivity : BaseActivity<AbstractFileSearchBinding, FileSearchViewModel>(),
    FileSearchView, VfsItemListener, VfsItemCallback, FileSelectedListener, DocumentTypeListener {

    companion object {
        /**
         * Stores the folder under the "searched_folder" key, which onCreateOptionsMenu reads back;
         * a null folder leaves it without a folder, so the screen starts with deleted items
         * visible.
         */
        fun createIntent(context: Context, searchedFolder: VfsFenbezaFolder?): Intent {
            val intent = Intent(context, FileSearchActivity::class.java)
            intent.putExtra("searched_folder", searchedFolder)
            return intent
        }
    }

    /**
     * searchText and favoriteButton are assigned only in onCreateOptionsMenu, so the tab listener
     * and the empty-state callback in onCreate throw if they fire before the menu has been
     * created.
     */
    private lateinit var searchText: EditText
    private lateinit var favoriteButton: ImageButton

    /**
     * Casts on every access and throws ClassCastException if the list's adapter is not a
     * VfsItemListAdapter.
     */
    private val itemAdapter: VfsItemListAdapter
        get() = binding.folderList.folderListAdapter as VfsItemListAdapter

    /**
     * Injection and binding setup run before super.onCreate, so the base class's onCreate runs
     * after both are done.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_file_search, savedInstanceState)
        super.onCreate(savedInstanceState)

        helper.setupActionBar(false, false)

        // Applies the current searchEverywhere value once, and the callback below repeats it on
        // each change: true shows the progress view, false shows the list.
        updateListState()
        viewModel.searchEverywhere.addOnPropertyChangedCallback(
            object: Observable.OnPropertyChangedCallback() {
                override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                    updateListState()
                }
            })
        binding.folderList.setEnabledPullToRefreshMode(false)
        binding.folderList.folderListView.adapter = createSearchAdapter()
        viewModel.items.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // Checked positions refer to the previous result set, so they are cleared before
                // the adapter receives the new items.
                binding.folderList.folderListView.clearChoices()
                itemAdapter.setItems(viewModel.items.get())
                itemAdapter.notifyDataSetChanged()
            }
        })
        binding.folderList.folderListView.setOnItemClickListener { _, _, position, _ ->
            viewModel.openSearchItem(binding.folderList.folderListView.getItemAtPosition(position) as VfsItem)
        }
        // The current-folder tab is selected before the listener is added, so this first selection
        // does not run onTabSelected or start a search.
        val thisFolderTab = binding.tabLayout.newTab().setText(R.string.file_search_tab_current_folder)
        val allSpTab = binding.tabLayout.newTab().setText(R.string.file_search_tab_all_fenbeza)
        binding.tabLayout.addTab(thisFolderTab)
        binding.tabLayout.addTab(allSpTab)
        thisFolderTab.select()

        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                searchText.hint = if(tab == thisFolderTab) {
                    // searchedFolder is set by onCreateOptionsMenu; the current-folder tab only
                    // shows a hint for a known folder and leaves it unset when it is null.
                    viewModel.searchedFolder?.let { getFolderSearchHint(it) }
                } else {
                    getString(R.string.file_global_search_hint)
                }
                // Deleted items are shown only in the global tab, for example, switching from the
                // global tab back to the current-folder tab hides them again.
                viewModel.setDeletedItemsVisible(tab == allSpTab)
                // With a blank query and no filter label, there is nothing to search, so changing
                // the tab only updates the hint and the deleted-item visibility.
                if(searchText.text.isNullOrBlank() && viewModel.filtersLabel.get().isNullOrEmpty()) {
                    return
                }
                viewModel.search()
            }
        })

        // Returning true consumes the touch, so while searchEverywhere is true the separator
        // swallows touches, and otherwise they pass through.
        binding.separator.setOnTouchListener { _, _ -> viewModel.searchEverywhere.get() }
        viewModel.empty.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                favoriteButton.isEnabled = !viewModel.empty.get()
            }
        })
    }

    /**
     * Uses the folder's name, or the access point name when the name is empty, for example a root
     * folder with name "" is shown under its access point name.
     */
    private fun getFolderSearchHint(searchedFolder: VfsFenbezaFolder): String
        = getString(R.string.search_in_folder, if (searchedFolder.name == "") searchedFolder.location.accessPointName else searchedFolder.name)

    private fun updateListState() {
        if(viewModel.searchEverywhere.get()) {
            binding.folderList.showProgress()
        } else {
            binding.folderList.showList()
        }
    }

    private fun createSearchAdapter(): ListAdapter = DefaultVfsItemListAdapter(this).apply {
        setExpandButtonsVisible(true)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_file_search, menu)

        val searchItem = menu.findItem(R.id.search_options)
        val actionView = searchItem.actionView!!
        // TYPE_NULL keeps the soft keyboard from opening for this field; the !! throws if the menu
        // layout lacks it.
        actionView.findViewById<EditText>(R.id.edit_dummy)!!.inputType = InputType.TYPE_NULL
        val searchEdit = actionView.findViewById<View>(R.id.search_edit) as SearchEditView

        searchText = searchEdit.editField
        searchText.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            // Any editor action, whatever its actionId, hides the keyboard and starts a search,
            // and returning true marks the action as handled.
            override fun onEditorAction(view: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                helper.hideKeyboard(searchText)
                viewModel.search()
                return true
            }
        })
        searchText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                viewModel.query = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Setting the text also fires afterTextChanged above, which writes the same value back
        // into viewModel.query.
        searchText.setText(viewModel.query)
        helper.showKeyboard(searchText)
        favoriteButton = actionView.findViewById<ImageButton>(R.id.favorite_button)!!
        // Stays disabled until viewModel.empty changes to false, because the callback in onCreate
        // only reacts to later changes.
        favoriteButton.isEnabled = false

        // Copies the field into viewModel.query before the dialog opens, so the dialog's name
        // field starts from the latest typed text.
        favoriteButton.setOnClickListener { viewModel.query = searchText.editableText.toString(); showSaveSearchDialog() }

        searchEdit.setFilterButtonClickListener(viewModel::openSearchFilters)
        searchEdit.setClearButtonClickListener(viewModel::cancel)

        viewModel.filtersLabel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                // The filter button shows its "set" state whenever the filter label is non-empty.
                searchEdit.setFilterSet(!viewModel.filtersLabel.get().isNullOrEmpty())
            }
        })

        // Reads the same key that createIntent writes, and is null when the screen was started
        // without a folder.
        val searchedFolder = intent.getSerializableExtra("searched_folder") as VfsFenbezaFolder?
        if(searchedFolder != null) {
            searchText.hint = getFolderSearchHint(searchedFolder)
        }
        viewModel.searchedFolder = searchedFolder
        // Without a folder the search is global, so deleted items start visible, matching the
        // global tab's behavior.
        viewModel.setDeletedItemsVisible(viewModel.searchedFolder == null)
        return true
    }

    override fun onDestroy() {
        // Cancels any running search work before the activity is torn down.
        viewModel.cancel()
        super.onDestroy()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The action bar's up button also cancels the running search before the base class handles
        // the navigation.
        if(item.itemId == android.R.id.home) {
            viewModel.cancel()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        // Only the request code and grant results reach the view model; the permission names are
        // not passed on.
        viewModel.onRequestPermissionsResult(requestCode, grantResults)
    }

    /**
     * Asks for a name and saves the current query under it, scoped to the searched folder's
     * endpoint and access point, or with both ids null for a global search.
     */
    fun showSaveSearchDialog() {
        // Declared lateinit because the text watcher below refers to the dialog, which exists only
        // after builder.show returns; the watcher runs only after the user types, so by then it
        // has been assigned.
        lateinit var alertDialog: AlertDialog
        val builder = BaseDialog.newBuilderForContext(this)
        builder.setTitle(R.string.search_enter_search_title)
        val input = EditText(this)
        input.inputType = InputType.TYPE_CLASS_TEXT
        // The text is set before the watcher is attached, so this prefill does not reach the
        // watcher.
        input.setText(viewModel.query)
        input.addTextChangedListener(object: TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // The save button is enabled only while the name is non-empty, for example
                // clearing the field disables it.
                alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = input.text.isNotEmpty()
            }

            override fun afterTextChanged(s: Editable?) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }
        })
        builder.setView(input)

        builder.setPositiveButton(R.string.search_save) { _, _ ->
            viewModel.saveSearchQuery(input.text.toString(), viewModel.query, viewModel.searchedFolder?.endpointId, viewModel.searchedFolder?.accessPointId)
        }

        builder.setNegativeButton(R.string.search_cancel, null)

        alertDialog = builder.show()

        // Dialog buttons exist only after show, so the initial enabled state is set here: an empty
        // query gives a disabled save button.
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).isEnabled = input.text.isNotEmpty()

    }

    /**
     * Confirms replacing an existing saved query with the same title. "Yes" stores the current
     * query and folder ids under queryTitle, and "No" closes without changes.
     */
    override fun showOverwriteQueryDialog(queryTitle: String) {
        val builder = BaseDialog.newBuilderForContext(this)

        builder.setTitle(getString(R.string.search_query_overwrite_existing, queryTitle))

        builder.setPositiveButton(R.string.yes) { _, _ ->
            viewModel.updateSearchQuery(queryTitle, viewModel.query, viewModel.searchedFolder?.endpointId, viewModel.searchedFolder?.accessPointId)
        }

        builder.setNegativeButton(R.string.no, null)

        builder.show()
    }

    override fun onSearchResultsChanged() {
        // Hides the history list and the "no history" label so that only the results list is
        // shown.
        binding.resultsList.visibility = View.GONE
        binding.searchLabel.visibility = View.GONE
        binding.folderList.visibility = View.VISIBLE
    }

    /**
     * An empty history shows the label and hides the history list, but leaves the folder list as
     * it was. A non-empty history replaces the folder list with a fresh adapter on each call.
     */
    override fun showSearchHistory(searchHistoryList: List<SearchHistoryEntry>) {
        if (searchHistoryList.isEmpty()) {
            binding.searchLabel.visibility = View.VISIBLE
            binding.resultsList.visibility = View.GONE
            return
        }
        binding.resultsList.visibility = View.VISIBLE
        binding.searchLabel.visibility = View.GONE
        binding.folderList.visibility = View.GONE

        val adapter = SearchHistoryAdapter(this, R.layout.search_history_item, R.id.search_history_item_title)
        adapter.addAll(searchHistoryList)

        // The header is added only once, because this method can run again on the same list view.
        if (binding.resultsList.headerViewsCount == 0) {
            binding.resultsList.addHeaderView(View.inflate(this, R.layout.search_history_list_header_view, null))
        }
        binding.resultsList.adapter = adapter
        binding.resultsList.setOnItemClickListener { _, view, position, _ ->
            val entry = adapter.getItem(position)!!
            // The clicked view's id decides the action: the title restores that search and the
            // delete view removes the entry.
            if (view.id == R.id.search_history_item_title) {
                binding.resultsList.visibility = View.GONE
                // The field is filled before restoring, so the query watcher sets viewModel.query
                // to the entry's query.
                searchText.setText(entry.query)
                viewModel.restoreSearchFromHistory(entry)
            } else if (view.id == R.id.search_history_delete) {
                viewModel.deleteSearchHistoryItem(entry)
            }
        }
    }

    override fun setEmptyViewVisible(visible: Boolean) {
        // The visible argument controls the filters group, not a separate empty view.
        binding.filtersGroup.visibility = if(visible) View.VISIBLE else View.GONE
    }

    override fun onItemAction(item: VfsItem) {
        // Open dialogs are dismissed first, so the context menu for the item is the only one
        // shown.
        viewModel.dismissDialogs()
        viewModel.showContextMenu(item, supportFragmentManager)
    }

    override fun setItemChecked(item: VfsItem, isFavorite: Boolean) {
        viewModel.addItemToFavorite(item, isFavorite)
    }

    override fun onFileOpenCancelled() {
        viewModel.resetLastUserAction()
    }

    override fun hideLoading() {
        viewModel.clearLastUserAction()
    }

    override fun selectPosition(position: Int) {
        Toast.makeText(this@FileSearchActivity, getString(position), Toast.LENGTH_LONG).show()
    }

    override fun clearSelection() {
    }

    override fun updateItem(file: VfsItem) {
        viewModel.openNewsFeed(file)
    }

    override fun warnItem(item: VfsItem) {
        viewModel.openItemActions(item)
    }

    override fun restoreItem(item: VfsItem) {
        viewModel.restoreItem(item)
    }

    override fun showError(e: Throwable?, item: VfsItem?, currentEndpointId: String?) {
        viewModel.handleItemError(e, item, currentEndpointId)
    }

    override fun deleteItem(item: VfsItem?) {
    }

    override fun setItemFlag(item: VfsItem, isSelected: Boolean) {
        // viewModel must also implement FolderContentListener; the cast throws otherwise.
        viewModel.deleteItem(helper, item, isSelected, viewModel as FolderContentListener)
    }

    /**
     * Gives the callers of these interfaces the activity for fragment and dialog work.
     */
    override val hostActivity: FragmentActivity
        get() = this

    override fun showMessage(resId: Int) {
        showToast(resId)
    }

    override fun showError(resId: Int) {
        showLongToast(resId)
    }

    override fun updateItem(action: SynchronizationAction) {
        // A synchronization action refreshes only the adapter's item stats, through the StatsOnly
        // update type, and does not reload the list.
        onSynchronizationAction(action)
    }

    fun onSynchronizationAction(action: SynchronizationAction) {
        itemAdapter.onSynchronizationAction(action, VfsItemListAdapter.UpdateType.StatsOnly)
    }

    override fun onFileAction(action: SelectFileHelper.SelectFileAction) {
        // Applies the chosen action to the item whose menu is currently open,
        // viewModel.currentMenuItem.
        viewModel.handleSelectFileAction(viewModel.currentMenuItem, action, null)
    }

    override fun onDocumentTypeSelected(type: CreateDocumentDialog.DocumentType) {
        viewModel.createDocument(this@FileSearchActivity, type)
        // The document is created before the dialogs are dismissed.
        viewModel.dismissDialogs()
    }

    override fun renameRealItem(file: VfsRealItem) {
        // Both this and selectRealItem open the file through viewModel.openFile and differ only in
        // the second argument, 0 here and 2 below.
        viewModel.openFile(file, 0)
    }
    override fun selectRealItem(file: VfsRealItem) {
        viewModel.openFile(file, 2)
    }
    override fun setRealItemState(item: VfsRealItem, isFollowed: Boolean) {
        viewModel.followFile(item, isFollowed)
    }
    override fun loadThumbnail(url: String?, file: VfsRealItem?, view: ImageView?) {
    }
    override fun loadPreview(url: String?, file: VfsRealItem?, view: ImageView?) {
    }
    override fun deleteRealItem(item: VfsRealItem) {
    }
    override fun moveRealItem(folder: VfsRealItem) {
        viewModel.shareFolder(this@FileSearchActivity, folder)
    }
    override fun updateRealItem(folder: VfsRealItem) {
        viewModel.openFolder(folder)
    }
    override fun openRealItem(file: VfsRealItem) {
        viewModel.shareFile(file)
    }
    override fun shareRealItem(item: VfsRealItem) {
    }
    override fun downloadRealItem(item: VfsRealItem) {
    }

    /**
     * Caches the location's file or folder first, then opens its versions for versionId through
     * the callback that runs after caching.
     */
    override fun showLocation(location: FileFolderLocation, versionId: Long) {
        val endpointId = location.endpointId
        val accessPointId = location.accessPointId
        val virtualPath = location.virtualPath
        val name = location.name

        viewModel.cacheFileOrFolderAndRunAction(
            endpointId,
            accessPointId,
            virtualPath,
            name,
            true
        ) {
            viewModel.openFileVersions(
                location,
                versionId,
                this@FileSearchActivity
            )
        }
    }

    override fun showAccessPoint(syncpoint: VfsAccessPoint) {
        // Access point callbacks go straight to the view model's news feed and follow actions.
        viewModel.openAccessPointNewsFeed(syncpoint)
    }

    override fun setAccessPointState(syncpoint: VfsAccessPoint, isFollowed: Boolean) {
        viewModel.followSyncpoint(syncpoint, isFollowed)
    }

}

/*
 * Shows the stored versions of one file in a list and routes the actions of a file context menu to
 * calls on FileVersionsViewModel. On creation the activity injects its dependencies, binds the
 * layout and hands the launching intent to the view model. A pull-to-refresh gesture asks the view
 * model to reload the versions. A property-change callback then installs the view model's adapter
 * and swaps the message view for the list. While the view model reports progress, toolbar actions
 * open a cancel-download dialog instead of doing their usual work.
 */
package com.fenbeza.android.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import android.widget.Toast
import androidx.databinding.Observable
import androidx.drawerlayout.widget.DrawerLayout
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.databinding.FileVersionsBaseBinding
import com.fenbeza.android.dialogs.CancelDownloadDialog
import com.fenbeza.android.dialogs.ConfirmationDialog
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.OwnedFileActionMenuDialog
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.widgets.drawer.DrawerView
import com.fenbeza.android.widgets.image.ContextActionMenuCallback
import javax.inject.Inject

class FileVersionsActivity : BaseActivity<FileVersionsBaseBinding, FileVersionsViewModel>(),
    ConfirmationView, ContextActionMenuCallback {

    /**
     * Kept so that the drawer listener can hide this toolbar item while a drawer menu is open and
     * show it again when the menu closes.
     */
    private var currentFolderMenuItem: MenuItem? = null
    /**
     * Holds the last opened menu dialog so that it can be dismissed before a new one is shown.
     */
    private var currentFileMenu: OwnedFileActionMenuDialog? = null

    @Inject
    lateinit var utility: Utility

    override fun onCreate(bundle: Bundle?) {
        // Injection runs first because the utility field is used later, in onCreateOptionsMenu.
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_file_versions, bundle)

        // The view model receives the intent before the base onCreate runs, and the title set
        // below is read back from the view model.
        viewModel.hasSyncpointAction(intent)

        super.onCreate(bundle)

        binding.swipeRefresh.setColorSchemeResources(R.color.accent)
        // Each swipe calls loadFileVersions, and the spinner is cleared in the property callback
        // once the list arrives.
        binding.swipeRefresh.setOnRefreshListener(viewModel::loadFileVersions)

        helper.setupActionBar(false, false)
        helper.setTitle(viewModel.fileName)
        // The drawer is locked closed, so this screen cannot open the side drawer.
        helper.drawerView?.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        observeViewModelChanges()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_file_versions, menu)
        helper.setupMenu(menu)

        currentFolderMenuItem = menu.findItem(R.id.current_folder_options)

        currentFolderMenuItem?.let {
            // The toolbar item draws its own image button from its action layout. On tablets the
            // icon is aligned to the end, and elsewhere it is centred inside the button.
            val imageItemFolderOptions = it.actionView!!.findViewById<View>(R.id.menu_option_image) as ImageButton
            imageItemFolderOptions.scaleType =
                if (Utility.isTablet(this)) ImageView.ScaleType.FIT_END else ImageView.ScaleType.CENTER_INSIDE

            // While progress is showing, a click opens the cancel dialog and the file menu is not
            // opened.
            imageItemFolderOptions.setOnClickListener {
                if (showFolderOptionsIfAllowed()) {
                    return@setOnClickListener
                }
                openCurrentFileMenu()
            }

            utility.attachTooltip(imageItemFolderOptions, this, Utility.ToolTipGravity.GRAVITY_LEFT)

            // Both drawer menus use the same rule: the item is hidden while a menu is visible and
            // shown again when it is not.
            helper.drawerView?.setDrawerMenuOpenListener(object : DrawerView.DrawerMenuOpenListener {
                override fun onInsightMenuVisibilityChanged(visible: Boolean) {
                    currentFolderMenuItem?.isVisible = !visible
                }

                override fun onLeftMenuVisibilityChanged(visible: Boolean) {
                    currentFolderMenuItem?.isVisible = !visible
                }
            })
        }

        return true
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true on key-up for the hardware menu key stops the default menu handling.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            return true
        }
        return super.onKeyUp(keyCode, event)
    }

    override fun onSearchRequested(): Boolean {
        // Returning false means the search key starts no search on this screen.
        return false
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId

        // Any options item is blocked while progress is showing, and the cancel dialog is shown in
        // its place.
        if (showFolderOptionsIfAllowed()) {
            return true
        }

        return if (id == R.id.menu_slide_out) {
            checkSessionAndProceed()
            true
        } else super.onOptionsItemSelected(item)

    }

    /**
     * Returns true when it has shown the cancel dialog, which tells the caller to stop handling
     * the event.
     */
    private fun showFolderOptionsIfAllowed(): Boolean {
        if (viewModel.isProgressShowing()) {
            CancelDownloadDialog.showCancelDialog(this)
            return true
        }
        return false
    }

    private fun openCurrentFileMenu() {
        // Dismissing the previous dialog keeps at most one file menu open at a time.
        currentFileMenu?.dismiss()

        val fileMenu = OwnedFileActionMenuDialog()
        fileMenu.arguments = Bundle().apply {
            // The dialog receives the current item as a serializable argument under the key
            // vfs_item_data.
            putSerializable("vfs_item_data", viewModel.vfsItem)
        }
        fileMenu.show(supportFragmentManager, "")

        currentFileMenu = fileMenu

        closeDrawer()
        // After the drawer closes, the folder item is passed on to the base selection handler.
        super.onOptionsItemSelected(currentFolderMenuItem!!)
    }

    override fun delete(item: VfsItem) {
        viewModel.deleteItem(item)
    }

    private fun observeViewModelChanges() {
        viewModel.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                when (propertyId) {
                    // the version list has been reloaded
                    15 -> {
                        // The spinner is stopped and the adapter is replaced with the view model's
                        // current one before the list is shown.
                        binding.swipeRefresh.isRefreshing = false
                        binding.versionsList.adapter = viewModel.fileVersionsAdapter
                        showListView()
                    }
                }
            }
        })
    }

    private fun showListView() {
        // The switcher is advanced only when the list is its next view, so a repeated call while
        // the list is already visible does not flip it away.
        if (binding.messageSwitcher.nextView is ListView) {
            binding.messageSwitcher.showNext()
        }
    }

    private fun showMessageView() {
        // This is the mirror of showListView: the message view is shown only if it is next, so a
        // repeated call leaves it in place.
        if (binding.messageSwitcher.nextView is TextView) {
            binding.messageSwitcher.showNext()
        }
    }

    override fun openIn(item: VfsItem) {
        viewModel.openItem(item)
    }

    override fun showError(message: String) {
        // A null adapter counts as empty. With no versions, the message replaces the list, and
        // otherwise a toast shows the message and the list stays visible.
        if ((viewModel.fileVersionsAdapter?.count ?: 0) == 0) {
            binding.messageView.text = message
            showMessageView()
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show()
        }
    }

    override fun copy(item: VfsItem) {
        viewModel.exportItem(item)
    }

    override fun showActivity(item: VfsItem) {
        viewModel.openNewsFeed(item)
    }

    override fun showInfo(item: VfsItem) {
        if (item is VfsRealItem) {
            // Only real items get an info dialog, and other item kinds are ignored.
            viewModel.fileFolderInfoDialogsFactory.createFileInfoDialog(item as VfsRealItem).show(supportFragmentManager, "dlg")
        }
    }

    override fun favorite(item: VfsItem) {
    }

    override fun follow(item: VfsItem) {
    }

    override fun shareLink(item: VfsItem) {
        // The link is built from the item's location, and items that are not real items are
        // ignored.
        if (item is VfsRealItem) shareLocation(item.location, item)
    }

    override fun permanentlyDelete(item: VfsItem) {
    }

    override fun rename(item: VfsItem) {
    }

    override fun onConfirmed(listener: ConfirmationDialog.ConfirmationCallback) {
        // Confirmation shows the revert dialog and passes the caller's listener through to it.
        val dialog = ConfirmationDialog.create(ConfirmationDialog.Dialogs.REVERT_ITEM, listener)
        dialog.showDialog(this)
    }

    override fun deleteItem(
        vfsItem: VfsItem, deleteType: AndroidSynchronizationAction.DeletionType,
        onDeleteTaskFinishedListener: FolderContentListener,
        deleteItemCB: FenbezaViewModel.DeleteRequestListener
    ) {
        // The whole delete flow, including confirmation, is handed to the helper together with
        // both callbacks.
        helper.showDeleteConfirmation(vfsItem, deleteType, onDeleteTaskFinishedListener, deleteItemCB)
    }

    override fun shareVia(item: VfsItem) {
        viewModel.shareFile(item as VfsRealItem)
    }

    override fun checkOut(item: VfsItem) {
    }

    override fun restore(item: VfsItem) {
        // Restoring opens the chosen version through openFile, passing 0 as the second argument.
        viewModel.openFile(item as VfsRealItem, 0)
    }

    override fun checkIn(item: VfsItem) {
    }

    override fun showVersions(item: VfsItem, versionId: Long) {
    }

    override fun discardCheckOut(item: VfsItem) {
    }

    companion object IntentFactory {
        /**
         * The launch extras are stored under these fixed keys. The id arguments keep their Int and
         * Long types, so the reader must use matching getters.
         */
        fun newIntent(context: Context, endpointId: Int, syncpointId: Long,
                      virtualPath: String, fileName: String, latestFileVersionId: Long): Intent {
            return Intent(context, FileVersionsActivity::class.java).apply {
                putExtra("ENDPOINT_ID", endpointId)
                putExtra("SYNCPOINT_ID", syncpointId)
                putExtra("VIRTUAL_PATH", virtualPath)
                putExtra("FILE_NAME", fileName)
                putExtra("LATEST_FILE_VERSION_ID", latestFileVersionId)
            }
        }
    }
}

/*
 * Shows one file as a zoomable image and offers the file's action menu on top of it. Through the
 * ImageViewerView callbacks, loadImageFile looks the item up in the database and keeps it in
 * currentItem, showBitmap puts an image on the scalable view, and several toggle callbacks flip
 * flags on that kept item. The toolbar options button opens a SharedFileActionMenuDialog built
 * from currentItem. Action callbacks such as rename, delete or checkIn hand the item to the view
 * model, most of them only when it is a VfsRealItem or VfsSPFile. While the view model reports
 * progress, options taps open a cancel-download dialog instead.
 */
package com.fenbeza.android.activities

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.KeyEvent
import android.view.Menu
import android.view.MenuItem
import android.widget.ImageButton
import android.widget.ImageView
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.base.FenbezaViewModel
import com.fenbeza.android.activities.tasks.FolderContentListener
import com.fenbeza.android.databinding.DrawerImageBaseBinding
import com.fenbeza.android.dialogs.ConfirmationDialog
import com.fenbeza.android.dialogs.CheckInDialog
import com.fenbeza.android.dialogs.CancelDownloadDialog
import com.fenbeza.android.dialogs.ItemActionListener
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile.SharedFileActionMenuDialog
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.sync.AndroidBitmapDecoder
import com.fenbeza.android.sync.AndroidSynchronizationAction
import com.fenbeza.android.sync.filesystem.FilesFoldersDatabaseManager
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.sync.filesystem.models.VfsRealItem
import com.fenbeza.android.sync.filesystem.models.ran.sharepoint.VfsSPFile
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.widgets.drawer.DrawerView
import com.fenbeza.android.widgets.image.ContextActionMenuCallback
import com.fenbeza.android.widgets.image.ScalableImagedView
import com.fenbeza.android.widgets.image.ScalableImagedViewBase
import javax.inject.Inject

class ImageViewerActivity : BaseActivity<DrawerImageBaseBinding, ImageViewerViewModel>(), ContextActionMenuCallback,
    ItemActionListener, ImageViewerView {
    companion object ImageFileInspector {

        // Decodes only the bounds to check whether the file is a readable image
        fun isValidImage(imagePath: String): Boolean {
            // BitmapFactory leaves outWidth and outHeight at -1 when it can't read the header, so
            // any real size counts as a valid image.
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            // With inJustDecodeBounds no pixels are allocated, so the returned bitmap is ignored
            // and only the filled-in options are read.
            BitmapFactory.decodeFile(imagePath, options)
            return options.outWidth != -1 && options.outHeight != -1
        }
    }

    @Inject
    lateinit var bitmapDecoder: AndroidBitmapDecoder

    @Inject
    lateinit var endpointManager: EndpointManager

    @Inject
    lateinit var filesFoldersDatabaseManager: FilesFoldersDatabaseManager

    @Inject
    lateinit var utility: Utility

    /**
     * Set by loadImageFile or setCurrentItem and read by the action dialog and the flag toggles;
     * it stays null until one of them runs.
     */
    private var currentItem: VfsRealItem? = null
    private var actionsDialog: SharedFileActionMenuDialog? = null
    /**
     * Captured in onCreateOptionsMenu, so it is null before the menu exists; onStart and the
     * drawer listener only touch it when it has been set.
     */
    private var optionsMenuItem: MenuItem? = null


    /**
     * Only reached from the options button listener, which exists only when optionsMenuItem was
     * found, so the non-null assertion holds there.
     */
    private fun handleOptionsAction() {
        closeDrawer()
        showActionsDialog()
        super.onOptionsItemSelected(optionsMenuItem!!)
    }

    /**
     * Clearing the reference lets onOptionsItemSelected call this repeatedly without dismissing an
     * already closed dialog.
     */
    private fun dismissActionsDialog() {
        if (this.actionsDialog != null) {
            this.actionsDialog?.dismiss()
            this.actionsDialog = null
        }
    }

    private fun showActionsDialog() {
        val manager = supportFragmentManager
        // Any dialog still open is dismissed first, so at most one actions dialog is tracked at a
        // time.
        this.actionsDialog?.dismiss()
        this.actionsDialog = SharedFileActionMenuDialog()
        val args = Bundle()
        // The item is passed as a serializable argument under "vfs_item_data"; if currentItem is
        // still null, null is stored.
        args.putSerializable("vfs_item_data", currentItem)
        this.actionsDialog?.arguments = args
        this.actionsDialog?.show(manager, "ImageViewerActionsDialog")
    }

    override fun showEmpty() {
        // Flips the favorite flag of the kept item in place.
        currentItem?.isFavorite = !currentItem!!.isFavorite
    }

    override fun showContent() {
        // Flips the followed flag of the kept item in place.
        currentItem?.isFollowed = !currentItem!!.isFollowed
    }

    override fun checkOut(vfsItem: VfsItem) {
        if (vfsItem is VfsSPFile) viewModel.checkOutFile(vfsItem)
    }

    override fun discardCheckOut(vfsItem: VfsItem) {
        if (vfsItem is VfsSPFile) viewModel.discardCheckout(vfsItem)
    }

    override fun shareLink(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) shareLocation(vfsItem.location, vfsItem)
    }

    override fun showCheckInDialog(item: VfsRealItem) {
        val checkInDialog = CheckInDialog()
        checkInDialog.setListener(this as ItemActionListener)
        checkInDialog.setItem(item)
        checkInDialog.show(supportFragmentManager, getString(R.string.check_in_dialog_tag))
    }

    override fun follow(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) viewModel.followFile(vfsItem)
    }

    override fun permanentlyDelete(vfsItem: VfsItem) {
        viewModel.deletePermanently(vfsItem)
    }

    override fun onRenameItem(item: String?) {
        helper.setupActionBar(false, false)
        helper.setTitle(item)
    }

    override fun shareVia(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) viewModel.shareFile(vfsItem)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and binding setup both run before super.onCreate, so the Dagger fields and
        // binding are in place before the base class's onCreate runs.
        DaggerInitializer.buildComponent().inject(this)
        super.setUpBinding(R.layout.ac_image_viewer, savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_files_image, menu)

        helper.setupMenu(menu)

        optionsMenuItem = menu.findItem(R.id.current_folder_options)

        val optionsMenuButton =
            optionsMenuItem?.actionView?.findViewById<ImageButton>(R.id.menu_option_image)
        // On tablets the icon is pushed to the end of its slot; on phones it is centered and
        // scaled down to fit.
        if (Utility.isTablet(this)) {
            optionsMenuButton?.scaleType = ImageView.ScaleType.FIT_END
        } else {
            optionsMenuButton?.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        if (optionsMenuButton != null) {
            optionsMenuButton.setOnClickListener {
                // While a download is in progress the button offers to cancel it instead of
                // opening the actions dialog.
                if (viewModel.isProgressShowing()) {
                    CancelDownloadDialog.showCancelDialog(this)

                } else {
                    handleOptionsAction()
                }
            }
            utility.attachTooltip(
                optionsMenuButton, this@ImageViewerActivity, Utility.ToolTipGravity.GRAVITY_LEFT
            )
        }

        // The options item is hidden while either drawer menu is open and shown again when that
        // menu closes.
        if (helper.getDrawerView() != null && optionsMenuItem != null) {
            helper.getDrawerView().setDrawerMenuOpenListener(object :
                DrawerView.DrawerMenuOpenListener {
                override fun onLeftMenuVisibilityChanged(opened: Boolean) {
                    optionsMenuItem!!.isVisible = !opened
                }

                override fun onInsightMenuVisibilityChanged(opened: Boolean) {
                    optionsMenuItem!!.isVisible = !opened
                }
            })
        }

        return true
    }

    // The hardware menu key is consumed
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        // Returning true for KEYCODE_MENU keeps the hardware menu key from opening the options
        // menu; every other key goes to the base class.
        return when (keyCode) {
            KeyEvent.KEYCODE_MENU -> true
            else -> super.onKeyUp(keyCode, event)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // While progress is showing, no item is handled: the cancel dialog opens and true is
        // returned so the base class never sees the tap.
        if (!viewModel.isProgressShowing()) {
            supportActionBar!!.setDisplayShowTitleEnabled(true)
            when (item.itemId) {
                // Closes the actions dialog before the session check so the two don't overlap.
                R.id.menu_slide_out -> {
                    dismissActionsDialog()
                    checkSessionAndProceed()
                }
                else -> {
                }
            }
            return super.onOptionsItemSelected(item)
        }
        CancelDownloadDialog.showCancelDialog(this)
        return true
    }

    override fun onStart() {
        super.onStart()
        Utility.applyWindowTheme(window, this)

        // The menu may not exist yet on first start; when it does, visibility is restored from the
        // drawer, e.g. hidden if a drawer menu is open, and always visible when there is no drawer
        // view.
        if (optionsMenuItem != null) {
            optionsMenuItem!!.isVisible =
                if (helper.getDrawerView() != null) !helper.getDrawerView()
                    .isAnyMenuOpen() else true
        }
    }

    override fun favorite(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) viewModel.toggleFavorite(vfsItem)
    }

    override fun rename(item: VfsItem) {
        if (item is VfsRealItem) viewModel.renameFile(item)
    }

    override fun delete(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) viewModel.deleteItem(vfsItem)
    }

    override fun restore(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) {
            viewModel.updateRealItemFollow(vfsItem)
        }
    }

    override fun copy(item: VfsItem) {
        viewModel.updateItem(item)
    }

    override fun showInfo(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) {
            viewModel.fileFolderInfoDialogsFactory.createFileInfoDialog(vfsItem).show(supportFragmentManager, "dlg")
        }
    }

    override fun showBitmap(bitmap: Bitmap?) {
        val imageView = binding.imageView
        // The view setup is redone on every call, so a null bitmap still installs the tap listener
        // but keeps whatever image was shown before.
        imageView.displayType = ScalableImagedViewBase.DisplayType.FIT_IF_BIGGER
        imageView.setSingleTapListener(object : ScalableImagedView.SingleTapListener {
            override fun onSingleTap() {
                // A single tap on the image switches fullscreen on or off.
                helper.toggleFullscreen()
            }
        })

        if (bitmap != null) imageView.setImageBitmap(bitmap)
    }

    override fun setCurrentItem(vfsItem: VfsRealItem) {
        currentItem = vfsItem
    }

    override fun showActivity(item: VfsItem) {
        if (item is VfsRealItem) viewModel.openNewsFeed(item)
    }

    override fun showCheckoutConfirmation(listener: ConfirmationDialog.ConfirmationCallback) {
        ConfirmationDialog.create(ConfirmationDialog.Dialogs.CHECKOUT_ITEM, listener).showDialog(this)
    }

    override fun onNameAction(name: String) {
        helper.setTitle(name)
    }

    override fun hideContent() {
        // Only a VfsSPFile has a checked-out flag; for other items this does nothing.
        if (currentItem is VfsSPFile) {
            (currentItem as VfsSPFile).isCheckedOut = !(currentItem as VfsSPFile).isCheckedOut
        }
    }

    override fun checkIn(vfsItem: VfsItem) {
        if (vfsItem is VfsRealItem) viewModel.checkInFile(vfsItem)
    }

    override fun openIn(item: VfsItem) {
        if (item is VfsRealItem) viewModel.openFile(item, 0)
    }

    override fun loadImageFile(endpointId: Int, portfolioId: Long, folderId: String?, fileId: String?) {
        var item: VfsRealItem? = null
        // Both failure paths log, finish the activity and return early, leaving currentItem
        // unchanged.
        try {
            item = filesFoldersDatabaseManager.findItemByPath(endpointId, portfolioId, folderId, fileId)
        } catch (exception: EndpointNotValidException) {
            Logger.error("ImageViewerActivity", "Launch image viewer for not valid endpoint. ${exception.message}")
            finish()
            return
        }
        if (item == null) {
            Logger.error("ImageViewerActivity", "Launch image viewer for not valid file. File $fileId does not exist.")
            finish()
            return
        }
        currentItem = item
    }

    override fun showVersions(vfsItem: VfsItem, versionId: Long) {
        if (vfsItem is VfsRealItem) viewModel.openVersions(vfsItem, versionId)
    }

    /**
     * Confirmation is delegated to the helper together with both listeners, so this activity does
     * not run the delete itself.
     */
    override fun deleteItem(
        vfsItem: VfsItem,
        deleteType: AndroidSynchronizationAction.DeletionType,
        onDeleteTaskFinishedListener: FolderContentListener,
        deleteItemCB: FenbezaViewModel.DeleteRequestListener
    ) {
        helper.showDeleteConfirmation(vfsItem, deleteType, onDeleteTaskFinishedListener, deleteItemCB)
    }

    /**
     * Receives the text and critical flag entered in the CheckInDialog opened by
     * showCheckInDialog, which registers this activity as its listener.
     */
    override fun onItemAction(file: VfsRealItem, commitText: String, critical: Boolean) {
        viewModel.commitCheckIn(file, commitText, critical)
    }
}

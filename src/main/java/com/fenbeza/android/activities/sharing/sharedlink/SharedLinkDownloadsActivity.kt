/*
 * Lists the usage records of one shared link. A toolbar button opens a context-menu sheet for that
 * link. onCreate injects dependencies, binds the layout, passes the intent to the view model, sets
 * the action bar title and the ellipsized file name, and fills the list once from
 * getLinkUsageList. onCreateOptionsMenu wires the options button and hides it while a drawer menu
 * is open. The link-listener callbacks and showLinkDetails lead to view-model actions and a
 * reset-password dialog.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.LinkUsageAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.helpers.DataViewHelper
import com.fenbeza.android.dialogs.actions.link.SharedLinkContextMenuDialog
import com.fenbeza.android.dialogs.presenter.LoadingPresenterImpl
import com.fenbeza.android.databinding.DrawerListBinding
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink
import com.fenbeza.android.widgets.drawer.DrawerView
import com.fenbeza.android.widgets.ShareableLinkListener
import javax.inject.Inject

class SharedLinkDownloadsActivity : BaseActivity<DrawerListBinding, SharedLinkDownloadsViewModel>(),
    SharedLinkDownloadsViewModel.SharedLinkDownloadsView, ShareableLinkListener {
    /**
     * Both are assigned in onCreateOptionsMenu; reading either one earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var menuItemFolderOptions: MenuItem
    private lateinit var imageItemFolderOptions: ImageButton
    @Inject
    lateinit var utility: Utility

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_shared_link_downloads, savedInstanceState)
        super.onCreate(savedInstanceState)
        viewModel.hasSyncpointAction(intent)
        helper.setupActionBar(false, false)
        helper.setTitle(getString(R.string.sharedlink_action_bar_label))
        DataViewHelper.setEllipsizedText(viewModel.getFileName(), helper.titleView)
        // The adapter receives the list once, at creation.
        val adapter = LinkUsageAdapter(this, viewModel.getLinkUsageList())
        val list = binding.list
        list.adapter = adapter
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        val menuInflater = menuInflater
        menuInflater.inflate(R.menu.menu_shared_links_downloads, menu)
        helper.setupMenu(menu)
        menuItemFolderOptions = menu.findItem(R.id.current_folder_options)
        // The !! throws if the menu item has no action view.
        imageItemFolderOptions =
            menuItemFolderOptions.actionView!!.findViewById<View>(R.id.menu_option_image) as ImageButton
        // Tablets align the icon to the end of the button, and phones center it inside the button.
        if (Utility.isTablet(this)) {
            imageItemFolderOptions.scaleType = ImageView.ScaleType.FIT_END
        } else {
            imageItemFolderOptions.scaleType = ImageView.ScaleType.CENTER_INSIDE
        }
        imageItemFolderOptions.setOnClickListener { showFolderOptionsSheet() }
        utility.attachTooltip(
            imageItemFolderOptions,
            this,
            Utility.ToolTipGravity.GRAVITY_LEFT
        )

        // If helper or its drawerView is null, no listener is set and the options item stays
        // visible.
        helper?.drawerView?.setDrawerMenuOpenListener(object :
            DrawerView.DrawerMenuOpenListener {
            override fun onLeftMenuVisibilityChanged(isVisible: Boolean) {
                // The options item is hidden while either drawer menu is shown and shown again
                // when that menu closes.
                menuItemFolderOptions.isVisible = !isVisible
            }

            override fun onInsightMenuVisibilityChanged(isVisible: Boolean) {
                menuItemFolderOptions.isVisible = !isVisible
            }
        })
        return true
    }

    override fun onCreateRequested() {

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        if (item.itemId == R.id.menu_slide_out) {
            checkSessionAndProceed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showFolderOptionsSheet() {
        closeDrawer()
        // The tag lookup stops a second sheet from opening while one with the same tag is already
        // attached, for example after a double tap.
        var menuDialog =
            supportFragmentManager.findFragmentByTag("context_action_menu_bottom_sheet_dialog_tag")
        if (menuDialog != null) {
            return
        }
        menuDialog = SharedLinkContextMenuDialog()
        val bundle = Bundle()
        // The sheet gets the view model's detailedShareableLink under the "vfs_item_data" key.
        bundle.putSerializable("vfs_item_data", viewModel.detailedShareableLink)
        menuDialog.arguments = bundle
        menuDialog.show(supportFragmentManager, "context_action_menu_bottom_sheet_dialog_tag")
        // Also passes the options item to the base menu handling.
        super.onOptionsItemSelected(menuItemFolderOptions)
    }

    override fun showLinkDetails(
        tokenEndpointId: Int,
        fileName: String,
        shareableLinkToken: String,
        securityPolicyId: Int,
        linkUsageId: Int
    ) {
        // The dialog gets a loading presenter and the link's endpoint, token, both policy ids and
        // the file name as arguments, under the keys it reads.
        val dialog = SharedLinkResetPasswordDialog()
        dialog.progressDialog = LoadingPresenterImpl(this)
        val arguments = Bundle()
        arguments.putInt("SHARED_LINK_ENDPOINT_ID", tokenEndpointId)
        arguments.putString("SHARED_LINK_TOKEN", shareableLinkToken)
        arguments.putInt("SHARED_LINK_PASSWORD_PROTECT_POLICY", securityPolicyId)
        arguments.putInt("SHARED_LINK_POLICY", linkUsageId)
        arguments.putString("FILE_NAME_EXTRA", fileName)
        dialog.arguments = arguments
        dialog.show(supportFragmentManager, "SharedLinkResetPasswordDialogTag")
    }

    /**
     * Like the three callbacks below it, this ignores its link argument and calls a view-model
     * method that takes no link.
     */
    override fun onLinkEdited(link: DetailedShareableLink) {
        viewModel.downloadFile()
    }

    override fun onLinkSelected(link: DetailedShareableLink) {
        viewModel.copyLandingPageUrl()
    }

    override fun onLinkRemoved(link: DetailedShareableLink) {
        viewModel.toggleFollow()
    }

    override fun onLinkCopied(link: DetailedShareableLink) {
        viewModel.showLinkDetails()
    }
}

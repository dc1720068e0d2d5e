/*
 * Shows the context menu for a folder as a bottom sheet. onCreate hands the host activity to the
 * view model as its action listener. Once the view binding exists, the dialog asks the view model
 * to pick a folder icon. The view model chooses which of the three callback methods runs, and the
 * dialog only paints that result into iconView.
 */
package com.fenbeza.android.dialogs.actions.folder

import android.os.Bundle
import com.fenbeza.android.R
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog
import com.fenbeza.android.dialogs.actions.file.ItemContextActionMenuViewModel.ContextActionCallback
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.widgets.FolderActionListener
import javax.inject.Inject

class FolderContextActionMenuDialog : BaseContextActionMenuDialog<FolderContextActionMenuViewModel>() {

    /**
     * Set by component.inject(this) in inject(). It is read only inside the icon callbacks below.
     */
    @Inject
    lateinit var spImageLoader: FileIconLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The safe cast leaves viewModel.activity null when the host activity does not implement
        // FolderActionListener, rather than throwing.
        viewModel.setData(this.activity as? FolderActionListener)
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)
        // Every branch writes to binding.iconView. execute is the fallback that shows the plain
        // folder drawable.
        viewModel.bindIcon(object : ContextActionCallback {
            override fun execute() {
                binding.iconView.setImageResource(R.drawable.ic_folder_plain)

            }

            override fun onSubSiteIcon() {
                spImageLoader.setSubsiteIcon(binding.iconView)
            }

            override fun onIconUrl(endpointName: String?, allContextualSharedIcon: Boolean, isWithinMobileScope: Boolean, permission: AccessPermission?, ownerEmail: String?) {
                spImageLoader.setFolderIconWithPermission(endpointName, binding.iconView, allContextualSharedIcon, isWithinMobileScope, permission, ownerEmail)
            }
        })
    }
}

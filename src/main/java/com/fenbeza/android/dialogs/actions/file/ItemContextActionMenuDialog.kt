/*
 * Shows the bottom-sheet context menu for one file-system item, built on the generic base dialog
 * and its view model. onCreate hands the hosting activity to the view model as its listener. Once
 * the binding exists, onBindingReady asks the view model to choose a header icon, and the callback
 * draws that icon into binding.iconView through the injected icon loader.
 */
package com.fenbeza.android.dialogs.actions.file

import android.os.Bundle
import com.fenbeza.android.R
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.utils.AccessPermission
import com.fenbeza.android.widgets.VfsItemListener
import javax.inject.Inject

class ItemContextActionMenuDialog : BaseContextActionMenuDialog<ItemContextActionMenuViewModel>() {

    /**
     * Filled by component.inject in inject below, and the icon callbacks read it; reading it
     * before injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var spImageLoader: FileIconLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A safe cast, so a host activity that isn't a VfsItemListener passes null instead of
        // throwing ClassCastException.
        viewModel.setData(activity as? VfsItemListener)
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)
        // Exactly one callback fires. execute sets the plain folder icon when the item or its
        // access point can't be resolved, or the item is neither a Fenbeza nor a SharePoint
        // folder.
        viewModel.loadIcon(object : ItemContextActionMenuViewModel.ContextActionCallback {
            override fun execute() {
                binding.iconView.setImageResource(R.drawable.ic_folder_plain)
            }

            override fun onSubSiteIcon() {
                spImageLoader.setSubsiteIcon(binding.iconView)
            }

            override fun onIconUrl(endpointName: String?, isShared: Boolean, isSyncScope: Boolean
                                   , permission: AccessPermission?, ownerEmail: String?) {
                spImageLoader.setFolderIconWithPermission(endpointName, binding.iconView, isShared, isSyncScope, permission, ownerEmail)
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}

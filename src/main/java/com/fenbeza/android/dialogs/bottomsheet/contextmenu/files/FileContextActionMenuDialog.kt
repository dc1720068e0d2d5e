/*
 * Bottom-sheet dialog for a single file's context menu. On creation it hands the host activity to
 * the view model as the click listener, or null when the activity is not a VfsItemListener. Once
 * the binding exists, it loads the file's thumbnail into the header icon.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.files

import android.os.Bundle
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.widgets.VfsItemListener
import javax.inject.Inject

class FileContextActionMenuDialog : BaseContextActionMenuDialog<FileContextActionMenuViewModel>() {

    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.setData((activity as? VfsItemListener))
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)

        // The thumbnail loads only when both the access point and the real item resolve; otherwise
        // the icon is left as bound.
        viewModel.parentSyncpoint?.let { accessPoint ->
            viewModel.fileItem?.let {
                thumbnailLoader.loadThumbnailWithAccessPoint(binding.iconView, it, accessPoint)
            }
        }
    }
}

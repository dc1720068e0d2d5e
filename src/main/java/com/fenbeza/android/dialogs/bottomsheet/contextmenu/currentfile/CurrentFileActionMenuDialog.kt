/*
 * Shows a context menu for one file: on creation it passes the host activity to the view model as
 * the callback, and once the binding is ready it loads the thumbnail into the icon view. The
 * thumbnail is skipped when the access point or real item is null.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.currentfile

import android.os.Bundle
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.widgets.image.ContextActionMenuCallback

/**
 * A dialog that contains menu actions for a concrete target file.
 */
abstract class CurrentFileActionMenuDialog<VM : CurrentFileActionMenuViewModel> : BaseContextActionMenuDialog<VM>() {

    lateinit var thumbnailLoader: ThumbnailLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast gives null when the activity does not implement ContextActionMenuCallback,
        // so clicked actions are then dropped.
        viewModel.callback = activity as? ContextActionMenuCallback
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)

        val accessPoint = viewModel.parentSyncpoint ?: return
        val fileItem = viewModel.fileItem ?: return
        binding.iconView.let {
            thumbnailLoader.loadThumbnailWithAccessPoint(it, fileItem, accessPoint)
        }
    }
}

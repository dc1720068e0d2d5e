/*
 * Bottom-sheet context menu for one shared link. During onCreate the fragment hands the hosting
 * activity to SharedLinkContextMenuViewModel as its listener. Once the view binding exists, it
 * asks the injected ThumbnailLoader to fill the header icon from the link's file.
 */
package com.fenbeza.android.dialogs.actions.link

import android.os.Bundle
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.base.BaseContextActionMenuDialog
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.widgets.ShareableLinkListener
import javax.inject.Inject

class SharedLinkContextMenuDialog :
    BaseContextActionMenuDialog<SharedLinkContextMenuViewModel>() {

    /**
     * Filled by inject(); because it is lateinit, reading it before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An activity that does not implement ShareableLinkListener is passed as null, so the view
        // model then has no one to report clicks to.
        viewModel.setData(activity as? ShareableLinkListener)
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)
        val link = viewModel.payload
        // The thumbnail is requested only when the payload, its shareableLink and syncpointId are
        // all non-null; otherwise the icon keeps whatever the base binding set.
        link?.shareableLink?.syncpointId?.let { syncPoint ->
            this.thumbnailLoader.loadThumbnailByFileName(
                binding.iconView,
                link.file.fileName,
                link.endpointId,
                syncPoint,
                link.file.latestVersionId,
                link.file.hasThumbnail
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}

/*
 * Hosts FolderFilterViewModel in a bottom sheet. onCreate restores the view model's saved flag,
 * then registers the activity as filter listener. onSaveInstanceState writes the flag back, and
 * once the binding exists the view model is attached to the layout.
 */
package com.fenbeza.android.dialogs.sort

import android.os.Bundle
import com.fenbeza.android.R
import com.fenbeza.android.databinding.ShareSettingsBinding
import com.fenbeza.android.dialogs.base.BaseBottomSheetFragment
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.filters.FilterChangeListener

class SortFolderBottomSheetDialog : BaseBottomSheetFragment<ShareSettingsBinding, FolderFilterViewModel>() {

    override val layoutId: Int
        get() = R.layout.fragment_sort_folder_bottom_sheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A saved instance state takes precedence over fragment arguments, so a caller can seed
        // "showDeletedFilesFilter" through arguments on first open. With neither, onRestoreState
        // is skipped and the endpoint flags are never computed.
        val restored = savedInstanceState ?: arguments
        if (restored != null) {
            viewModel.onRestoreState(restored)
        }

        viewModel.setFilterHost(activity as? FilterChangeListener)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        viewModel.onSaveState(outState)
        super.onSaveInstanceState(outState)
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: ShareSettingsBinding) {
        super.onBindingReady(viewBinding)
        // data binding variable id of the view model
        viewBinding.setVariable(39, viewModel)
    }
}

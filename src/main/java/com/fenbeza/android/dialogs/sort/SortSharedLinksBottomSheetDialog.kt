/*
 * Hosts SharedLinkFilterViewModel in a bottom sheet. It saves no instance state, because the view
 * model reads the sort state from the filter manager on demand. onCreate registers the activity as
 * filter listener, and onBindingReady attaches the view model to the layout.
 */
package com.fenbeza.android.dialogs.sort

import android.os.Bundle
import com.fenbeza.android.R
import com.fenbeza.android.databinding.SortLabelsBinding
import com.fenbeza.android.dialogs.base.BaseBottomSheetFragment
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.filters.FilterChangeListener

class SortSharedLinksBottomSheetDialog : BaseBottomSheetFragment<SortLabelsBinding, SharedLinkFilterViewModel>() {

    override val layoutId: Int
        get() = R.layout.fragment_sort_shared_links_bottom_sheet

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Passes null when the activity does not implement FilterChangeListener.
        viewModel.setFilterHost(activity as? FilterChangeListener)
    }

    override fun inject(component: AppInjector) {
        component.inject(this)
    }

    override fun onBindingReady(viewBinding: SortLabelsBinding) {
        super.onBindingReady(viewBinding)
        // data binding variable id of the view model
        viewBinding.setVariable(39, viewModel)
    }
}

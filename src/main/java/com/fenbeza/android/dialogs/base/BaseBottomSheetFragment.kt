/*
 * Base for data-bound bottom sheet dialogs that open fully expanded. onCreate builds the injection
 * component and passes it to the subclass's inject before any view exists. setupDialog inflates
 * layoutId into binding, lets the subclass fill it through onBindingReady, sets it as the dialog
 * content and only then looks up the sheet's BottomSheetBehavior. On tablets onStart narrows the
 * window, and onDestroyView ends with the releaseResources hook.
 */
package com.fenbeza.android.dialogs.base

import android.annotation.SuppressLint
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.fenbeza.android.R
import com.fenbeza.android.activities.binding.BaseViewModel
import com.fenbeza.android.activities.binding.BindingView
import com.fenbeza.android.factories.AppInjector
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.Utility

abstract class BaseBottomSheetFragment<B : ViewDataBinding, VM : BaseViewModel<BindingView>> : BottomSheetDialogFragment(), BindingView {

    protected lateinit var viewModel: VM

    protected lateinit var binding: B

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        /* Inject the dependencies. */
        val appInjector = DaggerInitializer.buildComponent()
        inject(appInjector)
    }

    override fun onStart() {
        super.onStart()
        // On tablets the width comes from tablet_context_menu_bottom_sheet while the height fills
        // the screen; on phones the dialog keeps its default layout.
        if(Utility.isTablet(context)) {
            val width = resources.getDimensionPixelSize(R.dimen.tablet_context_menu_bottom_sheet)
            dialog?.window?.setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT)
        }
    }

    @SuppressLint("RestrictedApi")
    override fun setupDialog(dialog: Dialog, style: Int) {
        super.setupDialog(dialog, style)

        binding = inflateBinding()
        onBindingReady(binding)
        // configureBottomSheet must run after setContentView: the root is inflated with no parent,
        // so before this call view.parent is null and the behavior lookup finds nothing.
        dialog.setContentView(binding.root)
        configureBottomSheet(binding.root)
    }

    protected open fun onBindingReady(viewBinding: B) {}

    abstract fun inject(appInjector: AppInjector)

    override fun onDestroyView() {
        super.onDestroyView()
        releaseResources()
    }

    open fun releaseResources() {}

    abstract val layoutId: Int

    /**
     * If the parent, its layout params or their behavior is of another type, the sheet is left
     * untouched. With peekHeight 0 and skipCollapsed set, the sheet opens at STATE_EXPANDED and
     * hides without stopping in a collapsed state.
     */
    private fun configureBottomSheet(view: View?) {
        val parent: BottomSheetBehavior<*>? = (view?.parent as? View)?.let {
            val layoutParams = it.layoutParams as? CoordinatorLayout.LayoutParams
            layoutParams?.behavior as? BottomSheetBehavior<*>
        }
        parent?.let {
            it.skipCollapsed = true
            it.peekHeight = 0
            it.state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    private fun inflateBinding(): B =
            DataBindingUtil.inflate(LayoutInflater.from(context), layoutId, null, false)
}

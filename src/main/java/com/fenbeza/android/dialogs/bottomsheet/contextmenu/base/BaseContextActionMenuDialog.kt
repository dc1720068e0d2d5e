/*
 * Shows a bottom-sheet context menu whose rows come from the view model's actions list, and sends
 * row clicks back to that view model. onCreate hands the fragment arguments to the view model.
 * onBindingReady binds the view model to the layout and attaches the adapter. toggleAction and
 * setActionChecked look up switch rows through the view model and change them in place.
 */
package com.fenbeza.android.dialogs.bottomsheet.contextmenu.base

import android.os.Bundle
import com.fenbeza.android.R
import com.fenbeza.android.databinding.BottomSheetContextMenuBinding
import com.fenbeza.android.dialogs.actions.ContextActionAdapter
import com.fenbeza.android.dialogs.base.BaseBottomSheetFragment
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement

abstract class BaseContextActionMenuDialog<VM : BaseContextActionMenuViewModel<*, *>> :
    BaseBottomSheetFragment<BottomSheetContextMenuBinding, VM>() {

    /**
     * Click callback given to the adapter; when the flag is true the sheet is dismissed first,
     * then the view model handles the action with the binding's icon view.
     */
    private val onItemClicked: (IContextActionElement, Boolean) -> Unit = { contextAction, closeDialog ->
        if (closeDialog) dismiss()
        viewModel.onActionClicked(contextAction, binding.iconView)
    }

    override val layoutId: Int
        get() = R.layout.fragment_bottom_sheet_context_menu

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.loadArguments(arguments)
    }

    private fun findElement(action: IContextActionElement.Action) = viewModel.findElement(action)

    private fun setupList(viewBinding: BottomSheetContextMenuBinding) {
        val adapter = ContextActionAdapter(viewModel.actions, onItemClicked)
        viewBinding.recyclerView.adapter = adapter
    }

    override fun onBindingReady(viewBinding: BottomSheetContextMenuBinding) {
        super.onBindingReady(viewBinding)
        // binding variable id for the view model
        binding.setVariable(21, viewModel)
        setupList(viewBinding)
    }

    /**
     * Flips the switch state of the element matching action; if no element matches, nothing
     * changes.
     */
    fun toggleAction(action: IContextActionElement.Action) {
        val switch = findElement(action) as ContextActionElement?
        switch?.apply {
            isSwitchChecked = !isSwitchChecked
        }
    }

    fun setActionChecked(action: IContextActionElement.Action, checked: Boolean) {
        val element = (findElement(action) as? ContextActionElement)
        element?.apply {
            isSwitchChecked = checked
        }
    }

    companion object
}

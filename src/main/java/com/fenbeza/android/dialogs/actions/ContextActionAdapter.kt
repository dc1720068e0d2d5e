/*
 * Shows a fixed list of context menu actions in a RecyclerView. getItemViewType maps each element
 * to a layout resource id, and onCreateViewHolder inflates that same id as the item layout.
 * onBindViewHolder then hands the element and the optional toggle callback to the holder.
 */
package com.fenbeza.android.dialogs.actions

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.fenbeza.android.R
import com.fenbeza.android.databinding.ContextMenuItemBinding
import com.fenbeza.android.dialogs.sharedlink.contextmenu.viewholder.ContextActionSwitchViewHolder
import com.fenbeza.android.dialogs.sharedlink.contextmenu.viewholder.ContextActionViewHolder
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement

@Suppress("UNCHECKED_CAST")
class ContextActionAdapter(
    private val list: List<IContextActionElement>,
    private val onToggle: ((IContextActionElement, Boolean) -> Unit)?
) : RecyclerView.Adapter<ContextActionViewHolder<*, IContextActionElement>>() {

    companion object {}

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ContextActionViewHolder<*, IContextActionElement> {
        val layoutInflater = LayoutInflater.from(parent.context)
        // The view type doubles as the layout resource to inflate, so R.layout.context_action_item
        // both selects the switch holder and is passed to DataBindingUtil.inflate. Any other value
        // throws IllegalArgumentException, including the 0 that getItemViewType gives elements
        // that are not ContextActionElement.
        return when (viewType) {
            R.layout.context_action_item -> {
                ContextActionSwitchViewHolder(
                    DataBindingUtil.inflate<ContextMenuItemBinding>(layoutInflater, viewType, parent, false)
                ) as ContextActionViewHolder<*, IContextActionElement>
            }

            else -> throw IllegalArgumentException("Not implemented view type")
        }
    }

    override fun onBindViewHolder(holder: ContextActionViewHolder<*, IContextActionElement>, position: Int) {
        // The callback is passed through as given, null included. The list is read by index and
        // never changed here, so getItemCount always matches its size.
        holder.bind(list[position], onToggle)
    }

    override fun getItemCount(): Int = list.size

    override fun getItemViewType(position: Int): Int {
        return when (list[position]) {
            is ContextActionElement -> R.layout.context_action_item
            else -> 0
        }
    }
}

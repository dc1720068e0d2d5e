/*
 * Base holder for context-menu rows: the data-binding object backs the row's itemView, and
 * subclasses bind an item plus an optional listener that receives the action and whether it came
 * from a click.
 */
package com.fenbeza.android.dialogs.sharedlink.contextmenu.viewholder

import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement

abstract class ContextActionViewHolder<B: ViewDataBinding, T>(val binding: B)
    : RecyclerView.ViewHolder(binding.root) {
    abstract fun bind(data: T, listener: ((contextAction: IContextActionElement, onClick: Boolean) -> Unit)?)
}

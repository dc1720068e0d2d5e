/*
 * Binds one context-menu row that may carry a switch. Tapping the row either flips the switch, for
 * switch actions, or reports a plain click. The switch's change listener writes the new state into
 * the ContextActionElement and reports it. Both paths reach the same listener, with onClick
 * telling them apart.
 */
package com.fenbeza.android.dialogs.sharedlink.contextmenu.viewholder

import android.widget.CompoundButton
import androidx.appcompat.widget.SwitchCompat
import com.fenbeza.android.ViewIds
import com.fenbeza.android.databinding.ContextMenuItemBinding
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.ContextActionElement
import com.fenbeza.android.dialogs.bottomsheet.contextmenu.model.IContextActionElement

class ContextActionSwitchViewHolder(binding: ContextMenuItemBinding)
    :ContextActionViewHolder<ContextMenuItemBinding, ContextActionElement>(binding) {
    override fun bind(
        data: ContextActionElement,
        listener: ((contextAction: IContextActionElement, onClick: Boolean) -> Unit)?
    ) {
        binding.setItem(data)
        with(itemView) {
            // The layout must contain context_action_switch, or the !! throws. The change listener
            // is replaced on each bind, so it always targets the current data.
            findViewById<SwitchCompat>(ViewIds.context_action_switch)!!.setOnCheckedChangeListener(
                SwitchCheckedListener(data, listener)
            )
            setOnClickListener {
                // Flipping the switch here fires SwitchCheckedListener, which invokes the listener
                // with onClick false, so switch rows never report onClick true.
                if (data.action.isSwitchAction) {
                    findViewById<SwitchCompat>(ViewIds.context_action_switch)!!.isChecked =
                        !findViewById<SwitchCompat>(ViewIds.context_action_switch)!!.isChecked

                } else {
                    listener?.invoke(data, true)
                }
            }
        }
    }

    class SwitchCheckedListener(
        private val contextAction: ContextActionElement,
        private val listener: ((contextAction: IContextActionElement, onClick: Boolean) -> Unit)?
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
            // Changes equal to the stored state are skipped. For example, with the model true and
            // the switch set to true, no call is made; only a real change updates the model and
            // reports it.
            if (contextAction.isSwitchChecked != isChecked) {
                contextAction.isSwitchChecked = isChecked
                listener?.invoke(contextAction, false)
            }
        }
    }
}

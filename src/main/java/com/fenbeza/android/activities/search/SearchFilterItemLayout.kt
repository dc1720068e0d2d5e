/*
 * A LinearLayout row that adds two custom drawable states, current and disabled, so a state-list
 * background can style the selected or unavailable filter entry. Setting either flag calls
 * refreshDrawableState, which rebuilds the state through onCreateDrawableState; when both flags
 * are true only current is merged.
 */
package com.fenbeza.android.activities.search

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.fenbeza.android.R

class SearchFilterItemLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : LinearLayout(context, attrs) {
    var isGroup: Boolean = false

    var currentState: Boolean = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    var disabledState: Boolean = false
        set(value) {
            field = value
            refreshDrawableState()
        }

    override fun onCreateDrawableState(extraSpace: Int): IntArray {
        // One extra slot is reserved because the when below merges at most one custom state.
        val drawableState = super.onCreateDrawableState(extraSpace + 1)
        when {
            currentState -> mergeDrawableStates(drawableState, stateCurrent)
            disabledState -> mergeDrawableStates(drawableState, stateDisabled)
        }
        return drawableState
    }

    companion object {
        private val stateCurrent = intArrayOf(R.attr.state_current)
        private val stateDisabled = intArrayOf(R.attr.state_disabled)
    }
}

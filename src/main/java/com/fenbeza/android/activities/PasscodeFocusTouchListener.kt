/*
 * Touch listener that moves focus to the touched view and consumes the event.
 */
package com.fenbeza.android.activities

import android.view.MotionEvent
import android.view.View

internal object PasscodeFocusTouchListener : View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent?): Boolean {
        v.requestFocus()
        return true
    }
}

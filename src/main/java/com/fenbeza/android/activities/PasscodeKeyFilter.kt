/*
 * Key listener for the passcode fields, kept as a single object because it holds no state.
 */
package com.fenbeza.android.activities

import android.view.KeyEvent
import android.view.View

// Consumes every key except call, volume and back keys
internal object PasscodeKeyFilter : View.OnKeyListener {
    override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
        // Returning true marks the key as handled, so the field never receives it.
        return (keyCode != KeyEvent.KEYCODE_CALL
                && keyCode != KeyEvent.KEYCODE_VOLUME_UP
                && keyCode != KeyEvent.KEYCODE_VOLUME_DOWN
                && keyCode != KeyEvent.KEYCODE_BACK)
    }
}

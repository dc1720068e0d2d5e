/*
 * Dialog button listener that ignores which button and dialog were clicked and just calls the
 * completion callback's onComplete.
 */
package com.fenbeza.android.activities

import android.content.DialogInterface
import com.fenbeza.android.widgets.expandable3levellist.SettingsView

internal class CallbackClickListener(private val callback: SettingsView.CompletionListener) :
        DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback.onComplete()
    }
}

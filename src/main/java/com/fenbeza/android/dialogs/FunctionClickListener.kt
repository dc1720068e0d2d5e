/*
 * Adapts a two-argument lambda into a DialogInterface click listener, passing the dialog and
 * button through.
 */
package com.fenbeza.android.dialogs

import android.content.DialogInterface

internal class FunctionClickListener(private val callback: (DialogInterface?, Int) -> Unit) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        callback(dialog, which)
    }
}

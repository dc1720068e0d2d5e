/*
 * Stateless singleton button listener that dismisses whichever dialog was clicked.
 */
package com.fenbeza.android.activities

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.dismiss()
    }
}

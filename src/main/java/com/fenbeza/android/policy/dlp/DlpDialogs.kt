/*
 * Shows DLP message and confirmation dialogs through the app's dialog helpers. Both calls show the
 * dialog at once.
 */
package com.fenbeza.android.policy.dlp

import android.app.Activity
import android.content.DialogInterface
import androidx.fragment.app.FragmentActivity
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.ConfirmationDialog

class DlpDialogs {
    /**
     * A single OK button calls the listener, which may be null.
     */
    fun showMessageDialog(activity: Activity, message: String, listener: DialogInterface.OnClickListener?) {
        BaseDialog.newBuilderForContext(activity)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, listener)
            .show()
    }

    /**
     * The dialog type is always SHARE_CLASSIFIED_DATA, whatever message is passed. The message
     * goes in through setTitleAndMessage, and the dialog is then shown on the activity.
     */
    fun showConfirmationDialog(activity: FragmentActivity, message: String, listener: ConfirmationDialog.ConfirmationCallback) {
        val dlg = ConfirmationDialog.create(
            ConfirmationDialog.Dialogs.SHARE_CLASSIFIED_DATA,
            listener
        )
        dlg.setTitleAndMessage("", message)
        dlg.showDialog(activity)
    }
}

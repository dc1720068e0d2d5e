/*
 * Adapts a Runnable to FileLockInfoDialog.DismissListener, so the runnable runs each time the
 * dialog reports dismissal.
 */
package com.fenbeza.android.activities.base

import com.fenbeza.android.dialogs.FileLockInfoDialog

class RunnableDismissListener internal constructor(private val runnable: Runnable) : FileLockInfoDialog.DismissListener {
    override fun onDismissed() {
        runnable.run()
    }
}

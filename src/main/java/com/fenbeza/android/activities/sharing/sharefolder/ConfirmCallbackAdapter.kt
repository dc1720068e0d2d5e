/*
 * Adapts a lambda taking two flags to the share-folder options listener, passing both flags from
 * each onChanged call through unchanged.
 */
package com.fenbeza.android.activities.sharing.sharefolder

import com.fenbeza.android.dialogs.ShareFolderOptionsDialog

internal class ConfirmCallbackAdapter(
    private val onConfirm: (Boolean, Boolean) -> Unit
) : ShareFolderOptionsDialog.ShareFolderOptionsListener {
    override fun onChanged(
        allowAllToShare: Boolean,
        notifyOnShare: Boolean
    ) {
        this.onConfirm(allowAllToShare, notifyOnShare)
    }
}

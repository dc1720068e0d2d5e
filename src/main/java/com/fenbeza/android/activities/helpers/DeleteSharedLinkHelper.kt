/*
 * Asks the user to confirm deleting a shared link and names the link's file in the message. All
 * the inputs are handed to DeleteConfirmListener, which the ConfirmationDialog calls back. The
 * deletion task is created only inside onConfirm, so nothing is deleted until the user confirms.
 * The task receives the caller's DecisionCallback, and on confirmation a progress message is shown
 * through the given MessagePresenter.
 */
package com.fenbeza.android.activities.helpers

import androidx.fragment.app.FragmentActivity
import com.fenbeza.android.R
import com.fenbeza.android.activities.tasks.DecisionCallback
import com.fenbeza.android.activities.tasks.DeleteSharedLinkTaskFactory
import com.fenbeza.android.dialogs.ConfirmationDialog
import com.fenbeza.android.dialogs.presenter.MessagePresenter
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.webapi.models.syncp.DetailedShareableLink

/**
 * Holds no state, so each call builds its own dialog and listener.
 */
class DeleteSharedLinkHelper() {
    fun confirmDeleteSharedLink(deleteSharedLinkTaskFactory: DeleteSharedLinkTaskFactory,
                                link: DetailedShareableLink,
                                endpoint: Endpoint,
                                listener: DecisionCallback,
                                progressDialogDelegate: MessagePresenter,
                                activity: FragmentActivity) {
        val dialog = ConfirmationDialog.create(ConfirmationDialog.Dialogs.DELETE_SHARED_LINK, DeleteConfirmListener(deleteSharedLinkTaskFactory, link, endpoint, listener, progressDialogDelegate, activity))
        val title = activity.getString(R.string.delete_shared_links_notification_title)
        // The file name is formatted into the message string.
        val message = activity.getString(R.string.delete_shared_links_notification_message, link.file.fileName)
        dialog.setTitleAndMessage(title, message)
        dialog.showDialog(activity)
    }

    private class DeleteConfirmListener(private val factory: DeleteSharedLinkTaskFactory,
                                        private val link: DetailedShareableLink,
                                        private val endpoint: Endpoint,
                                        private val listener: DecisionCallback,
                                        private val progressDialogDelegate: MessagePresenter,
                                        private val activity: FragmentActivity) : ConfirmationDialog.ConfirmationCallback {

        override fun onConfirm() {
            // The task is started before the progress message appears. Its outcome goes to the
            // listener passed to the factory, not back to this class.
            factory.create(link, endpoint, listener).execute()
            progressDialogDelegate.showProgress(activity.getString(R.string.files_and_folders_deleting_shared_link), false)
        }
    }
}

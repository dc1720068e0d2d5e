/*
 * Turns recipient validation results into snackbars on the given view. Each validation event first
 * invokes the optional callback. An invalid event then hides the keyboard, has the translator
 * build a message from the recipient's destination and state, and shows that message. showMessage
 * reaches the same snackbar path with any text.
 */
package com.fenbeza.android.activities.fileinfo

import android.app.Activity
import android.view.View
import android.widget.TextView
import com.android.ex.chips.RecipientEntry
import com.android.ex.chips.RecipientValidationEvent
import com.android.ex.chips.RecipientValidationListener
import com.google.android.material.snackbar.Snackbar
import com.fenbeza.android.R
import com.fenbeza.android.activities.sharing.errortranslation.ParticipantErrorTranslator
import com.fenbeza.android.utils.Utility

/**
 * Helper class for reporting recipient validation errors as snackbars.
 */
internal class RecipientErrorSnackbar @JvmOverloads constructor(
    private val view: View,
    private val activity: Activity,
    private val participantErrorTranslator: ParticipantErrorTranslator,
    private val onShownCallback: (() -> Unit)? = null
) : RecipientValidationListener {

    override fun onRecipientValidated(recipientEntry: RecipientEntry, validationEvent: RecipientValidationEvent) {
        // Runs for every event, valid or not, before the validity check.
        onShownCallback?.invoke()
        if (!validationEvent.isValid) {
            Utility.hideKeyboard(activity, view)
            val message = participantErrorTranslator.formatStateMessage(
                activity.resources,
                recipientEntry.destination,
                validationEvent.state)
            showSnackbar(message)
        }
    }

    fun showMessage(message: String) {
        showSnackbar(message)
    }

    private fun showSnackbar(text: String) {
        // 4000 is a custom duration in milliseconds. The OK action can dismiss the snackbar
        // sooner, and the text view is allowed up to five lines before long messages are cut.
        val snackbar = Snackbar.make(view, text, 4000)
        snackbar.setAction(android.R.string.ok, DismissOnClickListener(snackbar))

        val snackbarTextView = snackbar.view.findViewById<View>(R.id.snackbar_text) as TextView
        snackbarTextView.maxLines = 5
        snackbar.show()
    }

    private class DismissOnClickListener(private val snackbar: Snackbar) : View.OnClickListener {
        override fun onClick(view: View) {
            snackbar.dismiss()
        }
    }
}

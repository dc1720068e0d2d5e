/*
 * Presents progress and error dialogs for a FragmentActivity and is created through a generated
 * factory that injects ApiHelper, while callers pass the activity and two optional listeners.
 * Progress uses a ProgressDialogFragment kept in progressDialog, and errors use an AlertDialog
 * kept in alertDialog. The two are tracked and closed separately: dismiss closes the progress
 * dialog and hideErrors closes the error dialog. showMessage changes the text of the current
 * progress dialog, so showProgress or showTitledMessage must run before it.
 */
package com.fenbeza.android.dialogs.presenter

import android.annotation.SuppressLint
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import androidx.fragment.app.FragmentActivity
import com.google.auto.factory.AutoFactory
import com.google.auto.factory.Provided
import com.fenbeza.android.R
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.ProgressDialogFragment
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException

@AutoFactory
class FactoryDialogPresenter(
    private val activity: FragmentActivity,
    private val listener: FragmentDialogController?,
    private val onDismissListener: ProgressPresenter?,
    @Provided private val apiRequestHelper: ApiHelper
) : ErrorMessagePresenter {

    /**
     * Set by showProgress and showTitledMessage and cleared by dismiss; each show replaces the
     * reference.
     */
    private var progressDialog: ProgressDialogFragment? = null
    /**
     * The last error dialog shown, and the only one hideErrors can close.
     */
    private var alertDialog: AlertDialog? = null

    override fun showProgress(message: String?, cancelable: Boolean) {
        // Passes a null title; otherwise it is the same as showTitledMessage.
        progressDialog = ProgressDialogFragment.show(null, message, cancelable, activity.supportFragmentManager)
    }

    @SuppressLint("InflateParams")
    override fun showErrorMessage(message: String, title: String?) {
        val inflater = activity.layoutInflater
        // A null parent is used because the dialog supplies the container through setView.
        val dialogLayout = inflater.inflate(R.layout.error_dialog_with_text, null)
        val tvError = dialogLayout.findViewById<TextView>(R.id.textError)!!
        // Parsed as HTML, so anchors in the message become links once the movement method is set.
        tvError.text = HtmlCompat.fromHtml(message, 0)
        tvError.movementMethod = LinkMovementMethod.getInstance()

        val builder = BaseDialog.newBuilderForContext(activity)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setView(dialogLayout)
        builder.setPositiveButton(R.string.ok, null)
        this.alertDialog = builder.show()
    }

    override fun showTitledMessage(title: String?, message: String?, cancelable: Boolean) {
        progressDialog = ProgressDialogFragment.show(title, message, cancelable, activity.supportFragmentManager)
    }

    override fun showMessage(message: String?) {
        // !! throws NullPointerException if this runs before any progress dialog is shown or after
        // dismiss has cleared the field.
        progressDialog!!.setMessage(message)
    }

    override fun dismiss(notifyListener: Boolean) {
        // Closes the last progress dialog through ProgressDialogFragment's helper before the field
        // is cleared.
        ProgressDialogFragment.dismissSafely(progressDialog)
        progressDialog = null
        // The controller is notified only when the caller asks for it, and then always with
        // dismiss(false).
        if (listener != null && notifyListener) {
            listener.dismiss(false)
        }
        // The progress presenter is notified on every dismiss, whatever notifyListener is.
        if (onDismissListener != null) {
            onDismissListener.dismiss()
        }
    }

    override fun showErrorCode(messageRes: Int, titleRes: Int) {
        val builder = BaseDialog.newBuilderForContext(activity)
        // A titleRes of -1 leaves the dialog untitled.
        if (titleRes != -1) {
            builder.setTitle(titleRes)
        }
        builder.setMessage(messageRes)
        builder.setPositiveButton(R.string.ok, null)
        alertDialog = builder.show()
    }

    override fun showConnectionLostDialog(message: String, title: String?) {
        val builder = BaseDialog.newBuilderForContext(activity)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, null)
        alertDialog = builder.show()
    }

    override fun showHttpError(endpointId: Int, e: HttpResponseException) {
        // ApiHelper maps the endpoint id and exception to the text shown.
        val message = apiRequestHelper.getEndpointErrorMessage(endpointId, e)

        alertDialog = BaseDialog.newBuilderForContext(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun showHttpException(e: HttpResponseException) {
        // Shows the exception's own message, without the endpoint-specific mapping used by
        // showHttpError.
        alertDialog = BaseDialog.newBuilderForContext(activity)
                .setMessage(e.message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun hideErrors() {
        alertDialog?.dismiss()
        alertDialog = null
    }
}

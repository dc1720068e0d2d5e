/*
 * Shows error dialogs on a plain Activity for the HttpErrorPresenter contract, building each one
 * with BaseDialog.newBuilderForContext and a single OK button. Every show method stores the
 * resulting AlertDialog in one field and overwrites the previous reference without dismissing it,
 * so hideErrors closes only the dialog shown most recently. HTTP errors go through ApiHelper,
 * which turns an endpoint id and exception into text. showErrorMessage renders its message as HTML
 * with tappable links, and the other methods show plain text.
 */
package com.fenbeza.android.dialogs.presenter

import android.annotation.SuppressLint
import android.app.Activity
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.text.HtmlCompat
import com.fenbeza.android.R
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.webapi.helpers.ApiHelper
import cz.msebera.android.httpclient.client.HttpResponseException

class ActivityDialogPresenter(
    private val activity: Activity,
    private val apiRequestHelper: ApiHelper
) : HttpErrorPresenter {
    /**
     * Holds the last dialog shown by any show method; it is null before the first show and after
     * hideErrors.
     */
    private var dialog: AlertDialog? = null

    override fun showErrorCode(messageRes: Int, titleRes: Int) {
        val builder = BaseDialog.newBuilderForContext(activity)
        // -1 marks "no title", so showErrorCode(R.string.x, -1) builds a dialog with only a
        // message and the OK button.
        if (titleRes != -1) {
            builder.setTitle(titleRes)
        }
        builder.setMessage(messageRes)
        builder.setPositiveButton(R.string.ok, null)
        dialog = builder.show()
    }

    @SuppressLint("InflateParams")
    override fun showErrorMessage(message: String, title: String?) {
        val inflater = activity.layoutInflater
        // Inflated with a null parent because setView below supplies the container, which is why
        // the InflateParams lint warning is suppressed.
        val dialogLayout = inflater.inflate(R.layout.error_dialog_with_text, null)
        val tvError = dialogLayout.findViewById<TextView>(R.id.textError)!!
        // The message is parsed as HTML, so markup and anchors are rendered; the movement method
        // set next is what lets those anchors respond to taps.
        tvError.text = HtmlCompat.fromHtml(message, 0)
        tvError.movementMethod = LinkMovementMethod.getInstance()

        val builder = BaseDialog.newBuilderForContext(activity)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setView(dialogLayout)
        builder.setPositiveButton(R.string.ok, null)
        dialog = builder.show()
    }

    override fun showConnectionLostDialog(message: String, title: String?) {
        val builder = BaseDialog.newBuilderForContext(activity)
        if (title != null) {
            builder.setTitle(title)
        }
        builder.setMessage(message)
        builder.setPositiveButton(R.string.ok, null)
        dialog = builder.show()
    }

    override fun showHttpError(endpointId: Int, e: HttpResponseException) {
        val message = apiRequestHelper.getEndpointErrorMessage(endpointId, e)
        dialog = BaseDialog.newBuilderForContext(activity)
                .setMessage(message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun showHttpException(e: HttpResponseException) {
        dialog = BaseDialog.newBuilderForContext(activity)
                .setMessage(e.message)
                .setPositiveButton(R.string.ok, null)
                .show()
    }

    override fun hideErrors() {
        // The ?. call makes this a no-op when nothing is held, and clearing the field afterwards
        // makes a second call do nothing.
        dialog?.dismiss()
        dialog = null
    }
}

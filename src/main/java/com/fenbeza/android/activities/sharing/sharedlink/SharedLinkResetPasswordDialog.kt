/*
 * Inside the coroutine, task.doTask() is called. On completion, an error text that is null or
 * empty counts as success.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.annotation.SuppressLint
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle
import com.fenbeza.android.activities.helpers.SharedLinksUtils
import com.fenbeza.android.activities.tasks.ResetPasswordForSharedLinkTaskFactory
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.presenter.LoadingPresenter
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.endpoints.EndpointManager
import com.fenbeza.android.endpoints.EndpointNotValidException
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.log.Logger
import com.fenbeza.android.policy.PolicyManager
import com.fenbeza.android.webapi.models.syncp.FenbezaAccessPointPolicy
import com.fenbeza.android.webapi.requests.shareablelinks.PasswordForShareableLink
import com.fenbeza.android.widgets.SharedLinkPasswordView
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Dialog for setting a new password on an existing shared link. It pre-fills a generated password
 * and validates it locally. It then sends the password with the link's token and policies. On
 * success, it opens the results dialog in ResetPassword mode.
 */
class SharedLinkResetPasswordDialog : BaseDialog() {
    private var endpointId: Int = 0
    private lateinit var passwordView: SharedLinkPasswordView
    private lateinit var titleTextView: TextView
    private var accessPointPolicy: FenbezaAccessPointPolicy? = null
    private lateinit var sharedLinkToken: String
    private var passwordProtectPolicy: Int = 0
    private var sharedLinkPolicy: Int = 0
    private lateinit var fileName: String
    private var job: Job? = null
    var progressDialog: LoadingPresenter? = null

    @Inject
    lateinit var resetPasswordForSharedLinkTaskFactory: ResetPasswordForSharedLinkTaskFactory

    @Inject
    lateinit var policyManager: PolicyManager

    @Inject
    lateinit var endpointManager: EndpointManager

    @SuppressLint("InflateParams")
    override fun onCreateDialog(bundle: Bundle?): Dialog {
        // Injection must run first, because policyManager is used below when the policy is applied
        // to the password view.
        DaggerInitializer.buildComponent().inject(this)

        val layoutInflater: LayoutInflater = activity!!.layoutInflater
        val view = layoutInflater.inflate(R.layout.ac_shared_link_reset_password, null)

        // The arguments are required. A missing token or file name fails immediately through the
        // non-null assertions.
        val arguments = arguments!!

        endpointId = arguments.getInt("SHARED_LINK_ENDPOINT_ID")
        accessPointPolicy = arguments.getParcelable("SHARED_LINK_ACCESSPOINT_POLICY")
        sharedLinkToken = arguments.getString("SHARED_LINK_TOKEN")!!
        // Both policy values fall back to -1 when the caller did not supply them. They are passed
        // unchanged into the request.
        passwordProtectPolicy = arguments.getInt("SHARED_LINK_PASSWORD_PROTECT_POLICY", -1)
        sharedLinkPolicy = arguments.getInt("SHARED_LINK_POLICY", -1)
        fileName = arguments.getString("FILE_NAME_EXTRA")!!

        passwordView = view.findViewById<View>(R.id.password_generator_on_setup_password) as SharedLinkPasswordView
        titleTextView = view.findViewById<View>(R.id.reset_password_title) as TextView
        var titleText = getString(R.string.shared_link_password_reset_title)
        // The file name fills the format placeholder of the localized title, for example a file
        // named report.pdf shown in the reset title.
        titleText = String.format(titleText, fileName)
        titleTextView.text = titleText

        passwordView.applyPolicyWithManager(accessPointPolicy, policyManager)
        // Once the policy has been applied, the length is set to the minimum length the view
        // reports, so the generated starting password is the shortest allowed.
        passwordView.setLengthPassword(passwordView.minPasswordLength)
        passwordView.generatePassword()

        // Pressing the keyboard's go, next or send action takes the same path as the Next button.
        attachEditorActionListener(view)

        val builder = newBuilder()
        builder.setTitle(R.string.reset_password)
        builder.setView(view)
        builder.setPositiveButton(R.string.next, null)
        builder.setNegativeButton(R.string.cancel, null)

        val dialog: Dialog = builder.create()

        // Buttons are wired after showing so that a click does not dismiss the dialog automatically
        dialog.setOnShowListener { dialogInterface ->
            val d = dialogInterface as AlertDialog
            val okButton = d.getButton(AlertDialog.BUTTON_POSITIVE)
            val cancelButton = d.getButton(AlertDialog.BUTTON_NEGATIVE)
            okButton.setOnClickListener { resetSharedLinkPassword() }
            cancelButton.setOnClickListener { dismiss() }
        }

        return dialog
    }

    /**
     * Stopping the dialog cancels any running reset request and hides the progress indicator, so
     * no result arrives after the dialog has gone.
     */
    override fun onStop() {
        super.onStop()
        job?.cancel()
        progressDialog?.hide()
    }

    private fun resetSharedLinkPassword() {
        val password = passwordView.password

        // A null result means the password passed validation. A message is shown as a toast and
        // the request is not sent.
        validatePassword(password)?.let {
            if (it.isNotEmpty()) {
                Toast.makeText(activity, it, Toast.LENGTH_LONG).show()
                return
            }
        }

        val endpoint: Endpoint
        // If the endpoint id no longer resolves, the failure is only logged and the dialog stays
        // open with no request made.
        try {
            endpoint = endpointManager.getEndpoint(endpointId)
        } catch (e: EndpointNotValidException) {
            Logger.errorException(TAG, "Endpoint not valid", e)
            return
        }
        // The job is kept so that onStop or cancelling the progress indicator can stop it. It runs
        // on the main dispatcher because the toast, the dismissal and the results dialog touch the
        // UI.
        job = GlobalScope.launch(Dispatchers.Main) {
            progressDialog?.showWithCancel(getString(R.string.shared_links_updating_password), true, DialogInterface.OnCancelListener {
                job?.cancel()
            })

            // The token appears both as a task argument and inside the request body, together with
            // the two policy values and the entered password.
            val task = resetPasswordForSharedLinkTaskFactory.create(endpoint, sharedLinkToken,
                    PasswordForShareableLink(sharedLinkToken, sharedLinkPolicy, passwordProtectPolicy, password))

            val result = task.doTask()
            progressDialog?.hide()

            if (result.error.isNullOrEmpty()) {
                dismissAndShare()
            } else {
                Toast.makeText(context, result.error, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun dismissAndShare() {
        // The dialog closes first, then the results dialog opens with the password currently in
        // the view, tagged as a password reset.
        dismiss()

        val bundle = SharedLinkInfoBundle()
        bundle.password = passwordView.password
        bundle.mode = SharedLinksUtils.SharingMode.ResetPassword
        bundle.fileName = fileName

        SharedLinkResultsDialog.showResults(activity!!.supportFragmentManager, bundle)
    }

    /**
     * Returns a user-facing error message, or null when the password is acceptable. For example,
     * with a reported minimum of 4 the effective minimum becomes 6, so a 5-character password
     * yields the plural too-short message for 6.
     */
    private fun validatePassword(password: String): String? {
        // The required length is never below 6 characters
        val minPasswordLength =
                passwordView.minPasswordLength.coerceAtLeast(6)

        // An empty password gets its own message rather than the too-short one.
        if (password.isEmpty()) {
            return getString(R.string.shared_link_password_empty_error_message)
        } else if (password.length < minPasswordLength) {
            return resources.getQuantityString(R.plurals.shared_link_password_too_short_error_message_format,
                    minPasswordLength, minPasswordLength)
        }
        return null
    }

    private fun attachEditorActionListener(view: View) {
        val passwordEnterField = view.findViewById<View>(R.id.shared_link_password_enter_field) as EditText

        // The listener returns true only for the three handled actions. Any other action returns
        // false, so the default editor handling still applies.
        passwordEnterField.setOnEditorActionListener { _, actionId, _ ->
            var handled = false
            when (actionId) {
                EditorInfo.IME_ACTION_GO, EditorInfo.IME_ACTION_NEXT, EditorInfo.IME_ACTION_SEND -> {
                    resetSharedLinkPassword()
                    handled = true
                }
            }
            handled
        }
    }

    companion object {
        private const val TAG = "SharedLinkResetPasswordDialogTag"
    }
}

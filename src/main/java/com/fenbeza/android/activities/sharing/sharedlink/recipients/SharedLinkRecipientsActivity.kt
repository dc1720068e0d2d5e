/*
 * Sets up a recipient entry field for shared-link sharing by wiring the view model's validators,
 * providers and listeners into an SPRecipientEditTextView builder. initRecipientEditText first
 * asks for the contacts permission. It then builds the field with the view model's current
 * selection, starts a company-user refresh and hooks the add button to the contact picker, whose
 * result the view model handles.
 */
package com.fenbeza.android.activities.sharing.sharedlink.recipients

import android.Manifest
import android.content.pm.PackageManager
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.databinding.ViewDataBinding
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.fileinfo.RecipientErrorSnackbar
import com.fenbeza.android.widgets.SPRecipientEditTextView

abstract class SharedLinkRecipientsActivity<B : ViewDataBinding, VM : SharedLinkRecipientsViewModel<*>>
    : BaseActivity<B, VM>() {

    open fun initRecipientEditText(
        recipientEditText: SPRecipientEditTextView,
        addEmailButton: ImageButton,
        afterBindAction: (() -> Unit)? = null
    ) {
        requestContactsPermission()
        // Every listener and validator comes from the view model, so it must be ready before this
        // runs. createRecipientsAdapter already calls the subclass's endpoint and syncpoint
        // getters here.
        val builder = SPRecipientEditTextView.Builder(recipientEditText)
        builder.setValidation(viewModel.companyUsersManager, viewModel.internalOnly)
        builder.setSourceListener(viewModel.recipientsProvider)
        builder.setAdapterListener(viewModel.companyUsersHelper)
        builder.setItemListener(viewModel.entryValidator)
        builder.setSpanListener(viewModel.createRecipientsAdapter())
        builder.setValidationListener(RecipientErrorSnackbar(recipientEditText, this, viewModel.errorTranslator, afterBindAction))
        builder.appendRecipients(viewModel.getSelectedRecipients())
        builder.build()

        viewModel.refreshCompanyUsers()
        addEmailButton.setOnClickListener { focusAndPickContacts(recipientEditText) }
        recipientEditText.requestFocus()
    }

    private fun focusAndPickContacts(view: SPRecipientEditTextView) {
        view.requestFocus()
        viewModel.startContactPicker()
    }

    private fun requestContactsPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            // Marks a passcode check as pending on the view model's locker before the permission
            // dialog appears. This runs only when READ_CONTACTS is not yet granted.
            viewModel.lockPasscode()
            requestPermissions(arrayOf(Manifest.permission.READ_CONTACTS), 0)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        // The permission result is not acted upon here
    }
}

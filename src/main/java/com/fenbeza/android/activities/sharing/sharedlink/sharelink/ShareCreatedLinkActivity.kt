/*
 * Screen for sending an already created shared link to recipients with an optional message, built
 * on SharedLinkRecipientsActivity and driven by ShareLinkViewModel through the ShareLinkView
 * callbacks. onCreate injects dependencies, binds the layout and hands the SharedLinkInfoBundle
 * from the intent to the view model, all before calling super.onCreate. It then watches the view
 * model's password visibility so that the recipients field gets focus, and it connects the
 * add-email button and the keyboard action key to the view model.
 */
package com.fenbeza.android.activities.sharing.sharedlink.sharelink

import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageButton
import androidx.databinding.Observable
import com.android.ex.chips.RecipientDescription
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle
import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientsActivity
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.databinding.ShareLinkBinding
import com.fenbeza.android.utils.SPRecipientEditTextViewUtils
import com.fenbeza.android.utils.Utility

class ShareCreatedLinkActivity : SharedLinkRecipientsActivity<ShareLinkBinding, ShareLinkViewModel>(), ShareLinkView {

    override fun clearRecipients() {
        binding.recipientsEdit.clearRecipients()
    }

    override fun closeScreen() {
        finish()
    }

    /**
     * With the password field gone there is nothing left to type in, so the keyboard goes too.
     */
    override fun onPasswordHidden() {
        hideKeyboard()
    }

    override fun clearFields() {
        binding.recipientsEdit.text.clear()
        // The message text is nullable, hence the safe call, while the recipients text is cleared
        // directly.
        binding.messageEdit.text?.clear()
    }

    override fun addRecipient(email: String): List<RecipientDescription> {
        // Returns the descriptions of every recipient now in the field, not only the one just
        // added.
        SPRecipientEditTextViewUtils.appendRecipients(binding.recipientsEdit, email)
        return SPRecipientEditTextViewUtils.getRecipientDescriptions(binding.recipientsEdit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setupBinding(R.layout.ac_share_created_link, savedInstanceState)

        // The cast throws when the extra is missing or has another type.
        val sharedLinkInfoBundle = intent.getSerializableExtra("share_link_data_key") as SharedLinkInfoBundle
        viewModel.sharedLinkInfoBundle = sharedLinkInfoBundle


        // The callback runs on every change of the field but acts only when it becomes visible;
        // hiding is handled through onPasswordHidden.
        viewModel.passwordVisibleField.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val visible = viewModel.passwordVisibleField.get()
                if (visible) {
                    // Focus and the keyboard toggle wait 100 ms; because it toggles, an already
                    // open keyboard would close.
                    binding.recipientsEdit.postDelayed({
                        binding.recipientsEdit.requestFocus()
                        Utility.toggleKeyboard(this@ShareCreatedLinkActivity)
                    }, 100)
                }

            }
        })

        super.onCreate(savedInstanceState)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            setHomeAsUpIndicator(R.drawable.icon_tutorial_close)
            setTitle(getString(R.string.share_file_link_title))
        }
        val addEmailButton = binding.root.findViewById<View>(R.id.add_email) as ImageButton
        // The add button appends an empty string and reports the resulting recipient list to the
        // view model.
        initRecipientEditText(binding.recipientsEdit, addEmailButton) { viewModel.onRecipientsSelected(addRecipient("")) }
        binding.recipientsEdit.setOnEditorActionListener { view, actionId, event ->
            if ((actionId == EditorInfo.IME_ACTION_DONE) || (actionId == EditorInfo.IME_ACTION_SEND) || (actionId == EditorInfo.IME_ACTION_GO)) {
                viewModel.close()
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

    }
}

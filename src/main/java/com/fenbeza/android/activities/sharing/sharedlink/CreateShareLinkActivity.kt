/*
 * Collects settings for a new shared link and passes them to the view model, which answers through
 * the SharedLinkView methods. The settings are who may use it (anyone, or listed e-mail
 * recipients), a password and an expiry value. onCreate injects dependencies, binds the layout and
 * gives the intent's link bundle to the view model before super.onCreate, then sets up the
 * password widget and the recipient field. Radio, password and observable callbacks recompute
 * updateCanShare or move focus and scroll. When the view model reports the created link,
 * showSharedLinkInfo opens the result screen and closes this one.
 */
package com.fenbeza.android.activities.sharing.sharedlink

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import android.widget.Toast
import androidx.databinding.Observable
import androidx.databinding.ObservableBoolean
import com.android.ex.chips.RecipientDescription
import com.android.ex.chips.RecipientEntryValidator
import com.fenbeza.android.R
import com.fenbeza.android.activities.helpers.SharedLinkInfoBundle
import com.fenbeza.android.activities.sharing.sharedlink.recipients.SharedLinkRecipientsActivity
import com.fenbeza.android.activities.sharing.sharedlink.sharelink.ShareCreatedLinkActivity
import com.fenbeza.android.databinding.SharedLinkBinding
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.imageloader.FileIconLoader
import com.fenbeza.android.imageloader.ThumbnailLoader
import com.fenbeza.android.sync.filesystem.models.VfsItem
import com.fenbeza.android.utils.SPRecipientEditTextViewUtils
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.widgets.SPRecipientEditTextView
import javax.inject.Inject

/**
 * Activity for creating a shared link to a file, with options for a password,
 * an expiration date and e-mail recipients.
 */
class CreateShareLinkActivity : SharedLinkRecipientsActivity<SharedLinkBinding, CreateSharedLinkViewModel>(), SharedLinkView {
    /**
     * Used by requestContactsPermission to draw the root folder's icon into iconView.
     */
    @Inject
    lateinit var thumbnailLoader: ThumbnailLoader
    @Inject
    lateinit var imageLoader: FileIconLoader
    /**
     * Installed as the item listener of the recipient field's builder in onCreate.
     */
    @Inject
    lateinit var entryValidator: RecipientEntryValidator

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection must come first because the lateinit fields are read later in onCreate.
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_create_share_link, savedInstanceState)
        // The safe cast gives null when the extra is missing or of another type, and the !! on
        // viewModel.linkInfo below would then throw.
        viewModel.setLinkInfo(intent.getSerializableExtra("shared_link_bundle_key") as? SharedLinkInfoBundle)
        super.onCreate(savedInstanceState)
        //toolbar
        val actionBar = supportActionBar
        actionBar?.let {
            it.setDisplayShowHomeEnabled(true)
            it.setDisplayHomeAsUpEnabled(true)
            it.setHomeAsUpIndicator(R.drawable.icon_tutorial_close)
            it.setTitle(getString(R.string.share_file_link_title))
        }
        setupListeners()
        val bundle = viewModel.linkInfo!!
        // For a storage vault the policy sets the password rules before a password is generated;
        // if getPolicy returns null, no password is generated here.
        if (bundle.isStorageVault) {
            val policy = viewModel.getPolicy()
            if (policy != null) {
                binding.passwordView.applyPasswordPolicy(
                    policy,
                    viewModel.minPasswordLength,
                    viewModel.maxPasswordLength
                )
                binding.passwordView.generatePassword()
            }
        } else {
            binding.passwordView.setLengthPassword(viewModel.minPasswordLength)
            binding.passwordView.generatePassword()
        }
        // Runs whichever branch was taken, after generation, and sets the length to
        // minPasswordLength again.
        binding.passwordView.setLengthPassword(viewModel.minPasswordLength)

        // Keeps the view model's password and its ignore-requirement flag in step with every
        // change in the password widget.
        binding.passwordView.passwordChangedListener = { password, ignorePasswordRequirement ->
            viewModel.password = password
            viewModel.setIgnorePasswordRequirement(ignorePasswordRequirement)
        }
        // Despite its name, this reads the VfsItem extra into viewModel.selectedItem and loads its
        // thumbnail.
        requestContactsPermission()
        // The builder is created only for its setItemListener call; the builder itself is not
        // kept.
        SPRecipientEditTextView.Builder(binding.recipientsView)
            .setItemListener(entryValidator)
        val recipients = viewModel.linkInfo?.recipients
        val size = recipients?.size ?: 0
        // When the bundle already has recipients, the recipients radio button is checked 99 ms
        // later from the view's queue. That fires the radio listener, which sets up the recipient
        // field and leaves copy mode.
        if (size > 0) {
            binding.recipientsView.postDelayed({ binding.radioButtonSecond.isChecked = true }, 99)
        }
    }

    private fun setupListeners() {
        // Choosing anyone turns on copy mode and recomputes whether sharing is allowed. Choosing
        // recipients sets up the recipient field the first time only, turns off copy mode and
        // focuses the field.
        binding.radioGroup.setOnCheckedChangeListener { radioGroup, checkId ->
            if (checkId == R.id.anyone_radio_button) {
                viewModel.setCopyMode(true)
                viewModel.updateCanShare()
            } else if (checkId == R.id.recipients_radio_button) {
                if (!recipientEditTextReady) {
                    // The add-e-mail button is looked up from the root view and passed with the
                    // field to initRecipientEditText.
                    val button = binding.root.findViewById<View>(R.id.add_email) as ImageButton
                    initRecipientEditText(binding.recipientsView, button)
                }
                viewModel.setCopyMode(false)
                focusView(binding.recipientsView)
            }
        }
        binding.passwordView.customPasswordSelectedListener = {
            scrollToView(it)
        }
        binding.passwordView.autoGeneratePasswordListener = {
            viewModel.updateCanShare()
        }
        // When passwordRequired turns true, the screen scrolls to the password widget; when it
        // turns false, only the share state is recomputed.
        viewModel.passwordRequired.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val passwordRequired = (sender as ObservableBoolean).get()
                if (passwordRequired) {
                    scrollToView(binding.passwordView)
                } else {
                    viewModel.updateCanShare()
                }
            }
        })
        // When expirationRequired turns true, focus moves to binding.passwordEdit; otherwise the
        // share state is recomputed.
        viewModel.expirationRequired.addOnPropertyChangedCallback(object : Observable.OnPropertyChangedCallback() {
            override fun onPropertyChanged(sender: Observable, propertyId: Int) {
                val expiryRequired = viewModel.expirationRequired.get()
                if (expiryRequired) {
                    val editText = binding.passwordEdit
                    focusView(editText)
                } else {
                    viewModel.updateCanShare()
                }
            }
        })
    }

    override fun onRetry() {
        Toast.makeText(this, R.string.authorization_required_title, Toast.LENGTH_LONG).show()
    }

    override fun clearRecipients() {
        binding.recipientsView.clearRecipients()
    }

    /**
     * Writes the integer's decimal text into the field, for example 7 becomes "7", and puts the
     * cursor after the last character.
     */
    override fun setExpirationDays(stringResource: Int) {
        binding.passwordEdit.setText(stringResource.toString())
        binding.passwordEdit.setSelection(binding.passwordEdit.length())
    }

    /**
     * Delegates to the password widget, which may return null.
     */
    override fun validatePasswordComplexity(length: Int): String? {
        return binding.passwordView.getGeneratedPasswordHash(length)
    }

    /**
     * An empty password falls back to defaultText, for example "" returns defaultText while "abc"
     * returns "abc".
     */
    override fun getPasswordText(defaultText: String): String {
        return binding.passwordView.password.ifEmpty { defaultText }
    }

    /**
     * Returns every recipient now in the field, not only the one just added.
     */
    override fun addRecipient(email: String): List<RecipientDescription> {
        SPRecipientEditTextViewUtils.appendRecipients(binding.recipientsView, email)
        return SPRecipientEditTextViewUtils.getRecipientDescriptions(binding.recipientsView)
    }

    /**
     * finish() removes this form, so going back from the result screen does not return to it.
     */
    override fun showSharedLinkInfo(linkInfoBundle: SharedLinkInfoBundle) {
        val intent = Intent(this, ShareCreatedLinkActivity::class.java)
        intent.putExtra("share_link_data_key", linkInfoBundle)
        startActivity(intent)
        finish()
    }

    /**
     * Posted so it runs after the current message, when view.bottom holds a laid-out value; it
     * then scrolls the container to that y position.
     */
    private fun focusView(view: View) {
        binding.scrollContainer.post {
            view.requestFocus()
            Utility.toggleKeyboard(this@CreateShareLinkActivity)
            binding.scrollContainer.scrollTo(0, view.bottom)
        }
    }

    /**
     * With focusView true (the default, as every call here uses), the keyboard is toggled and
     * focus is requested on the next message. In all cases, 250 ms later the container scrolls
     * down by its own bottom value.
     */
    private fun scrollToView(view: View, focusView: Boolean = true) {
        if (focusView) {
            Utility.toggleKeyboard(this@CreateShareLinkActivity)
            binding.scrollContainer.post(FocusViewRunnable(view))
        }
        binding.scrollContainer.postDelayed({
            binding.scrollContainer.smoothScrollBy(0, binding.scrollContainer.bottom)
        }, 250)
    }

    private class FocusViewRunnable(private val view: View) : Runnable {
        override fun run() {
            view.requestFocus()
        }
    }

    /**
     * Set only by the initRecipientEditText override, so the radio listener sets up the recipient
     * field once.
     */
    private var recipientEditTextReady = false
    private fun requestContactsPermission() {
        viewModel.selectedItem = intent.getSerializableExtra("SHARED_LINK_VFS_ITEM") as? VfsItem
        val accessPoint = viewModel.getVfsAccessPoint(viewModel.selectedItem)
        // The icon is loaded only when both the access point and the root folder are non-null;
        // otherwise iconView is left as it is.
        if (accessPoint != null) {
            val item = viewModel.getRootFolder(viewModel.selectedItem)
            if (item != null) {
                thumbnailLoader.loadThumbnailWithAccessPoint(
                    binding.iconView,
                    item,
                    accessPoint
                )
            }
        }
    }

    override fun initRecipientEditText(
        recipientEditText: SPRecipientEditTextView, addEmailButton: ImageButton, onChanged: (() -> Unit)?
    ) {
        // The passed callback is ignored; recipient changes are always reported to the view model
        super.initRecipientEditText(recipientEditText, addEmailButton) { viewModel.updateCanShare() }
        // Set after the base setup returns, so a second recipients selection skips the setup.
        recipientEditTextReady = true
    }
}

/*
 * Shows the settings screen as an expandable list, with a version footer under it and all its
 * groups opened and kept open. The adapter comes from an injected factory, which gets this
 * activity as its SettingsView plus the view model's titles and dialogs. The SettingsView methods
 * here show toasts, error and confirm dialogs and the rate and privacy dialogs, or launch another
 * activity. For such a launch, startActivityForResult2 stores one listener in pendingCallback, and
 * onActivityResult hands the next result to it once and then clears it. Policy updates invalidate
 * the adapter on the UI thread so the list redraws.
 */
package com.fenbeza.android.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.SettingsBaseBinding
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.dialogs.RateAppDialog
import com.fenbeza.android.dialogs.UsageSpaceDialog
import com.fenbeza.android.endpoints.BookmarkListUpdateContext
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.Utility
import com.fenbeza.android.widgets.expandable3levellist.ExpandableAdapterFactory
import com.fenbeza.android.widgets.expandable3levellist.SettingsAdapter
import com.fenbeza.android.widgets.expandable3levellist.SettingsView

class SettingsActivity : BaseActivity<SettingsBaseBinding, SettingsViewModel>(), SettingsView {

    private lateinit var expandAdapter: SettingsAdapter

    /**
     * Never assigned in this class; reading it before something sets it, such as the inject call
     * in onCreate, throws UninitializedPropertyAccessException.
     */
    lateinit var settingsExternalListAdapterFactory: ExpandableAdapterFactory

    /**
     * Holds at most one listener; a second startActivityForResult2 before a result arrives
     * replaces the first.
     */
    private var pendingCallback: SettingsView.ActivityResultListener? = null

    @SuppressLint("InflateParams")
    private fun addVersionFooter() {
        // Inflated without a parent, so the layout's root layout params are not applied; the lint
        // warning is suppressed above.
        val textView = LayoutInflater.from(this).inflate(R.layout.app_version, null) as TextView
        textView.text = Utility.getFullVersion(textView.context)
        textView.setBackgroundColor(ContextCompat.getColor(textView.context, R.color.bg_white))
        textView.setTextColor(ContextCompat.getColor(textView.context, R.color.gray_text))
        binding.settingsList.addFooterView(textView)
    }

    override fun isEndpointSwitchAllowed(newEndpoint: Endpoint) = false

    override fun openPrivacyPolicy() = UsageSpaceDialog().show(
            supportFragmentManager, "usageSpaceDialog")

    override fun showRateDialog() = RateAppDialog().show(
            supportFragmentManager, getString(R.string.review_app_dialog_tag))

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The let block ends in an assignment and yields Unit, never null, so super runs only when
        // no callback is pending; the callback gets any request code, unfiltered.
        pendingCallback?.let {
            it.onActivityResult(requestCode, resultCode, data)
            pendingCallback = null
        } ?: super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.settings_expandable_list, savedInstanceState)
        super.onCreate(savedInstanceState)
        helper.run {
            setupActionBar(false, false)
            title = getString(R.string.settings_activity_title)
            Utility.applyWindowTheme(this@SettingsActivity.window, this@SettingsActivity)
        }

        // The footer goes in before setAdapter, the order ListView requires on older platform
        // versions.
        addVersionFooter()

        expandAdapter = settingsExternalListAdapterFactory.create(
                this,
                viewModel.getSettingsTitles(), viewModel.downloadDialog, viewModel.fullscreenProgressDialog)

        binding.settingsList.run {
            setAdapter(expandAdapter)

            // Each group starts expanded; the collapse listener below reopens any group the user
            // collapses, so all groups stay open.
            for (i in 0 until expandAdapter.groupCount) {
                expandGroup(i)
            }
            setOnGroupCollapseListener(ExpandOnCollapseListener(this))
        }
    }

    override fun onPolicyUpdated(
            apiPointGuid: String, bookmarkListUpdateContext: BookmarkListUpdateContext) {
        super.onPolicyUpdated(apiPointGuid, bookmarkListUpdateContext)
        // runOnUiThread runs the invalidation at once on the main thread, or posts it there from
        // any other thread, because adapter changes belong on the UI thread.
        runOnUiThread(object : Runnable {
            override fun run() {
                // Invalidating makes the list drop its current views and ask the adapter again.
                expandAdapter.notifyDataSetInvalidated()
            }
        })
    }

    override fun showMessage(resId: Int) {
        showToast(resId)
    }

    override fun showText(linkSharedLinkState: String) {
        showToast(linkSharedLinkState)
    }

    /** An error is shown as a dialog with only its message. */
    override fun showErrorMessage(errDetailsMessageId: Int) {
        showErrorDialog(0, errDetailsMessageId, 0)
    }

    override fun startActivityForResult2(intent: Intent, requestCode: Int, callback: SettingsView.ActivityResultListener) {
        // The listener is stored before launching so that the result can find it.
        pendingCallback = callback
        startActivityForResult(intent, requestCode)
    }

    override fun showErrorDialog(titleResId: Int, messageResId: Int, iconResId: Int) {
        val builder = BaseDialog.newBuilderForContext(this)
        // A zero id means that part is absent and left off the dialog; e.g. (0, msg, 0) gives just
        // a message with an OK button.
        if (titleResId != 0) {
            builder.setTitle(getString(titleResId))
        }
        if (messageResId != 0) {
            builder.setMessage(getString(messageResId))
        }
        if (iconResId != 0) {
            builder.setIcon(iconResId)
        }
        // OK only dismisses the dialog; nothing else is notified.
        builder.setPositiveButton(R.string.ok, DismissClickListener)
        builder.show()
    }

    override fun showConfirmDialog(titleId: Int, messageId: Int, cancelable: Boolean, callback: SettingsView.CompletionListener) {
        // Only OK runs the callback; Cancel has no listener, so cancelling never calls onComplete.
        val builder = BaseDialog.newBuilderForContext(this)
                .setCancelable(cancelable)
                .setMessage(getString(messageId))
                .setPositiveButton(getString(R.string.ok), CallbackClickListener(callback))
                .setNegativeButton(getString(R.string.cancel), null)
        // A title is added only when one is given; zero means none.
        if (titleId != 0) {
            builder.setTitle(getString(titleId))
        }
        builder.show()
    }
}

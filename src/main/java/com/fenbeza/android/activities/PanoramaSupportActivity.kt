package com.fenbeza.android.activities

import android.content.DialogInterface
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.PanoramaSupportBinding
import com.fenbeza.android.dialogs.BaseDialog
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.Utility

/**
 * Support screen that lets the user pick an issue type from a spinner. The chosen index is kept in
 * the view model.
 */
class PanoramaSupportActivity
    : BaseActivity<PanoramaSupportBinding, PanoramaSupportViewModel>(), PanoramaSupportViewModel.SupportCallbacks {

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs first because every call below reads viewModel.
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_panorama_contact_support, savedInstanceState)
        super.onCreate(savedInstanceState)

        // The intent reaches the view model before the spinner asks it for issue types and the
        // stored index.
        viewModel.hasSyncpointAction(intent)

        setupToolbar(true, false)
        helper.setTitle(getString(R.string.panorama_support_title))

        val adapter = ArrayAdapter(this, R.layout.spinner_item_fenbeza, viewModel.supportIssueTypeList)
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_fenbeza)

        binding.spinner.adapter = adapter
        // Restores the previously chosen issue type. Positions match the order returned by
        // getSupportIssueTypes.
        binding.spinner.setSelection(viewModel.getIssueTypeIndex())
        binding.spinner.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                viewModel.setIssueTypeIndex(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>) {}
        }
    }

    // Every endpoint is reported as not valid for this screen.
    override fun isEndpointSwitchAllowed(newEndpoint: Endpoint) = false

    override fun onLogFileMissing() {
        val dialogBuilder = BaseDialog.newBuilderForContext(this)
        dialogBuilder.setTitle(getString(R.string.settings_send_log_error_dialog_title))
        dialogBuilder.setMessage(getString(R.string.settings_send_log_error_dialog_message))
        dialogBuilder.setIcon(android.R.drawable.ic_dialog_alert)
        dialogBuilder.setPositiveButton(R.string.ok, object: DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
            }
        })
        dialogBuilder.show()
    }

    override fun setLoading(loading: Boolean) {
        viewModel.setReady(loading)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, the home button included, hides the keyboard and acts as back, and is
        // always reported as handled.
        Utility.hideKeyboard(this, currentFocus)
        onBackPressed()
        return true
    }

    private fun setupToolbar(displayTitle: Boolean?, displayHome: Boolean?) {
        helper.setupActionBar(displayTitle, displayHome)
        val supportActionBar = this.supportActionBar
        if (supportActionBar != null) {
            supportActionBar.setDisplayShowTitleEnabled(false)
            supportActionBar.setIcon(R.drawable.transparent)
        }
    }
}

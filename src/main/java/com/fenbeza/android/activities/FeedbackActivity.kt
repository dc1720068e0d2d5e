/*
 * Shows the feedback screen: it injects dependencies, binds the layout, sets the action bar title
 * and window theme, and fills the category spinner with three feedback types. Errors reported
 * through FeedbackView are shown as long toasts.
 */
package com.fenbeza.android.activities

import android.os.Bundle
import android.widget.ArrayAdapter
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.databinding.AbstractFeedbackBinding
import com.fenbeza.android.utils.Utility

class FeedbackActivity : BaseActivity<AbstractFeedbackBinding, FeedbackViewModel>(),
    FeedbackView {

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // Injection and binding setup happen before super.onCreate; helper and binding are only
        // used after it.
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_feedback, savedInstanceState)
        super.onCreate(savedInstanceState)
        helper.setupActionBar(false, false)
        helper.setTitle(getString(R.string.provide_feedback))
        Utility.applyWindowTheme(window, this)
        // Spinner positions follow this order: 0 is feedback, 1 is bug report and 2 is feature
        // request.
        val arr: Array<String> = arrayOf<String>(getString(R.string.feedback_type_feedback), getString(R.string.feedback_type_bug_report), getString(R.string.feedback_type_feature_request))
        val adapter: ArrayAdapter<String> = ArrayAdapter<String>(
                this,
                R.layout.spinner_item_fenbeza,
                arr
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item_fenbeza)
        binding.categorySpinner.setAdapter(adapter)
    }

    /**
     * Endpoint changes are ignored here, and every call returns false.
     */
    override fun onCurrentEndpointChanged(currentEndpoint: Endpoint): Boolean {
        return false
    }

    override fun showErrorMessage(messageId: Int) {
        showLongToast(messageId)
    }
}

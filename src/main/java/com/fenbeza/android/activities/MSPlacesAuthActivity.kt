/*
 * Hosts an authorization screen and returns its outcome to the caller. onCreate injects
 * dependencies, binds the layout, titles the bar "Authorize" and hands the launching intent to the
 * view model. onResult turns the boolean into RESULT_OK or RESULT_CANCELED, passes the data intent
 * back and closes.
 */
package com.fenbeza.android.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.MSPlacesAuthBindingBase
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.utils.Utility

class MSPlacesAuthActivity : BaseActivity<MSPlacesAuthBindingBase, MSPlacesAuthViewModel>(), IntentResultView {
    override fun onResult(resultOk: Boolean, data: Intent) {
        setResult(if (resultOk) Activity.RESULT_OK else Activity.RESULT_CANCELED, data)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ms_places_auth, savedInstanceState)
        super.onCreate(savedInstanceState)
        helper.setupActionBar(false, false)
        helper.setTitle("Authorize")
        Utility.applyWindowTheme(window, this)
        viewModel.hasSyncpointAction(intent)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when {
            // The toolbar home button is handled like the back button; every other item goes to
            // the base class.
            item.itemId != android.R.id.home -> super.onOptionsItemSelected(item)
            else -> {
                onBackPressed()
                true
            }
        }
    }
}

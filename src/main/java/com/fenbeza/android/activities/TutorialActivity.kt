package com.fenbeza.android.activities

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.RadioButton
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.fenbeza.android.R
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.activities.binding.BindingView
import com.fenbeza.android.databinding.AbstractTutorialBinding
import com.fenbeza.android.endpoints.AccessPointType
import com.fenbeza.android.endpoints.ConnectorEndpoint
import com.fenbeza.android.factories.DaggerInitializer
import com.fenbeza.android.preferences.AccountUsagePreferences
import com.fenbeza.android.widgets.TutorialPageFragment

/**
 * The tutorial shown after the first login: pages for the account types named in the extras (IS_FENBEZA_ACCOUNT,
 * IS_SP_ACCOUNT, IS_NS_ACCOUNT; see TutorialViewModel), one indicator a page, and a close button that ends it
 * with RESULT_OK.
 */
class TutorialActivity : BaseActivity<AbstractTutorialBinding, TutorialViewModel>(), BindingView {

    override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setupBinding(R.layout.ac_tutorial, savedInstanceState)
        super.onCreate(savedInstanceState)
        viewModel.initFromBundle(intent.extras)

        val pageCount = viewModel.getPageCount()
        binding.tutorialContainer.adapter = object : FragmentStatePagerAdapter(
            supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
        ) {
            override fun getCount(): Int = pageCount

            override fun getItem(position: Int): Fragment = TutorialPageFragment.newInstance(
                viewModel.getTitleResId(position),
                viewModel.getDescriptionResId(position),
                viewModel.getImageResId(position)
            )
        }

        // One indicator a page; each button's id is its page index.
        for (i in 0 until pageCount) {
            val button = RadioButton(this)
            button.id = i
            binding.indicatorSwitcher.addView(button)
        }
        if (pageCount > 0) {
            binding.indicatorSwitcher.check(0)
        }
        binding.indicatorSwitcher.setOnCheckedChangeListener { _, checkedId ->
            if (checkedId >= 0 && binding.tutorialContainer.currentItem != checkedId) {
                binding.tutorialContainer.currentItem = checkedId
            }
        }
        binding.tutorialContainer.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                binding.indicatorSwitcher.check(position)
            }
        })

        binding.closeButton.setOnClickListener {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onBackPressed() {
        setResult(Activity.RESULT_OK)
        super.onBackPressed()
    }

    companion object {
        /**
         * The tutorial for a connector account (SharePoint or network share), or null when this account type's
         * tutorial was shown before.
         */
        @JvmStatic
        fun getConnectorTutorialIntent(context: Context, endpoint: ConnectorEndpoint): Intent? =
            getTutorialIntent(context, endpoint.accessPointType)

        /**
         * The same tutorial chosen by the kind of connector that was signed in to (the login page
         * knows the type before its endpoint is saved); null when it was shown before.
         */
        @JvmStatic
        fun getTutorialIntent(context: Context, accessPointType: AccessPointType?): Intent? {
            val networkShare = accessPointType == AccessPointType.NETWORK_SHARE
            val shown = if (networkShare) AccountUsagePreferences.isNsAccountUsed(context)
            else AccountUsagePreferences.isSpAccountUsed(context)
            if (shown) {
                return null
            }
            return Intent(context, TutorialActivity::class.java)
                .putExtra(if (networkShare) "IS_NS_ACCOUNT" else "IS_SP_ACCOUNT", true)
        }
    }
}

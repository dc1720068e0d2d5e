/*
 * Login screen that lists endpoints in an expandable list inside a drawer layout and serves as the
 * view for LoginViewModel. onCreate injects dependencies, sets up the binding, hands the launch
 * intent to the view model, hides the home and uploads buttons, and picks up the list's adapter.
 * The view callbacks then refresh that adapter or expand one of its groups, and do nothing without
 * it.
 */
package com.fenbeza.android.activities.login

import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.widget.ExpandableListView
import com.fenbeza.android.R
import com.fenbeza.android.activities.adapters.EndpointListAdapter
import com.fenbeza.android.activities.base.BaseActivity
import com.fenbeza.android.databinding.DrawerBinding
import com.fenbeza.android.endpoints.Endpoint
import com.fenbeza.android.factories.DaggerInitializer

class BookmarkListLoginActivity : BaseActivity<DrawerBinding, LoginViewModel>(), LoginViewModel.LoginView {

    private lateinit var endpointsList: ExpandableListView

    private var endpointsAdapter: EndpointListAdapter? = null

    public override fun onCreate(savedInstanceState: Bundle?) {
        DaggerInitializer.buildComponent().inject(this)
        setUpBinding(R.layout.ac_bookmark_list_login, savedInstanceState)

        // Injection and binding setup run before super.onCreate, so the base onCreate runs with
        // both already done.
        super.onCreate(savedInstanceState)

        val intent = intent

        viewModel.intent = intent

        helper.setupActionBar(true, true)

        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(false)
            actionBar.setHomeButtonEnabled(false)
        }
        // The !! throws if the layout has no such view.
        endpointsList = findViewById<ExpandableListView>(R.id.list_endpoints)!!
        val uploadsButton = findViewById<View>(R.id.btn_show_uploads)!!
        uploadsButton.visibility = View.GONE

        // The adapter is kept only if the list already holds an EndpointListAdapter. Otherwise it
        // stays null, and refreshView, showLoginForm and hideLoginForm do nothing.
        if (isActive()) {
            endpointsAdapter = endpointsList.expandableListAdapter as EndpointListAdapter
            endpointsAdapter?.setExpandedStyle(viewModel.refreshShareLabel())
        }
        helper.setOfflineTextVisible(viewModel.isOfflineTextVisible())
    }

    public override fun isEndpointSwitchAllowed(currentEndpoint: Endpoint): Boolean {
        // Endpoint switching is refused for every endpoint on this screen.
        return false
    }
    // LoginViewModel.LoginView implementation

    override fun refreshView() {
        val adapter = endpointsAdapter
        if (adapter != null) {
            adapter.refresh()
            adapter.notifyDataSetChanged()
        }
    }

    override fun isActive(): Boolean = endpointsList.getExpandableListAdapter() is EndpointListAdapter

    override fun showLoginForm() {
        val adapter = endpointsAdapter
        if (adapter != null && adapter.groupCount > 0) {
            // Expands the group at index min(count - 1, 2): five groups give index 2, and two give
            // index 1.
            endpointsList.expandGroup(Math.min(adapter.groupCount - 1, 2))
        }
    }

    /**
     * Lets the back key close the open drawer menu before the activity handles it.
     */
    public override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (event.keyCode == KeyEvent.KEYCODE_BACK) {
            // Both key-down and key-up back events reach this check, since only the key code is
            // tested.
            val drawerLayout = helper.drawerView
            if (drawerLayout != null && drawerLayout.isLeftMenuShowing()) {
                viewModel.handleBackKey()
                // The event is consumed, so the activity's own back handling does not run.
                return true
            }
        }
        return super.dispatchKeyEvent(event)
    }

    override fun hideLoginForm() {
        val adapter = endpointsAdapter
        if (adapter != null && adapter.groupCount > 0) {
            // Expands the group at index max(count - 1, 0). Five groups give index 4, three give
            // index 2.
            endpointsList.expandGroup(Math.max(adapter.groupCount - 1, 0))
        }
    }
}

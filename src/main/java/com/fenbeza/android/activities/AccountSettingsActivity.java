/*
 * Opens the settings of one endpoint and lets the user rename non-Fenbeza ones. onCreate injects
 * dependencies, binds the layout, and asks the view model to load the endpoint id from the intent,
 * finishing if that fails. Fenbeza endpoints get a fixed title. Others get the view model's name
 * as title, and a name field that saves on Done or Enter and then refreshes the title. The view
 * model reports the user's details through onUserDetails, which fills the photo view.
 */
package com.fenbeza.android.activities;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.fenbeza.android.R;
import com.fenbeza.android.activities.base.BaseActivity;
import com.fenbeza.android.factories.DaggerInitializer;
import com.fenbeza.android.databinding.AccountBaseBinding;
import com.fenbeza.android.utils.Utility;
import com.fenbeza.android.widgets.BaseEditText;

/**
 * Shows settings for the endpoint whose id comes in the intent. Nicknames can be edited only for
 * non-Fenbeza endpoints.
 */
public class AccountSettingsActivity extends BaseActivity<AccountBaseBinding, AccountSettingsViewModel> implements AccountSettingsViewModel.UserDetailsListener {
    @Override
    public void onBackPressed() {
        // The keyboard is hidden after the base back handling runs.
        super.onBackPressed();
        View view = getCurrentFocus();
        if (view != null) {
            Utility.hideKeyboard(this, view);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection comes before setUpBinding and super.onCreate so that viewModel and helper are
        // ready when they are used.
        DaggerInitializer.buildComponent().inject(this);
        setUpBinding(R.layout.endpoint_settings, savedInstanceState);
        super.onCreate(savedInstanceState);
        // A missing extra gives id 0, which goes to loadEndpoint like any other id.
        int endpointId = getIntent().getIntExtra("ENDPOINT_ID_INT_EXTRA", 0);
        if (!viewModel.loadEndpoint(endpointId)) {
            finish();
            return;
        }
        helper.setupActionBar(false, false);
        if (viewModel.isFenbeza()) {
            helper.setTitle(getString(R.string.endpoint_name_sync));
        } else {
            String name = viewModel.getBookmarkLoginHelper();
            helper.setTitle(name);
            // Tapping either label toggles its focus.
            View.OnClickListener lListener = view -> {
                if (view.isFocused()) {
                    view.clearFocus();
                } else {
                    view.requestFocus();
                }
            };
            binding.nicknameText.setOnClickListener(lListener);
            binding.accountNameText.setOnClickListener(lListener);
            BaseEditText nameEdit = binding.nameEdit;
            EditText editText = nameEdit;
            nameEdit.setHorizontallyScrolling(false);
            nameEdit.setMaxLines(Integer.MAX_VALUE);
            // Puts the cursor at the end of the existing name.
            nameEdit.setSelection(nameEdit.getText().length());
            editText.setOnEditorActionListener((view, i, keyEvent) -> {
                // Only IME Done or an Enter key-down saves. Anything else returns false, so the
                // default editor handling runs.
                if (i != EditorInfo.IME_ACTION_DONE && (keyEvent == null || keyEvent.getAction() != KeyEvent.ACTION_DOWN || keyEvent.getKeyCode() != KeyEvent.KEYCODE_ENTER)) {
                    return false;
                }
                viewModel.saveEndpointName();
                Utility.hideKeyboard(this, editText);
                editText.setSelection(editText.getText().length());
                editText.clearFocus();
                // Re-reads the name so the title shows the value that was just saved.
                helper.setTitle(viewModel.getBookmarkLoginHelper());
                return true;
            });
        }
        Utility.applyWindowTheme(getWindow(),this);
    }

    @Override
    public void onUserDetails(String email, String name, String uri) {
        binding.userPhoto.setUser(email, name, uri);
    }

}

/*
 * Builds its form in code, fills the key field from the intent or from LicenseManager's stored
 * key, and runs checkLicense on confirm. A stored-licence check that passes finishes at once.
 * Otherwise, when a network is available, LicenseManager runs the server check and reports back
 * through licenseHandler, which ends in onLicenseResult. The confirm button stays disabled from
 * the start of the server check until that result arrives.
 */
package com.privenex.office.license;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenbeza.android.ViewIds;
import com.privenex.polarisoffice6.StringRes;

/**
 * Licence registration: the user enters a licence key (or it comes in as the MI_LICENSEKEY extra),
 * the engine checks it and, when the engine does not take it, the licence server is asked through
 * LicenseManager. Finishes with RESULT_OK only when the check reports 2 (licence valid); back
 * leaves with RESULT_CANCELED.
 */
public class LicenseCheckActivity extends Activity {

	/** What LicenseManager and ICheckLicense report for a valid licence. */
	static final int LICENSE_VALID = 2;

	private EditText keyEdit;
	private TextView errorText;
	private Button confirmButton;

	/**
	 * The activity is created on the main thread, so this handler delivers on the main looper and
	 * onLicenseResult may touch the views. Only message 2002 is handled, with the result code in
	 * arg1.
	 */
	private final Handler licenseHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 2002)
				onLicenseResult(msg.arg1);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This is the default result. Only onLicenseResult replaces it, with RESULT_OK.
		setResult(RESULT_CANCELED);

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TextView title = new TextView(this);
		title.setId(ViewIds.license_register_logo);
		title.setText(StringRes.str_license_progress_dialog);
		keyEdit = new EditText(this);
		keyEdit.setId(ViewIds.license_register_1);
		keyEdit.setSingleLine(true);
		errorText = new TextView(this);
		errorText.setId(ViewIds.license_register_error_info);
		errorText.setVisibility(View.GONE);
		confirmButton = new Button(this);
		confirmButton.setId(ViewIds.license_register_confirm);
		confirmButton.setText(android.R.string.ok);
		root.addView(title);
		root.addView(keyEdit);
		root.addView(errorText);
		root.addView(confirmButton);
		setContentView(root);

		LicenseManager manager = LicenseManager.getInstance(this);
		String key = getIntent().getStringExtra("MI_LICENSEKEY");
		// An absent or empty extra falls back to the stored key, and a null stored key leaves the
		// field empty.
		if (TextUtils.isEmpty(key))
			key = manager.readLicenseKey();
		if (key != null)
			keyEdit.setText(key);

		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkLicense(keyEdit.getText().toString().trim());
			}
		});
	}

	private void checkLicense(String key) {
		if (TextUtils.isEmpty(key)) {
			showError(getString(StringRes.str_license_error_invalid_license));
			return;
		}
		LicenseManager manager = LicenseManager.getInstance(this);
		// The key is saved before the check, so a typed key stays stored even when it turns out
		// invalid.
		manager.saveLicenseKey(key);
		if (manager.checkStoredLicense() == LICENSE_VALID) {
			onLicenseResult(LICENSE_VALID);
			return;
		}
		// Network type 0 stops here, before the button is disabled, so the user can try again.
		if (manager.getNetworkType() == 0) {
			showError(getString(StringRes.license_network_error));
			return;
		}
		confirmButton.setEnabled(false);
		manager.saveAutoCid(manager.getAutoCid());
		// The handler is registered before the check starts, so the result message has a receiver.
		manager.setHandler(licenseHandler);
		manager.startLicenseCheck();
	}

	void onLicenseResult(int result) {
		confirmButton.setEnabled(true);
		if (result == LICENSE_VALID) {
			setResult(RESULT_OK);
			finish();
			return;
		}
		String message = LicenseManager.getInstance(this).getResultMessage();
		// When LicenseManager gives no message, result 10002 shows the internal error text and any
		// other failure shows the invalid-licence text.
		if (TextUtils.isEmpty(message))
			message = getString(result == 10002 ? StringRes.str_license_error_internal_error
					: StringRes.str_license_error_invalid_license);
		showError(message);
	}

	private void showError(String message) {
		errorText.setText(message);
		errorText.setVisibility(View.VISIBLE);
	}
}

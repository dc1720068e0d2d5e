package com.privenex.document.slide;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.privenex.common.toast.ToastHelper;
import com.privenex.document.baseframe.DocumentFragment;
import com.privenex.polarisoffice6.IdRes;
import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.StringRes;

import app.util.DisplayUtil;

/**
 * Online video insert: takes the video's web address and hands it back to the slide editor as
 * "hyperlink_string_url" under the request code it was given. In a dialog (phones) the dialog's
 * OK button confirms and the result goes straight to the document fragment; in its own activity
 * (tablets) the fragment's OK button confirms and the result is returned through setResult.
 */
public class InsertOnlineVideoFragment extends Fragment {

	private EditText urlEdit;
	private Button confirmButton;
	private AlertDialog dialog = null;
	private int requestCode;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout layout = new LinearLayout(getActivity());
		layout.setOrientation(LinearLayout.VERTICAL);
		int padding = DisplayUtil.dipToPixel(getActivity(), 16f);
		layout.setPadding(padding, padding, padding, padding);

		urlEdit = new EditText(getActivity());
		urlEdit.setSingleLine(true);
		urlEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
		urlEdit.setHint("http://");
		layout.addView(urlEdit, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		confirmButton = new Button(getActivity());
		confirmButton.setText(StringRes.cm_btn_ok);
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onConfirm(0);
			}
		});
		layout.addView(confirmButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		return layout;
	}

	public void setDialog(AlertDialog dialog) {
		this.dialog = dialog;
	}

	public void setRequestCode(int requestCode) {
		this.requestCode = requestCode;
	}

	public int getRequestCode() {
		return requestCode;
	}

	/** The dialog brings its own OK button, so the fragment's button shows only in the activity. */
	public void setupView() {
		if (confirmButton != null)
			confirmButton.setVisibility(dialog != null ? View.GONE : View.VISIBLE);
		if (urlEdit != null)
			urlEdit.requestFocus();
	}

	/**
	 * Only a web address (http or https) is accepted; anything else shows a toast and keeps the
	 * screen open. The argument is the confirming button, 0 for OK.
	 */
	public void onConfirm(int which) {
		String url = urlEdit == null ? "" : urlEdit.getText().toString().trim();
		if (!URLUtil.isNetworkUrl(url)) {
			ToastHelper.show(getActivity(), R.string.shared_text_is_not_valid_url);
			return;
		}

		Intent result = new Intent();
		result.putExtra("hyperlink_string_url", url);

		if (dialog == null) {
			getActivity().setResult(Activity.RESULT_OK, result);
			getActivity().finish();
		} else {
			DocumentFragment fragment = (DocumentFragment) getActivity().getFragmentManager().findFragmentById(IdRes.fragment);
			if (fragment != null)
				fragment.onActivityResult(requestCode, Activity.RESULT_OK, result);
			dialog.dismiss();
		}
	}
}

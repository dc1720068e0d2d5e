/*
 * Wraps the hyperlink insert/edit fragment in an AlertDialog with OK and Cancel buttons.
 * handleEvent picks the title from a mode string, and createDialog inflates the layout and finds
 * the fragment. onStart gives the fragment the intent, the dialog and the request code before
 * initializing it. OK asks the fragment to apply the link, activity results are passed through to
 * it, and onDestroyView removes it.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import app.config.FileUtils.FeatureFlags;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.InsertHyperlinkFragment;

/**
 * @brief 하이퍼링크 Dialog
 */
public class InsertHyperlinkDialog extends BaseDialogFragment {
	
	private InsertHyperlinkFragment hyperlinkFragment;
	
	@Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.insert_hyperlink, null);
		
		hyperlinkFragment = (InsertHyperlinkFragment)getFragmentManager().findFragmentById(R.id.insert_hyperlink_fragment);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), getThemeStyle())
								.setPositiveButton(positiveButtonRes, clickListener20)
								.setNegativeButton(negativeButtonRes, clickListener20)
								.setView(view);
		
		if(FeatureFlags.isZoomEnabled()) {
			View titleView = inflater.inflate(R.layout.dialog_custom_title, null);
			this.titleView = (TextView)titleView.findViewById(R.id.myTitle);
			this.titleView.setText(titleRes);
			builder.setCustomTitle(titleView);
		}		

		return builder.create();
	}
	
	private DialogInterface.OnClickListener clickListener20 = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			// Only the positive button triggers the fragment's action with 0; both buttons then
			// dismiss this dialog fragment.
			if(which == DialogInterface.BUTTON_POSITIVE)
				hyperlinkFragment.onActionSelected(0);
			dismiss();
		}

	};
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results of activities started for this dialog are handed straight to the fragment, which
		// createDialog must already have found.
		hyperlinkFragment.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void handleEvent(DialogFactory.DialogType dialogArguments, Object... params) {
		// "insert_hyperlink" and "edit_hyperlink" choose the title. Any other string, or null,
		// leaves titleRes as it was, and TextUtils.equals accepts null without throwing.
		if (TextUtils.equals((String)params[0], "insert_hyperlink")) {
			titleRes = R.string.dm_insert_hyperlink;
		}
		else if (TextUtils.equals((String)params[0], "edit_hyperlink")) {
			titleRes = R.string.dm_edit_hyperlink;
		}
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		return super.onCreateDialog(savedInstanceState);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (hyperlinkFragment != null) {
			// commitAllowingStateLoss lets the fragment be removed even when the host's state is
			// already saved.
			getFragmentManager().beginTransaction().remove(hyperlinkFragment).commitAllowingStateLoss();
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Setup runs only while the fragment's initialized flag is false. The setters come before
		// initFragment so it starts with the intent, dialog and request code in place, and focus
		// is set last.
		if (!hyperlinkFragment.initialized) {
			hyperlinkFragment.setIntent(getIntent());
			hyperlinkFragment.setDialog(dialog);
			hyperlinkFragment.setRequestCode(getRequestCode());
			hyperlinkFragment.initFragment();
			hyperlinkFragment.focusInitialField();
		}
	}
}

/*
 * Hosts a bookmark list fragment inside an alert dialog with OK and Cancel buttons. createDialog
 * inflates the layout and finds the list fragment by id. onStart then gives the fragment the
 * intent and request code and asks it to read its arguments. OK forwards to the fragment, and
 * onDestroyView removes the fragment from the fragment manager again.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.hyperlink.CommonBookmarkSelectListFragment;

import app.config.FileUtils.FeatureFlags;

public class CommonBookmarkSelectDialog extends BaseDialogFragment {

	private CommonBookmarkSelectListFragment bookmarkFragment;

    private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// OK is handed to the fragment as action 0; any other button, here only Cancel, just
			// closes the dialog.
			if(which == AlertDialog.BUTTON_POSITIVE)
				bookmarkFragment.onActionSelected(0);
			else
				dialog.dismiss();
		}
	};

    @Override
	protected AlertDialog createDialog() {

		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.hyperlink_select_bookmark_empty, null);

		// The fragment comes from this fragment's manager rather than being created here; if no
		// fragment has that id the field is null, which onDestroyView allows for.
		bookmarkFragment = (CommonBookmarkSelectListFragment)getFragmentManager().findFragmentById(R.id.common_bookmark_select_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle())
											.setPositiveButton(positiveButtonRes, buttonListener)
											.setNegativeButton(negativeButtonRes, buttonListener)
											.setView(view);

		if( FeatureFlags.isZoomEnabled() ) {
			View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView)customTitle.findViewById(R.id.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(customTitle);
		}

		return builder.create();
	}


    @Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;

		Intent intent = this.intent;
		// A missing extra gives title id 0; with no intent the title id keeps whatever value it
		// already had.
		if(intent != null) {
			titleRes = intent.getIntExtra("bookmark_tab_content_int_actionbar_title_id", 0);
		}
		return super.onCreateDialog(savedInstanceState);
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();

		if(bookmarkFragment != null)
		{
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(bookmarkFragment);
			// commitAllowingStateLoss lets the removal go through even after the activity has
			// saved its state, where a plain commit would throw.
			transaction.commitAllowingStateLoss();
		}

	}

    @Override
	public void onStart()
	{
		super.onStart();

		bookmarkFragment.setIntent(getIntent());
		bookmarkFragment.setRequestCode(getRequestCode());
		// readArguments runs last so it sees the intent and request code set just before.
		bookmarkFragment.readArguments();
	}


    @Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		//EMPTY
	}
}

/*
 * Shows an image-resize fragment inside an alert dialog with OK and Cancel buttons. createDialog
 * inflates the layout and finds the fragment by id. onStart hands it the dialog, intent and
 * request code, and updateDialog has it refresh its labels. OK forwards action 0 to it, and
 * onDestroyView removes it from the fragment manager.
 */
package com.privenex.common.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.privenex.polarisoffice6.R;
import com.privenex.polarisoffice6.common.ResizeImageFragment;

import app.config.FileUtils.FeatureFlags;

public class ResizeImageDialog extends BaseDialogFragment {

	private ResizeImageFragment resizeImageFragment;
	private AlertDialog alertDialog;

	private DialogInterface.OnClickListener buttonListener = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(final DialogInterface dialog, final int which) {
			// Only OK reaches the fragment; any other button closes the dialog directly.
			if(which == AlertDialog.BUTTON_POSITIVE)
				resizeImageFragment.onActionSelected(0);
			else
				dialog.dismiss();
		}
	};

    @Override
	protected AlertDialog createDialog() {
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.resize_image, null);
		// The field stays null if no fragment has this id; onDestroyView checks for that.
		resizeImageFragment = (ResizeImageFragment)getFragmentManager().findFragmentById(R.id.resize_image_fragment);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), BaseDialogFragment.getThemeStyle())
											.setPositiveButton(positiveButtonRes, buttonListener)
											.setNegativeButton(negativeButtonRes, buttonListener)
											.setView(view);
		// A title appears only through the custom title view when the flag is on; otherwise no
		// title is set.
		if( FeatureFlags.isZoomEnabled() ) {
			View customTitle = inflater.inflate(R.layout.dialog_custom_title, null);
			titleView = (TextView)customTitle.findViewById(R.id.myTitle);
			titleView.setText(titleRes);
			builder.setCustomTitle(customTitle);
		}
		alertDialog = builder.create();
		return alertDialog;
	}

    @Override
	protected void updateDialog() {
		super.updateDialog();
		// Labels are refreshed after the base update has run.
		resizeImageFragment.refreshLabels();
	}

	@Override
	public Dialog onCreateDialog(final Bundle savedInstanceState) {

		positiveButtonRes = R.string.cm_btn_ok;
		negativeButtonRes = R.string.cm_btn_cancel;
		titleRes = R.string.dm_size;
		// Set before super.onCreateDialog so the base call sees these ids.
		return super.onCreateDialog(savedInstanceState);
	}

    @Override
	public void onDestroyView() {
		super.onDestroyView();

		if(resizeImageFragment != null)
		{
			FragmentManager manager = getFragmentManager();
			FragmentTransaction transaction = manager.beginTransaction();
			transaction.remove(resizeImageFragment);
			// commitAllowingStateLoss lets the removal succeed even after the activity has saved
			// its state.
			transaction.commitAllowingStateLoss();
		}
	}

    @Override
	public void onStart() {
		super.onStart();

		// Dialog, intent and request code are handed over before loadIntentData, which comes last.
		resizeImageFragment.setDialog(dialog);
		resizeImageFragment.setIntent(getIntent());
		resizeImageFragment.setRequestCode(getRequestCode());
		resizeImageFragment.loadIntentData();
	}


    @Override
	public void handleEvent(final DialogFactory.DialogType eDialogType, final Object... objParams) {
		//EMPTY
	}
}
